/*
 * Group listener that passes each state change, info update and error to the callback its fetcher
 * holds under the group's id. Events for an id with no callback are dropped.
 */
package com.yy.iheima.chat.call;

import com.yy.sdk.outlet.EmptyGroupListener;
import com.yy.sdk.outlet.Group;

class GroupInfoListener extends EmptyGroupListener {

    final GroupInfoFetcher owner;

    GroupInfoListener(GroupInfoFetcher m) {
        owner = m;
    }

    @Override
    public void onStateChanged(Group group) {
        // The lookup happens on every event, so a callback added after the listener was attached
        // still gets the later events.
        GroupInfoFetcher.GroupInfoCallback callback = owner.callbacks.get(group.getId());
        if (callback != null) {
            callback.onGroupStateChanged(group.getState());
        }
    }

    @Override
    public void onInfoUpdated(Group group, boolean isMine, int flags) {
        GroupInfoFetcher.GroupInfoCallback callback = owner.callbacks.get(group.getId());
        if (callback != null) {
            callback.onGroupUpdated(group, isMine, flags);
        }
    }

    @Override
    public void onError(Group group, int resultCode) {
        GroupInfoFetcher.GroupInfoCallback callback = owner.callbacks.get(group.getId());
        if (callback != null) {
            callback.onGroupError(resultCode);
        }
    }

}
