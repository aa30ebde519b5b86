/*
 * Confirm handler of the room rename dialog. Blank input is rejected with a toast and a cleared
 * field. A trimmed name that differs from the current room name is sent to CallManager as a room
 * attribute change.
 */
package com.yy.iheima.chatroom.random;

import android.text.TextUtils;
import android.widget.Toast;

import com.yy.iheima.MyApplication;
import com.yy.iheima.chat.call.CallManager;
import com.yy.iheima.widget.dialog.ConfirmDialog;
import com.yy.yymeet.R;

class RenameDialogListener implements ConfirmDialog.InputDialogListener {
    final RandomChatRoomActivity activity;
    ConfirmDialog dialog;

    RenameDialogListener(RandomChatRoomActivity randomChatRoomActivity, ConfirmDialog confirmDialog) {
        this.activity = randomChatRoomActivity;
        this.dialog = confirmDialog;
    }

    @Override
    public boolean onConfirm(String input) {
        // Returns true only for blank input such as "   "; valid input returns false whether or
        // not a request was sent.
        if (TextUtils.isEmpty(input) || input.trim().length() <= 0) {
            Toast.makeText(this.activity, R.string.chat_room_rename_empty_tips, Toast.LENGTH_SHORT).show();
            this.dialog.setInputText(null);
            return true;
        }
        input = input.trim();
        // For example, " Lounge " is trimmed to "Lounge" and sends nothing when the room already
        // has that name.
        if (!input.equals(this.activity.roomController.getRoomInfo().roomName)) {
            CallManager.getInstance(MyApplication.getContext()).modifyChatRoomAttr(this.activity.roomController.getRoomId(), 1, input);
        }
        return false;
    }
}
