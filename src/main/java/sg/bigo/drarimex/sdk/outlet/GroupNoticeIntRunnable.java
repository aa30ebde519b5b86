/*
 * Delivers a group notice error code to the GetGroupNoticeListener currently returned by the
 * owning stub's CallbackHolder, skipping the call when it returns null and printing any
 * RemoteException instead of rethrowing it.
 */
package sg.bigo.drarimex.sdk.outlet;

import android.os.RemoteException;

import sg.bigo.drarimex.sdk.module.group.GetGroupNoticeListener;

class GroupNoticeIntRunnable implements Runnable {
    final int code;
    final GroupNoticeListenerStub owner;

    GroupNoticeIntRunnable(GroupNoticeListenerStub owner, int code) {
        this.owner = owner;
        this.code = code;
    }

    @Override
    public void run() {
        GetGroupNoticeListener listener = (GetGroupNoticeListener) this.owner.owner.get();
        if (listener != null) {
            try {
                listener.onError(this.code);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }
}
