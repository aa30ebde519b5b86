package sg.bigo.xhalo.iheima.widget.listview;

/**
 * A {@link SwipeableAdapter} for plain lists: subclasses give each row's content view and its
 * right (delete) view.
 */
public abstract class SwipeListAdapter extends SwipeableAdapter {
}
