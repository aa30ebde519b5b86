package com.yy.iheima.chat;

import com.yy.iheima.content.ChatUtils;
import com.yy.iheima.util.CallUtil;
import com.yy.iheima.widget.dialog.ActionSheetDialog;

/**
 * The call sheet of a one-to-one chat: item 0 starts a free voice call to the peer, item 1 a free
 * video call.
 */
class CallTypeSheetListener implements ActionSheetDialog.ActionSheetListener {
    final TimelineActivity activity;

    CallTypeSheetListener(TimelineActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(int index) {
        int uid = ChatUtils.toInt(activity.chatId);
        if (index == 0) {
            CallUtil.startFreeCall(activity, uid, null, null, null);
        } else if (index == 1) {
            CallUtil.startVideoCall(activity, uid);
        }
    }
}
