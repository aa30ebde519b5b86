package sg.bigo.xhalo.iheima.widget.dialog;

import android.content.Context;

/**
 * The menu of a conversation in the chat list: pin, delete.
 */
public class ListOptionsDialog extends AbsMenuDialog<ListOptionsDialog> {

    /** Told which item was picked, or that the menu closed without a pick. */
    public interface OptionsListener extends ItemChoiceListener {
    }

    /**
     * This class adds only its listener type to AbsMenuDialog.
     */
    public ListOptionsDialog(Context context) {
        super(context);
    }
}
