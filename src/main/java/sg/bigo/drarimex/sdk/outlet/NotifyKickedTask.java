/*
 * Defers one onKickedNotice call, passing the stored NotifyKickedInfo reference to the callback
 * the GroupCallbackStub holds when run executes. A RemoteException is printed and not rethrown.
 */
package sg.bigo.drarimex.sdk.outlet;

import android.os.RemoteException;

import sg.bigo.drarimex.sdk.module.group.data.NotifyKickedInfo;

class NotifyKickedTask implements Runnable {
    final GroupCallbackStub stub;
    final NotifyKickedInfo info;

    NotifyKickedTask(GroupCallbackStub groupCallbackStub, NotifyKickedInfo notifyKickedInfo) {
        this.stub = groupCallbackStub;
        this.info = notifyKickedInfo;
    }

    @Override
    public void run() {
        try {
            this.stub.callback.onKickedNotice(this.info);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
