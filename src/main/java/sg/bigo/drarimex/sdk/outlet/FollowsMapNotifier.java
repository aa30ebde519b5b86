/*
 * Runnable that delivers a relation map to the GetRelationListener held by a RelationListenerStub
 * via onRelations. The map reference is stored as given and passed on untouched. A null listener
 * from the holder skips delivery, and a RemoteException is printed.
 */
package sg.bigo.drarimex.sdk.outlet;

import android.os.RemoteException;

import java.util.Map;

import sg.bigo.drarimex.sdk.module.follows.GetRelationListener;

class FollowsMapNotifier implements Runnable {

    final RelationListenerStub owner;

    final Map result;

    FollowsMapNotifier(RelationListenerStub follows2, Map map) {

        this.owner = follows2;
        this.result = map;
    }

    @Override
    public void run() {
        GetRelationListener getRelationListener = (GetRelationListener)owner.callbacks.get();
        if (getRelationListener != null)
            try
            {
                getRelationListener.onRelations(result);
                return;
            }
            catch (RemoteException remoteexception)
            {
                remoteexception.printStackTrace();
            }
    }
}
