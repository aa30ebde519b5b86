/*
 * Binder stub for a neighbor search that forwards each of its three events, found neighbors,
 * search finished and search error, to the wrapped listener. Each event goes through its own
 * CallbackPoster method, so found batches, the end and errors reach the caller separately.
 */
package com.yy.iheima.outlets;

import com.yy.sdk.module.buddy.FindNeighborListener;
import com.yy.sdk.protocol.friend.NeighborInfo;

final class NeighborCallback extends FindNeighborListener.Stub {
    final FindNeighborListener manager;

    NeighborCallback(FindNeighborListener manager) {
        this.manager = manager;
    }

    @Override
    public void onNeighborsFound(NeighborInfo[] neighbors) {
        CallbackPoster.postNeighbors(manager, neighbors);
    }

    @Override
    public void onSearchFinished() {
        CallbackPoster.postNeighborVoid(manager);
    }

    @Override
    public void onSearchError(int code) {
        CallbackPoster.postNeighborCode(manager, code);
    }
}
