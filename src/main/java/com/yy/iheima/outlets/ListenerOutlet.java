/*
 * Registers a push listener with the push service by wrapping it in PushListenerWrapper; a null
 * service or a RemoteException leaves it unregistered, with nothing returned to the caller.
 */
package com.yy.iheima.outlets;

import android.os.RemoteException;

import com.yy.sdk.module.push.PushListener;
import com.yy.sdk.module.push.PushListenerWrapper;
import com.yy.sdk.module.push.PushService;

public class ListenerOutlet {
    public static void register(PushListener listener) throws YYServiceUnboundException {
        PushService mgr = ServiceStatus.getPushService();
        try {
            if (mgr != null) mgr.registerListener(new PushListenerWrapper(listener));
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
