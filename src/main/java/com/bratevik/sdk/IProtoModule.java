package com.bratevik.sdk;

import com.bratevik.base.ProtoReq;

/**
 * One SDK module (login, session or service): watchers get its events, requests go out on the
 * shared link.
 */
public interface IProtoModule {
    /**
     * Watchers given here receive this module's events through IWatcher.onEvent.
     */
    void watch(IWatcher watcher);

    void revoke(IWatcher watcher);

    /**
     * Sends a request. Returns 0 when it was queued, -1 when it could not be sent and 1 when the
     * same request came again too quickly.
     */
    int sendRequest(ProtoReq req);
}
