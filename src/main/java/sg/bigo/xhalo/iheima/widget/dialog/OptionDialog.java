package sg.bigo.xhalo.iheima.widget.dialog;

import android.content.Context;

/**
 * A menu of options under an optional title, with a cancel item at the foot, or a question with two buttons.
 */
public class OptionDialog extends AbsMenuDialog<OptionDialog> {

    /** Told which item was picked, or that the menu closed without a pick. */
    public interface ChoiceDialogListener extends ItemChoiceListener {
    }

    /**
     * OptionDialog names itself as AbsMenuDialog's type argument and adds no state of its own.
     */
    public OptionDialog(Context context) {
        super(context);
    }
}
