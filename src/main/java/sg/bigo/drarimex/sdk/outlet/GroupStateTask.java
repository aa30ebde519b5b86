package sg.bigo.drarimex.sdk.outlet;

import android.os.RemoteException;

import sg.bigo.drarimex.sdk.module.group.data.GroupStateInfo;

/**
 * Carries one group state object to the listener on the main thread.
 */
class GroupStateTask implements Runnable {

    final GroupStateInfo info;

    final GroupCallbackStub owner;

    GroupStateTask(GroupCallbackStub groupCallbackStub, GroupStateInfo groupStateInfo) {
        this.owner = groupCallbackStub;
        this.info = groupStateInfo;
    }

    @Override
    public void run() {
        try {
            // The state object is passed by reference, so anything that changed it after posting
            // is visible here.
            this.owner.callback.onGroupStateInfo(this.info);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
