/*
 * Runnable that hands a status code to the GetRelationListener held by a RelationListenerStub. The
 * listener is read from the stub's callbacks holder when run executes, not when the runnable is
 * built. A null from get() skips delivery, and a RemoteException is only printed.
 */
package sg.bigo.drarimex.sdk.outlet;

import android.os.RemoteException;

import sg.bigo.drarimex.sdk.module.follows.GetRelationListener;

class FollowsCodeNotifier implements Runnable {

    final RelationListenerStub owner;

    final int code;

    FollowsCodeNotifier(RelationListenerStub follows2, int i) {
        owner = follows2;
        code = i;
    }

    @Override
    public void run() {
        GetRelationListener getRelationListener = (GetRelationListener)owner.callbacks.get();
        if (getRelationListener != null)
            try
            {
                getRelationListener.onResult(code);
                return;
            }
            catch (RemoteException remoteexception)
            {
                remoteexception.printStackTrace();
            }
    }
}
