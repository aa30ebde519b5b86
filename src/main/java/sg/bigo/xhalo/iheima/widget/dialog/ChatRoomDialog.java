package sg.bigo.xhalo.iheima.widget.dialog;

import android.content.Context;

/**
 * The menu of a chat-room ranking entry: invite to the mic, kick, view the profile.
 */
public class ChatRoomDialog extends AbsMenuDialog<ChatRoomDialog> {

    /** Told which item was picked, or that the menu closed without a pick. */
    public interface ChoiceDialogListener extends ItemChoiceListener {
    }

    /**
     * Adds nothing to the base dialog; the caller supplies the items.
     */
    public ChatRoomDialog(Context context) {
        super(context);
    }
}
