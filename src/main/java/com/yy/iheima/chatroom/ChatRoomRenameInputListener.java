/*
 * Checks a rename typed into the chat-room input dialog. A blank name shows a toast, clears the
 * field and returns true. A non-blank name is trimmed and sent to CallManager only if it differs
 * from the current room name.
 */
package com.yy.iheima.chatroom;

import android.text.TextUtils;
import android.widget.Toast;

import com.yy.iheima.MyApplication;
import com.yy.iheima.chat.call.CallManager;
import com.yy.iheima.widget.dialog.ConfirmDialog;
import com.yy.yymeet.R;

class ChatRoomRenameInputListener implements  ConfirmDialog.InputDialogListener {
    final ChatRoomActivity activity;
    ConfirmDialog dialog;

    ChatRoomRenameInputListener( ChatRoomActivity activity,  ConfirmDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public boolean onInput(String roomName) {
        boolean reShow = false;
        // Whitespace-only input such as "   " trims to length 0 and counts as blank.
        if (TextUtils.isEmpty(roomName) || roomName.trim().length() <= 0) {
            Toast.makeText(activity, R.string.chat_room_rename_empty_tips, Toast
                    .LENGTH_SHORT).show();
            dialog.setInputText((String) null);
            reShow = true;
        } else {
            roomName = roomName.trim();
            // Input " Room A " becomes "Room A"; if that equals the current name, no request is
            // sent.
            if (!roomName.equals(activity.roomInfo.roomName)) {
                CallManager.getInstance(MyApplication.getAppContext()).modifyChatRoomAttr(activity.roomInfo.roomId, 1,
                        roomName);
            }
        }
        return reShow;
    }
}
