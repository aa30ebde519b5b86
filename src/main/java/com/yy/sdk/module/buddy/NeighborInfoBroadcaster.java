/*
 * Fans neighbor-search events out to FindNeighborListener callbacks held in a RemoteCallbackList,
 * seeded with the listener given to the constructor. Each broadcast method brackets its loop with
 * beginBroadcast and finishBroadcast, and a RemoteException from one listener is printed while the
 * loop moves on to the next.
 */
package com.yy.sdk.module.buddy;

import android.os.RemoteCallbackList;
import android.os.RemoteException;

import com.yy.sdk.protocol.friend.NeighborInfo;

import java.util.List;

public class NeighborInfoBroadcaster {
    private RemoteCallbackList<FindNeighborListener> callbacks = new RemoteCallbackList<>();
    /**
     * Kept so unregister removes the same listener the constructor registered.
     */
    private FindNeighborListener listener;

    public NeighborInfoBroadcaster(FindNeighborListener inner) {
        this.callbacks.register(inner);
        this.listener = inner;
    }

    public void unregister() {
        this.callbacks.unregister(this.listener);
    }

    public void broadcastChanged(int type) {
        // beginBroadcast returns the count that getBroadcastItem indexes into; finishBroadcast
        // must follow before another broadcast on this list can begin.
        int cnt = this.callbacks.beginBroadcast();
        for (int i = 0; i < cnt; i++) {
            try {
                this.callbacks.getBroadcastItem(i).onSearchFinished();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        this.callbacks.finishBroadcast();
    }

    public void broadcastNeighbors(List<NeighborInfo> neighbors) {
        NeighborInfo[] neighborInfos = null;
        // A null or empty list reaches listeners as a null array, never as an empty one.
        if (!(neighbors == null || neighbors.isEmpty())) {
            neighborInfos = neighbors.toArray(new NeighborInfo[neighbors.size()]);
        }
        int cnt = this.callbacks.beginBroadcast();
        for (int i = 0; i < cnt; i++) {
            try {
                this.callbacks.getBroadcastItem(i).onNeighborsFound(neighborInfos);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        this.callbacks.finishBroadcast();
    }

    public void broadcastError(int error) {
        int cnt = this.callbacks.beginBroadcast();
        for (int i = 0; i < cnt; i++) {
            try {
                this.callbacks.getBroadcastItem(i).onSearchError(error);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        this.callbacks.finishBroadcast();
    }
}
