package com.garvato.core;

import com.bratevik.sdk.HandlerWatcher;

/**
 * A core that also listens to the protocol SDK: its handlers, added to sdkHandlerManager, get the
 * events of the SDK modules it watches.
 */
public abstract class BaseCore extends AbstractBaseCore {
    /**
     * Each core has its own watcher, made together with the core object.
     */
    protected final HandlerWatcher sdkHandlerManager = new HandlerWatcher();
}
