package com.yy.iheima.chatroom;

import android.content.Intent;
import android.widget.Toast;

import com.yy.iheima.chat.ContactChooseActivityCommon;
import com.yy.iheima.widget.dialog.ConfirmDialog;
import com.yy.yymeet.R;

/**
 * OK of the create-room dialog: keeps the typed name and lets the user pick friends to invite;
 * the room is created when the picker returns (request 4097).
 */
class CreateRoomConfirmListener implements ConfirmDialog.InputDialogListener {
    final ChatRoomListActivity activity;

    CreateRoomConfirmListener(ChatRoomListActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onInput(String name) {
        // A blank name only shows a tip and returns true; nothing is stored and the picker is not
        // opened.
        if (name == null || name.trim().length() == 0) {
            Toast.makeText(activity, R.string.chat_room_rename_empty_tips, Toast.LENGTH_SHORT).show();
            return true;
        }
        // The trimmed name waits on the activity until the picker returns with request 4097.
        activity.pendingInviteKey = name.trim();
        Intent intent = new Intent(activity, ContactChooseActivityCommon.class);
        intent.putExtra("select_title", activity.getString(R.string.chat_room_room_invite_title));
        activity.startActivityForResult(intent, 4097);
        return false;
    }
}
