/*
 * Fills the common-friends section of a SocialFragment from a fetched list. An empty list, an
 * unknown mode, or mode 1 when the relation degree is not ONE hides the section and sets
 * relationFriendEmpty. Otherwise it titles the section by mode, shows the total and installs a new
 * icon adapter that carries the uid, name, mode and total. Every path that passes the activity
 * check ends in updateEmptyState.
 */
package com.yy.iheima.contact;

import android.view.View;
import com.yy.sdk.util.BaseLogger;
import com.yy.yymeet.R;

import java.util.List;

class ShowCommonFriendsTask implements Runnable {
    final String name;
    final int total;
    final List list;
    final int mode;
    final SocialFragment fragment;
    final int uid;

    ShowCommonFriendsTask(SocialFragment socialFragment, List list, int mode, int total, String name, int uid) {
        this.fragment = socialFragment;
        this.list = list;
        this.mode = mode;
        this.total = total;
        this.name = name;
        this.uid = uid;
    }

    @Override // java.lang.Runnable
    public void run() {
        // Nothing happens once the fragment is detached, since getString and the new adapter need
        // its activity.
        if (this.fragment.getActivity() == null) {
            return;
        }
        if (this.list == null || this.list.size() == 0) {
            this.fragment.relationFriendEmpty = true;
            this.fragment.commonFriendContainer.setVisibility(View.GONE);
            BaseLogger.debug(SocialFragment.TAG, "SocialFragment setCommonFriendsAdapter# finish no CommonFriends");
            this.fragment.updateEmptyState();
            return;
        }
        // mode 1 lists the contact's own friends, mode 2 the friends in common
        switch (this.mode) {
            case 1:
                // Mode 1 is shown only for relation degree ONE; otherwise the section is hidden as
                // if it were empty.
                if (this.fragment.model.getRelationDegree() == ContactInfoModel.RelationDegree.ONE) {
                    this.fragment.commonFriendTitle.setText(R.string.str_ta_friends);
                    break;
                } else {
                    this.fragment.commonFriendContainer.setVisibility(View.GONE);
                    this.fragment.relationFriendEmpty = true;
                    this.fragment.updateEmptyState();
                    return;
                }
            case 2:
                this.fragment.commonFriendTitle.setText(R.string.str_common_friends);
                break;
            default:
                this.fragment.commonFriendContainer.setVisibility(View.GONE);
                this.fragment.relationFriendEmpty = true;
                this.fragment.updateEmptyState();
                return;
        }
        // Cleared on the shown path, so a section hidden by an earlier result counts as filled
        // again.
        this.fragment.relationFriendEmpty = false;
        // Shows total rather than the size of the list.
        this.fragment.commonFriendCount.setText(this.fragment.getString(R.string.friend_profile_count, new Object[]{Integer.valueOf(this.total)}));
        // The uid, mode and total are kept in columnIndex, originY and originX, which
        // CommonFriendsClickListener sends on as intent extras.
        SocialFragment.CommonFriendsIconAdapter commonFriendsIconAdapter = this.fragment.new CommonFriendsIconAdapter(this.fragment.getActivity());
        commonFriendsIconAdapter.name = this.name;
        commonFriendsIconAdapter.columnIndex = this.uid;
        commonFriendsIconAdapter.originY = this.mode;
        commonFriendsIconAdapter.originX = this.total;
        commonFriendsIconAdapter.setData(this.list);
        this.fragment.commonFriendGrid.setAdapter(commonFriendsIconAdapter);
        this.fragment.commonFriendContainer.setVisibility(View.VISIBLE);
        this.fragment.updateEmptyState();
    }
}
