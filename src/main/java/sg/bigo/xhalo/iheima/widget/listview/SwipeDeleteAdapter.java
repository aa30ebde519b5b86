package sg.bigo.xhalo.iheima.widget.listview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

/**
 * A {@link SwipeableAdapter} whose subclasses name their hooks {@link #createItemView} and
 * {@link #createSwipeButton}, and whose check listener is told through
 * {@link ListItemCheckListener#onItemCheckChanged}.
 */
public abstract class SwipeDeleteAdapter extends SwipeableAdapter {

    /**
     * A separate interface with its own method name. The base
     * SwipeableAdapter.ListItemCheckListener is still told as well.
     */
    public interface ListItemCheckListener {
        void onItemCheckChanged(AdapterView<?> parent, View view, boolean checked, int position);
    }

    private ListItemCheckListener deleteCheckListener;

    public abstract View createItemView(Context context, int position, View convertView, ViewGroup parent);

    public abstract View createSwipeButton(Context context, int position, View convertView, ViewGroup parent);

    /**
     * Final, so subclasses supply rows only through createItemView and createSwipeButton.
     */
    @Override
    public final View getContentView(Context context, int position, View convertView, ViewGroup parent) {
        return createItemView(context, position, convertView, parent);
    }

    @Override
    public final View getRightView(Context context, int position, View convertView, ViewGroup parent) {
        return createSwipeButton(context, position, convertView, parent);
    }

    public void setListItemCheckListener(ListItemCheckListener listener) {
        deleteCheckListener = listener;
    }

    @Override
    protected void dispatchItemChecked(AdapterView<?> list, View row, boolean checked, int position) {
        // Both listeners are told: the base one first, then this one.
        super.dispatchItemChecked(list, row, checked, position);
        if (deleteCheckListener != null) {
            deleteCheckListener.onItemCheckChanged(list, row, checked, position);
        }
    }
}
