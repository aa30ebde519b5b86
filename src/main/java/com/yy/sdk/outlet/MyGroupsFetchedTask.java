/*
 * Runnable that forwards a fetched user-group array and its result code to
 * dispatcher.service.onUserGroupsChanged after a debug log. It calls the dispatcher's service
 * directly with no holder lookup, and a RemoteException is only printed.
 */
package com.yy.sdk.outlet;

import android.os.RemoteException;

import com.yy.sdk.module.group.data.UserGroupInfo;
import com.yy.sdk.util.BaseLogger;

class MyGroupsFetchedTask implements Runnable {
    final int mResCode;
    final UserGroupInfo[] mUserGroups;
    final GroupCallbackDispatcher dispatcher;

    MyGroupsFetchedTask(GroupCallbackDispatcher dispatcher, int resCode, UserGroupInfo[] userGroups) {
        this.dispatcher = dispatcher;
        this.mResCode = resCode;
        this.mUserGroups = userGroups;
    }

    @Override
    public void run() {
        try {
            BaseLogger.debug("GroupLet", "GroupLet l onFetchMyGroupsRes");
            // The array reference is passed on as received.
            this.dispatcher.service.onUserGroupsChanged(this.mResCode, this.mUserGroups);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
