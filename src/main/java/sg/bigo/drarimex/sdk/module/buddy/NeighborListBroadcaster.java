/*
 * Registers one FindNeighborListener in a RemoteCallbackList and sends it search events: search
 * done, the neighbors found, or an error code. Each broadcast method loops between beginBroadcast
 * and finishBroadcast, printing any RemoteException so that one listener's failure does not end
 * the loop.
 */
package sg.bigo.drarimex.sdk.module.buddy;

import android.os.RemoteCallbackList;
import android.os.RemoteException;

import java.util.List;

import sg.bigo.drarimex.sdk.protocol.friend.NeighborInfo;

public class NeighborListBroadcaster {
    private RemoteCallbackList<FindNeighborListener> callbacks 
        = new RemoteCallbackList<FindNeighborListener>();
    /**
     * Kept so that unregister removes the same listener the constructor registered.
     */
    private FindNeighborListener listener;

    public NeighborListBroadcaster(FindNeighborListener listener) {
        callbacks.register(listener);
        this.listener = listener;
    }

    public void unregister() {
        callbacks.unregister(listener);
    }

    public void broadcastEvent(int code) {
        // beginBroadcast must always be paired with finishBroadcast. That pairing holds because
        // exceptions are caught inside the loop.
        int n = callbacks.beginBroadcast();
        for (int i = 0; i < n; i++) {
            FindNeighborListener listener = callbacks.getBroadcastItem(i);
            try {
                listener.onSearchDone();
            } catch (RemoteException ex) {
                ex.printStackTrace();
            }
        }

        callbacks.finishBroadcast();
    }

    public void broadcastNeighbors(List<NeighborInfo> neighbors) {
        // Both null and empty lists reach the listeners as a null array, never as a zero-length
        // array.
        NeighborInfo[] as = null;
        if (neighbors != null && !neighbors.isEmpty()) {
            as = neighbors.toArray(new NeighborInfo[neighbors.size()]);
        }

        int n = callbacks.beginBroadcast();
        for (int i = 0; i < n; i++) {
            FindNeighborListener listener = callbacks.getBroadcastItem(i);
            try {
                listener.onNeighborsFound(as);
            } catch (RemoteException ex) {
                ex.printStackTrace();
            }
        }

        callbacks.finishBroadcast();
    }

    public void broadcastCode(int code) {
        int n = callbacks.beginBroadcast();
        for (int i = 0; i < n; i++) {
            FindNeighborListener listener = callbacks.getBroadcastItem(i);
            try {
                listener.onSearchError(code);
            } catch (RemoteException ex) {
                ex.printStackTrace();
            }
        }

        callbacks.finishBroadcast();
    }
}
