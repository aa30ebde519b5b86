package sg.bigo.xhalo.iheima.chatroom;

import sg.bigo.xhalo.iheima.widget.dialog.InputDialog;

/**
 * On confirm, passes the entered text to renameRoom.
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
        activity.renameRoom(dialog.getText());
        // Returns false whatever the rename outcome.
        return false;
    }
}
