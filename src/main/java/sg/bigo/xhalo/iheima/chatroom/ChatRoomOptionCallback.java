/*
 * Confirm handler for an InputDialog that passes the dialog's input view to the activity's
 * hideKeyboard and returns false without doing anything else.
 */
package sg.bigo.xhalo.iheima.chatroom;

import sg.bigo.xhalo.iheima.widget.dialog.InputDialog;

/**
 * On confirm the keyboard of the password field goes away.
 */
class ChatRoomOptionCallback implements InputDialog.DialogConfirmListener {
    final ChatRoomActivity activity;
    final InputDialog dialog;

    ChatRoomOptionCallback(ChatRoomActivity activity, InputDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public boolean onConfirm() {
        activity.hideKeyboard(dialog.getInputView());
        return false;
    }
}
