/*
 * Fills a view holder's extra-info and gender-age views when relation info arrives. Results that
 * are null or stale are ignored.
 */
package com.yy.iheima.contact;

import android.text.TextUtils;
import android.view.View;

import com.yy.iheima.community.RelationInfoHelper;
import com.yy.yymeet.R;

class PositionInfoListener implements RelationInfoHelper.InfoListener {
    final CommunityFriendRequestAdapter.ViewHolder holder;

    PositionInfoListener(CommunityFriendRequestAdapter.ViewHolder _holder) {
        holder = _holder;
    }

    @Override
    public void onInfoReady(RelationInfoHelper.RelationInfo info) {

        if (info == null) {
            return;
        }

        // The holder may have been rebound to another notice since the request, so info for a
        // different uid is dropped.
        if (holder.item == null || holder.item.msgId != info.uid) {
            return;
        }

        // An empty or null summary shows the position error string instead.
        if (TextUtils.isEmpty(info.sum)) {
            holder.tvExtraInfo.setText(R.string.str_position_err);
        } else {
            holder.tvExtraInfo.setText(info.sum);
        }
        holder.tvGenderAge.setVisibility(View.VISIBLE);
        holder.setGenderStyle(holder.tvGenderAge, info.gender, "");
    }
}
