package com.yy.iheima.chatroom;

import android.text.TextUtils;
import android.widget.Toast;

import com.yy.iheima.chat.call.CallManager;
import com.yy.iheima.widget.dialog.ConfirmDialog;
import com.yy.yymeet.R;

/**
 * Confirms locking the room from its settings with the password typed: a blank password or one
 * with spaces at its ends is refused and the dialog stays; otherwise room attribute 2 (the lock)
 * is set to the password.
 */
class LockConfirmListener implements ConfirmDialog.ConfirmListener {
    final ChatRoomSettingActivity activity;
    final ConfirmDialog dialog;

    LockConfirmListener(ChatRoomSettingActivity activity, ConfirmDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public boolean onConfirm() {
        String pass = dialog.getInputText().getText().toString();
        // Returning true keeps the dialog open. Blank input is cleared so the user starts over.
        if (TextUtils.isEmpty(pass) || pass.trim().length() == 0) {
            Toast.makeText(activity, R.string.chat_room_room_lock_empty_error, Toast.LENGTH_SHORT).show();
            dialog.setInputText((String) null);
            return true;
        }
        // Spaces at the ends are refused, not trimmed, so the stored password is exactly what was
        // typed. The input stays for editing.
        if (pass.trim().length() != pass.length()) {
            Toast.makeText(activity, R.string.chat_room_password_wrong_hint, Toast.LENGTH_LONG).show();
            return true;
        }
        CallManager.getInstance(activity.getApplicationContext()).modifyChatRoomAttr(activity.roomInfo.roomId, 2, pass);
        // False lets the dialog close once the change is sent.
        return false;
    }
}
