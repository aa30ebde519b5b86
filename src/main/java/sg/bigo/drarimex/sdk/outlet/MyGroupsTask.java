/*
 * Delivers the UserGroupInfo array from onUserGroupsEvent to the owner's listener. Each run first
 * writes an info log line under the GroupLet tag, then calls the listener. Both steps sit inside
 * the try, so a RemoteException is printed after the log line.
 */
package sg.bigo.drarimex.sdk.outlet;

import android.os.RemoteException;

import sg.bigo.drarimex.sdk.module.group.data.UserGroupInfo;
import sg.bigo.drarimex.sdk.util.AppLog;

class MyGroupsTask implements Runnable {

    final GroupCallbackStub owner;
    final UserGroupInfo[] groups;
    final int code;

    MyGroupsTask(GroupCallbackStub groupCallbackStub, int code, UserGroupInfo[] userGroups) {
        this.owner = groupCallbackStub;
        this.code = code;
        this.groups = userGroups;
    }

    @Override
    public void run() {
        try {
            AppLog.i("GroupLet", "GroupLet l onFetchMyGroupsRes");
            this.owner.callback.onUserGroupsEvent(this.code, this.groups);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
