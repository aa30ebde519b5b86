package sg.bigo.xhalo.iheima.chat.message;

import android.app.AlertDialog;
import android.view.View;
import sg.bigo.drarimex.iheima.datatypes.YYExpandMessage;
import sg.bigo.drarimex.iheima.datatypes.YYMessage;

/**
 * The menu of a text message: delete it, copy its text, or reply to its sender (group chats).
 */
class TextOpCallback implements View.OnClickListener {
    final ChatMessageAdapter owner;
    final View deleteView;
    final YYMessage message;
    final View copyView;
    final View replyView;
    final AlertDialog dialog;

    TextOpCallback(ChatMessageAdapter owner, View deleteView, YYMessage message, View copyView, View replyView,
            AlertDialog dialog) {
        this.owner = owner;
        this.deleteView = deleteView;
        this.message = message;
        this.copyView = copyView;
        this.replyView = replyView;
        this.dialog = dialog;
    }

    /** The text shown for the message: an expanded message keeps it apart from its content. */
    static String textOf(YYMessage message) {
        // Plain messages use content. For an expanded message the copied text comes from getmMsg
        // instead.
        return message instanceof YYExpandMessage ? ((YYExpandMessage) message).getmMsg() : message.content;
    }

    @Override
    public void onClick(View v) {
        // Views are compared by identity; a click on any other view only closes the dialog.
        if (v == deleteView) {
            ChatMessageAdapter.access$5400(owner, message);
        } else if (v == copyView) {
            ChatMessageAdapter.access$5800(owner, textOf(message));
        } else if (v == replyView) {
            // The reply option passes the whole message on to showGroupMemberName.
            owner.showGroupMemberName(message);
        }
        dialog.dismiss();
    }
}
