package com.yy.iheima.contact;

import com.yy.iheima.widget.dialog.AddFriendDialog;

/**
 * The remark typed for a friend request to a chat-room member: the request goes out with it, from
 * the source the page was opened from.
 */
class ConfirmCallback implements AddFriendDialog.AddFriendCallback {
    final ChatRoomContactDetailActivity activity;
    final int uid;

    ConfirmCallback(ChatRoomContactDetailActivity activity, int uid) {
        this.activity = activity;
        this.uid = uid;
    }

    @Override
    public void onAddFriendWithRemark(String remark, AddFriendDialog dialog) {
        // The source type is read when the remark is sent, not when this callback is built. The
        // dialog itself is not touched here.
        activity.sendFriendRequest(uid, remark, activity.contactInfoModel.getSourceType());
    }
}
