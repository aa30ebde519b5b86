/*
 * Hands the family detail map to whatever GetFamilyDetailInfoListener the owning stub's
 * CallbackHolder returns at run time; the same map object is passed on, and a null holder result
 * skips the call.
 */
package sg.bigo.drarimex.sdk.outlet;

import android.os.RemoteException;

import java.util.Map;

import sg.bigo.drarimex.sdk.module.group.GetFamilyDetailInfoListener;

class GroupMapRunnable implements Runnable {
    final Map map;
    final GroupListenerStub owner;

    GroupMapRunnable(GroupListenerStub owner, Map map) {
        this.owner = owner;
        this.map = map;
    }

    @Override
    public void run() {
        GetFamilyDetailInfoListener listener = (GetFamilyDetailInfoListener) this.owner.owner.get();
        if (listener != null) {
            try {
                listener.onFamilyDetailReceived(this.map);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }
}
