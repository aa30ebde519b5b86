package com.yy.iheima.chatroom;

import android.view.View;

import com.yy.iheima.chat.call.CallManager;
import com.yy.iheima.widget.dialog.CommonDialog;

/**
 * Confirms unlocking the room from its settings: room attribute 2 (the lock) is set to "0"; the
 * button follows once the server answers.
 */
class UnlockConfirmListener implements View.OnClickListener {
    final ChatRoomSettingActivity activity;
    final CommonDialog dialog;

    UnlockConfirmListener(ChatRoomSettingActivity activity, CommonDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // "0" on attribute 2 clears the lock. The dialog closes at once, while the button waits
        // for the server's answer.
        CallManager.getInstance(activity.getApplicationContext()).modifyChatRoomAttr(activity.roomInfo.roomId, 2, "0");
        dialog.dismiss();
    }
}
