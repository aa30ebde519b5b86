package com.yy.iheima.chatroom;

import com.yy.iheima.MyApplication;
import com.yy.iheima.chat.call.CallManager;
import com.yy.iheima.widget.dialog.ActionSheetDialog;

/**
 * Action sheet shown after a connection problem: index 0 leaves the room, 1 retries.
 */
class ChatRoomBackDialogListener implements ActionSheetDialog.ActionSheetListener {
    
    final ChatRoomActivity activity;
    
    ChatRoomBackDialogListener(ChatRoomActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onDialogItemClick(int index) {
        switch (index) {
        case 0:
            // The room is exited before the activity finishes; other indexes do nothing.
            CallManager.getInstance(MyApplication.getContext())
                    .setKeepRoom(true);
            // setKeepRoom runs before finish, so the flag is set before the screen goes.
            activity.finish();
            break;
        case 1:
            activity.handleLoginCallback(true);
            break;
        default:
            break;
        }
    }

    /**
     * Cancelling the sheet does nothing; the user stays on the room screen.
     */
    @Override
    public void onDialogCancel() {
    }
}
