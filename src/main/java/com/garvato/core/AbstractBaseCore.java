package com.garvato.core;

import android.content.Context;

import com.garvato.core.ent.EntCoreImpl;
import com.garvato.core.ent.protos.EntProtocol;

/**
 * Common part of the cores: the app context, telling clients, and sending requests to the
 * entertainment service.
 */
public abstract class AbstractBaseCore {

    /**
     * Null until CoreManager.init has run with a context.
     */
    public Context getContext() {
        return CoreManager.getContext();
    }

    public void notifyClients(Class<?> clientClass, String methodName, Object... args) {
        CoreManager.notifyClients(clientClass, methodName, args);
    }

    /** Sends a request to the entertainment service; its answer reaches IEntClient.onReceive. */
    public void sendEntRequest(EntProtocol request) {
        // Null when no EntCoreImpl is registered. The request is then dropped silently and no
        // answer ever reaches the clients.
        EntCoreImpl ent = CoreManager.getCore(EntCoreImpl.class);
        if (ent != null) {
            ent.send(request);
        }
    }
}
