/*
 * Opens the common-friends screen when the common-friends area of a SocialFragment is clicked. The
 * uid, name, flag and count come from the icon adapter that ShowCommonFriendsTask installed on the
 * grid; columnIndex goes out as the uid, originY as the flag and originX as the count.
 */
package com.yy.iheima.contact;

import android.content.Intent;
import android.view.View;

import com.yy.iheima.contactinfo.ContactRelationPref;

class CommonFriendsClickListener implements View.OnClickListener {
    final SocialFragment fragment;

    CommonFriendsClickListener(SocialFragment socialFragment) {
        this.fragment = socialFragment;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        SocialFragment.CommonFriendsIconAdapter commonFriendsIconAdapter = (SocialFragment.CommonFriendsIconAdapter) this.fragment.commonFriendGrid.getAdapter();
        Intent intent = new Intent(this.fragment.getActivity(), CommonFriendActivity.class);
        intent.putExtra("comm_friend_uid", commonFriendsIconAdapter.columnIndex);
        intent.putExtra("comm_friend_name", commonFriendsIconAdapter.name);
        intent.putExtra("comm_friend_need_set_pref", true);
        intent.putExtra("comm_friend_flag", commonFriendsIconAdapter.originY);
        intent.putExtra("comm_friend_num", commonFriendsIconAdapter.originX);
        this.fragment.getActivity().startActivity(intent);
        // The fragment's prefListener is registered after the launch, so relation preferences
        // saved while the other screen is open reach the fragment.
        ContactRelationPref.relationPrefs.registerOnSharedPreferenceChangeListener(this.fragment.prefListener);
    }
}
