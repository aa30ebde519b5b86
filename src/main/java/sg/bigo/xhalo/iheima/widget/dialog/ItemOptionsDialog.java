package sg.bigo.xhalo.iheima.widget.dialog;

import android.content.Context;

/**
 * The menu of a list entry (a call record, a member, a comment) under the entry's name.
 */
public class ItemOptionsDialog extends AbsMenuDialog<ItemOptionsDialog> {

    /** Told which item was picked, or that the menu closed without a pick. */
    public interface ItemCallback extends ItemChoiceListener {
    }

    /** Told which item was picked, or that the menu closed without a pick. */
    public interface ItemOptionsListener extends ItemChoiceListener {
    }

    /** Told which item was picked, or that the menu closed without a pick. */
    public interface ItemSelectListener extends ItemChoiceListener {
    }

    /** Told which item was picked, or that the menu closed without a pick. */
    public interface OptionListener extends ItemChoiceListener {
    }

    /** Told which item was picked, or that the menu closed without a pick. */
    public interface OptionsCallback extends ItemChoiceListener {
    }

    /** Told which item was picked, or that the menu closed without a pick. */
    public interface OptionsListener extends ItemChoiceListener {
    }

    /**
     * The six listener types above add nothing to ItemChoiceListener, yet an object implementing
     * one is not an instance of the others.
     */
    public ItemOptionsDialog(Context context) {
        super(context);
    }
}
