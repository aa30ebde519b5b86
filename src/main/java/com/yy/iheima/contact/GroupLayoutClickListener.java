package com.yy.iheima.contact;

import android.content.Intent;
import android.view.View;

/** The group line above the friends list: opens the list of the user's groups. */
class GroupLayoutClickListener implements View.OnClickListener {
    /**
     * Holds the fragment so the click can reach its activity.
     */
    final YFriendFragment fragment;

    GroupLayoutClickListener(YFriendFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // getActivity() is null once the fragment is detached, and the Intent needs a context.
        if (fragment.getActivity() != null) {
            fragment.startActivity(new Intent(fragment.getActivity(), GroupActivity.class));
        }
    }
}
