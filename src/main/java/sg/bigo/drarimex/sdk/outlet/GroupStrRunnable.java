/*
 * Forwards a family detail error code and text to the GetFamilyDetailInfoListener returned by the
 * owning GroupListenerStub's CallbackHolder; a null result skips the call, and a RemoteException
 * is printed rather than propagated.
 */
package sg.bigo.drarimex.sdk.outlet;

import android.os.RemoteException;

import sg.bigo.drarimex.sdk.module.group.GetFamilyDetailInfoListener;

class GroupStrRunnable implements Runnable {
    final int code;
    final GroupListenerStub owner;
    final String text;

    GroupStrRunnable(GroupListenerStub owner, int code, String text) {
        this.owner = owner;
        this.code = code;
        this.text = text;
    }

    @Override
    public void run() {
        GetFamilyDetailInfoListener listener = (GetFamilyDetailInfoListener) this.owner.owner.get();
        if (listener != null) {
            try {
                listener.onError(this.code, this.text);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }
}
