package com.yy.iheima.contact;

import android.view.View;

/**
 * Follows a reload of the friends list: the progress shows while it runs, and the empty text and
 * side bar follow the rows it brought.
 */
class ContactLoadCallback implements ContactListAdapter.LoadListener {
    final YFriendFragment fragment;

    ContactLoadCallback(YFriendFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadStart() {
        // The progress shows only over an empty list, so a reload never covers rows already shown.
        if (fragment.loadingProgress != null && fragment.contactAdapter.getCount() == 0) {
            fragment.loadingProgress.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onLoadFinished() {
        if (fragment.loadingProgress != null) {
            // The progress is hidden before updateListState, so the list state is decided without
            // it.
            fragment.loadingProgress.setVisibility(View.GONE);
        }
        fragment.updateListState();
    }
}
