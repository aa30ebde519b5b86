package com.yy.iheima.contact;

import com.yy.sdk.service.ServiceCallback3;

/**
 * The blocked member was taken off the blacklist on the server: the members are fetched again so
 * the list shows the member's current state.
 */
class UpdateBlackListCallback implements ServiceCallback3 {
    final GroupMemberActivity activity;

    UpdateBlackListCallback(GroupMemberActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess() {
        activity.hideProgress();
        activity.fetchGroupMembers();
    }

    @Override
    public void onFailed(int reason) {
        activity.hideProgress();
    }
}
