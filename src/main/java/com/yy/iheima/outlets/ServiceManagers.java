package com.yy.iheima.outlets;

import android.os.RemoteException;

import com.yy.sdk.client.IYYClient;
import com.yy.sdk.module.advert.AdvertService;
import com.yy.sdk.module.task.ITaskManager;
import com.yy.sdk.module.vip.IVIPManager;
import com.yy.sdk.util.BaseLogger;

/**
 * The service's managers of the advert, VIP and task modules, taken from its client interface as
 * ServiceStatus does for the others: throws while the service is not bound, null when the
 * service has no such manager or the call fails.
 */
public final class ServiceManagers {
    /**
     * Same tag as ServiceStatus, so the logs of both classes filter together.
     */
    private static final String TAG = "yymeet-service";

    private ServiceManagers() {
    }

    public static AdvertService getAdvertManager() throws YYServiceUnboundException {
        // getService throws while unbound, so the catch below handles only failed remote calls. A
        // null manager from the client is returned as it is.
        IYYClient client = ServiceStatus.getService();
        try {
            return client.getAdvertManager();
        } catch (RemoteException e) {
            BaseLogger.warnWithThrowable(TAG, "getAdvertManager failed", e);
            return null;
        }
    }

    public static IVIPManager getVipManager() throws YYServiceUnboundException {
        IYYClient client = ServiceStatus.getService();
        try {
            return client.getVipManager();
        } catch (RemoteException e) {
            BaseLogger.warnWithThrowable(TAG, "getVipManager failed", e);
            return null;
        }
    }

    public static ITaskManager getTaskManager() throws YYServiceUnboundException {
        IYYClient client = ServiceStatus.getService();
        try {
            return client.getTaskManager();
        } catch (RemoteException e) {
            BaseLogger.warnWithThrowable(TAG, "getTaskManager failed", e);
            return null;
        }
    }
}
