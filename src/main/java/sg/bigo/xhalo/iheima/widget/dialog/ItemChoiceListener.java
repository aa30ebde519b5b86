package sg.bigo.xhalo.iheima.widget.dialog;

/**
 * Told which item of a menu dialog was picked, or that the dialog was closed without a pick. The
 * dialogs call onChoice and onCancel; the screens name the two events in several ways, so each
 * name hands on to the next one and a listener overrides the one it uses.
 */
public interface ItemChoiceListener {

    /**
     * Overriding one name cuts the chain there; a listener that overrides none ignores the pick.
     */
    default void onChoice(int index) {
        onChoiceSelected(index);
    }

    default void onChoiceSelected(int index) {
        onItemSelected(index);
    }

    default void onItemSelected(int index) {
        onMenuItemSelected(index);
    }

    default void onMenuItemSelected(int index) {
        onOptionSelected(index);
    }

    default void onOptionSelected(int index) {
        onItemClick(index);
    }

    default void onItemClick(int index) {
    }

    /**
     * A cancel ends in onMenuDismissed unless an earlier name is overridden.
     */
    default void onCancel() {
        onDismiss();
    }

    default void onDismiss() {
        onMenuDismissed();
    }

    default void onMenuDismissed() {
    }
}
