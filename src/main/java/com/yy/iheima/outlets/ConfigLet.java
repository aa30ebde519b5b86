package com.yy.iheima.outlets;

import android.os.RemoteException;

import com.yy.sdk.config.ConfigService;
import com.yy.sdk.util.BaseLogger;

/** The account settings the service-client and VIP screens read from the service's config. */
public final class ConfigLet {

    private ConfigLet() {
    }

    /** The signed-in user's uid; 0 when the service cannot tell. */
    public static int getUid() throws YYServiceUnboundException {
        return ConfigOutlet.getUid();
    }

    /**
     * Whether the account came from the partner app (the VIP pay service is told the source);
     * false when the service cannot tell.
     */
    public static boolean isImoUser() throws YYServiceUnboundException {
        // getConfigService throws while the service is unbound, so only a missing config service
        // or a failed remote call reach the false answers below.
        ConfigService cs = ServiceStatus.getConfigService();
        if (cs == null) {
            return false;
        }
        try {
            return cs.isImoUser();
        } catch (RemoteException e) {
            // A remote failure is logged and treated as not such a user, the same as a missing
            // service.
            BaseLogger.warnWithThrowable("yymeet-config", "isImoUser failed", e);
            return false;
        }
    }

    /** Whether the user lets the phone book be uploaded and kept in sync. */
    public static boolean isContactSyncEnabled() throws YYServiceUnboundException {
        return ConfigOutlet.isSyncEnabled();
    }
}
