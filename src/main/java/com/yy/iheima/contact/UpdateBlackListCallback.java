package com.yy.iheima.contact;

import com.yy.sdk.service.ServiceCallback3;

/**
 * The friend list synced with the server after a member turned out to be a friend already: the
 * members are fetched again so the list shows the friend's current state.
 */
class UpdateBlackListCallback implements ServiceCallback3 {
    final GroupMemberActivity activity;

    UpdateBlackListCallback(GroupMemberActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess() {
        // The progress hides on both outcomes, and only success fetches the members again.
        activity.hideProgress();
        activity.fetchGroupMembers();
    }

    @Override
    public void onFailed(int reason) {
        // On failure the list stays as it was.
        activity.hideProgress();
    }
}
