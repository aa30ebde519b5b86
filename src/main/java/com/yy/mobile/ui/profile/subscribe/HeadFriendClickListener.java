package com.yy.mobile.ui.profile.subscribe;

import android.content.Intent;
import android.view.View;

import com.yy.mobile.ui.utils.NavigationUtils;

/**
 * The "friends followed" header: opens the list of friends the user follows.
 */
class HeadFriendClickListener implements View.OnClickListener {
    /** The app's follow-list screen (started by name: it lives in the app's other part). */
    static final String FOLLOW_LIST = "com.yy.iheima.community.mediashare.follows.FollowListActivity";
    /** The follow-list screen's content type of the follows list. */
    static final int CONTENT_TYPE_FOLLOWS = 1;

    private final SubscribeFragment fragment;

    HeadFriendClickListener(SubscribeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Intent extras = new Intent();
        extras.putExtra("content_type", CONTENT_TYPE_FOLLOWS);
        extras.putExtra("key_uid", (int) fragment.uid);
        NavigationUtils.toAppScreen(fragment.getActivity(), FOLLOW_LIST, extras);
    }
}
