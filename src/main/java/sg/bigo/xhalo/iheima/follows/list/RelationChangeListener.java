/*
 * Receives the relation that results from followUser and forwards it to the manager, which posts
 * it to the listener on the main thread. Result codes from onResult are ignored.
 */
package sg.bigo.xhalo.iheima.follows.list;

import android.os.IBinder;
import android.os.RemoteException;

import sg.bigo.drarimex.sdk.module.follows.NewRelationListener;

class RelationChangeListener implements NewRelationListener {
    final FollowManager manager;

    RelationChangeListener(FollowManager manager) {
        this.manager = manager;
    }

    @Override
    public IBinder asBinder() {
        return null;
    }

    @Override
    public void onNewRelation(int uid, byte newRelation) throws RemoteException {
        this.manager.notifyRelationChanged(uid, newRelation);
    }

    @Override
    public void onResult(int resCode) throws RemoteException {
    }
}
