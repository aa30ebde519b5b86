package sg.bigo.xhalo.iheima.widget.dialog;

import android.content.Context;

/**
 * A short list of choices (a gender, a room action) with a cancel item.
 */
public class ChoiceDialog extends AbsMenuDialog<ChoiceDialog> {

    /** Told which item was picked, or that the menu closed without a pick. */
    public interface ChoiceDialogListener extends ItemChoiceListener {
    }

    /**
     * All menu behaviour comes from AbsMenuDialog; this class only adds its listener type.
     */
    public ChoiceDialog(Context context) {
        super(context);
    }
}
