/*
 * Confirm handler that sends attribute key 2 with value "0" for the current room through
 * CallManager, then dismisses the dialog. onModifyChatRoomAttrRes reads "0" as unlocked.
 */
package com.yy.iheima.chatroom;

import android.view.View;

import com.yy.iheima.MyApplication;
import com.yy.iheima.chat.call.CallManager;
import com.yy.iheima.widget.dialog.CommonDialog;

class ConfirmClickListener implements View.OnClickListener{
    final ChatRoomActivity activity;
    final CommonDialog dialog;
    ConfirmClickListener(ChatRoomActivity activity, CommonDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }                    
    @Override
    public void onClick(View v) {
        CallManager.getInstance(MyApplication.getContext()).modifyChatRoomAttr(activity.roomInfo.roomId,
                2, "0");
        dialog.dismiss();
    }
}
