package com.yy.iheima.contact;

import android.content.Intent;
import android.view.View;

/** The friend-request line above the friends list: opens the new-friends screen. */
class RequestLayoutClickListener implements View.OnClickListener {
    final YFriendFragment fragment;

    RequestLayoutClickListener(YFriendFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // A fragment no longer attached has no activity to start from, so the tap is dropped.
        if (fragment.getActivity() != null) {
            fragment.startActivity(new Intent(fragment.getActivity(), NewFriendsActivity.class));
        }
    }
}
