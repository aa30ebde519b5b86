package sg.bigo.xhalo.iheima.widget.dialog;

import android.content.Context;

/**
 * The menu of a chat-room member or seat: the actions on the user it is about, with a cancel item.
 */
public class MenuDialog extends AbsMenuDialog<MenuDialog> {

    /** Told which item was picked, or that the menu closed without a pick. */
    public interface MenuListener extends ItemChoiceListener {
    }

    /**
     * MenuDialog names itself as AbsMenuDialog's type argument and adds no state of its own.
     */
    public MenuDialog(Context context) {
        super(context);
    }
}
