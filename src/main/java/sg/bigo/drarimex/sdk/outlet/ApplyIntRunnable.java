/*
 * Delivers an error code to the listener stored in a GroupAppliedListenerStub, but only while that
 * stub's CallbackHolder still returns a non-null object; a RemoteException from the listener is
 * printed and swallowed.
 */
package sg.bigo.drarimex.sdk.outlet;

import android.os.RemoteException;

import sg.bigo.drarimex.sdk.module.group.GetGroupInfoOfParentListener;

class ApplyIntRunnable implements Runnable {
    final int code;
    final GroupAppliedListenerStub owner;

    ApplyIntRunnable(GroupAppliedListenerStub owner, int code) {
        this.owner = owner;
        this.code = code;
    }

    @Override
    public void run() {
        if ((GetGroupInfoOfParentListener) this.owner.owner.get() != null) {
            try {
                this.owner.listener.onError(this.code);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }
}
