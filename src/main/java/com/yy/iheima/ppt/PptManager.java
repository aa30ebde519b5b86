/*
 * Process-wide singleton that keeps one local listener per id for PPT status and PPT byte
 * notifications, and registers forwarders with the remote service through PptRemoteHelper. A
 * status registration installs a PptStatusForwarder for that ctrlId, and a data registration
 * installs a PptDataForwarder for the roomId. Passing a null listener clears the whole map of that
 * kind and unregisters the remote callback for the given id.
 */
package com.yy.iheima.ppt;

import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.sdk.module.ppt.PptNotifyListener;
import com.yy.sdk.module.ppt.PptStatusListener;
import com.yy.sdk.outlet.PptRemoteHelper;

import java.util.HashMap;
import java.util.Map;

public class PptManager {
    private static PptManager instance;
    Map<Long, PptNotifyListener> dataListeners;
    private boolean initialized = false;
    Map<Long, PptStatusListener> statusListeners;

    private PptManager() {
        this.statusListeners = new HashMap<>();
        this.dataListeners = new HashMap<>();
    }

    public static PptManager getInstance() {
        // The instance is created on the first call and reused afterwards.
        if (instance == null) {
            instance = new PptManager();
        }
        return instance;
    }

    public void registerStatusListener(long ctrlId, PptStatusListener listener) {
        if (listener != null) {
            // The local listener stays stored even when the remote registration then fails with
            // YYServiceUnboundException, which is only printed.
            this.statusListeners.put(ctrlId, listener);
            try {
                PptRemoteHelper.setPptCallback(ctrlId, new PptStatusForwarder(this, ctrlId));
                return;
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
                return;
            }
        }
        // Example: after registering ids 1 and 2, a call with id 1 and null empties the map, so
        // the listener for id 2 is removed as well.
        this.statusListeners.clear();
        try {
            PptRemoteHelper.setPptCallback(ctrlId, null);
        } catch (YYServiceUnboundException e2) {
            e2.printStackTrace();
        }
    }

    public void registerDataListener(long roomId, PptNotifyListener listener) {
        if (listener != null) {
            this.dataListeners.put(roomId, listener);
            try {
                PptRemoteHelper.setPptBytesCallback(roomId, new PptDataForwarder(this));
                return;
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
                return;
            }
        }
        this.dataListeners.clear();
        try {
            PptRemoteHelper.setPptBytesCallback(roomId, null);
        } catch (YYServiceUnboundException e2) {
            e2.printStackTrace();
        }
    }
}
