/*
 * Fills a row's position text and avatar once relation info for a nearby user arrives.
 */
package com.yy.iheima.contact;

import android.text.TextUtils;
import android.view.View;

import com.yy.iheima.community.RelationInfoHelper;
import com.yy.yymeet.R;

class NearbyPositionCallback implements RelationInfoHelper.InfoListener {
    final NewFriendsAdapter.FriendRequestView view;
    NearbyPositionCallback(NewFriendsAdapter.FriendRequestView view) {
        this.view = view;
    }
    @Override
    public void onInfoReady(final RelationInfoHelper.RelationInfo info) {
        // The result is applied only if the row still shows a notice with the same id, because it
        // may arrive after the row has been bound to another notice. Null info is ignored.
        if (info != null && view.currentNotice != null && view.currentNotice.msgId == info.uid) {
            if (TextUtils.isEmpty(info.sum)) {
                //没有位置信息，显示 position unkonwn
                view.positionText.setText(R.string.str_position_err);
            } else {
                view.positionText.setText(info.sum);
            }

            view.avatarView.setVisibility(View.VISIBLE);
            view.adapter.setAvatar(view.avatarView, info.gender, "");
        }
    }
}
