/*
 * Carries one buddy-list result from the binder callback onto the background handler, where run
 * passes the uids and their version maps to UserInfoPuller.handleBuddyVersions.
 */
package com.yy.iheima.outlets;

import com.yy.sdk.protocol.userinfo.AppUserInfoMap;

class BuddyVersionDispatcher implements Runnable {
    final BuddyVersionRemoteCallback owner;
    final int[] uids;
    final AppUserInfoMap[] versions;

    BuddyVersionDispatcher(BuddyVersionRemoteCallback owner, int[] uids, AppUserInfoMap[] versions) {
        this.owner = owner;
        this.uids = uids;
        this.versions = versions;
    }

    @Override
    public void run() {
        try {
            owner.owner.handleBuddyVersions(uids, versions);
        } catch (YYServiceUnboundException e) {
            // An unbound service only prints the trace, so this sync pass is dropped with no
            // retry.
            e.printStackTrace();
        }
    }
}
