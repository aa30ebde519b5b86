/*
 * Binder Stub that forwards a relation map or error code, with the wrapped listener, to
 * CallbackPoster and then clears the reference, so only the first callback carries the listener.
 */
package sg.bigo.drarimex.sdk.module.videocommunity.follows;

import android.os.RemoteException;

import java.util.Map;

import sg.bigo.drarimex.iheima.outlets.CallbackPoster;

/**
 * Get follow/fan async callback adapter
 */
public class RelationListenerAdapter extends IGetRelationListener.Stub {

    private IGetRelationListener listener;

    public RelationListenerAdapter(IGetRelationListener listener) {
        this.listener = listener;
    }

    @Override
    public void onRelationsReceived(Map map) throws RemoteException {
        CallbackPoster.postFollowVMap(listener, map);
        listener = null;
    }

    @Override
    public void onError(int resCode) throws RemoteException {
        CallbackPoster.postFollowVCode(listener, resCode);
        listener = null;
    }
}
