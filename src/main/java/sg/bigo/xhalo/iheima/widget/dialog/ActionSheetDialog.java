package sg.bigo.xhalo.iheima.widget.dialog;

import android.content.Context;
import android.view.Gravity;

/**
 * The sheet of actions that slides up from the bottom, with a cancel item; items may carry their own color.
 */
public class ActionSheetDialog extends AbsMenuDialog<ActionSheetDialog> {

    /** Told which item was picked, or that the menu closed without a pick. */
    public interface ConfirmDialogListener extends ItemChoiceListener {
    }

    /** Told which item was picked, or that the menu closed without a pick. */
    public interface ActionSheetListener extends ItemChoiceListener {
    }

    public ActionSheetDialog(Context context) {
        super(context);
        if (getWindow() != null) {
            // Only the window's gravity differs from the base menu dialog.
            getWindow().setGravity(Gravity.BOTTOM);
        }
    }
}
