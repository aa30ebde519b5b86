package com.bratevik.sdk;

import com.bratevik.base.ProtoEvent;
import com.bratevik.base.ProtoReq;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Common part of the SDK modules: the watchers and the way out to the link.
 */
abstract class ProtoModule implements IProtoModule {
    protected final ProtoSdk sdk;
    /**
     * A copy-on-write list lets dispatch iterate while watchers are added or removed, even from
     * inside onEvent. A watcher added during a dispatch is not called in that pass.
     */
    private final List<IWatcher> watchers = new CopyOnWriteArrayList<>();

    ProtoModule(ProtoSdk sdk) {
        this.sdk = sdk;
    }

    @Override
    public void watch(IWatcher watcher) {
        // Null and duplicate watchers are ignored, so each watcher hears an event once.
        if (watcher != null && !watchers.contains(watcher)) {
            watchers.add(watcher);
        }
    }

    @Override
    public void revoke(IWatcher watcher) {
        watchers.remove(watcher);
    }

    @Override
    public int sendRequest(ProtoReq req) {
        return sdk.send(req);
    }

    protected void dispatch(int eventId, Object event) {
        // Watchers run on the caller's thread in the order they were added. An exception from one
        // stops the rest.
        for (IWatcher w : watchers) {
            w.onEvent(eventId, event);
        }
    }

    protected void dispatch(ProtoEvent event) {
        dispatch(event.getEventId(), event);
    }

    /** An event decoded from the link. */
    abstract void onEvent(ProtoEvent event);

    void onLinkOpened() {
    }

    /** The link closed; dropped are the requests of this module that never went out. */
    void onLinkClosed(int reason, List<ProtoReq> dropped) {
    }
}
