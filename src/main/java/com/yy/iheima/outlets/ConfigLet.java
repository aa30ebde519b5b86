package com.yy.iheima.outlets;

/** The account settings the service-client and VIP screens read from the service's config. */
public final class ConfigLet {

    private ConfigLet() {
    }

    /** The signed-in user's uid; 0 when the service cannot tell. */
    public static int getUid() throws YYServiceUnboundException {
        return ConfigOutlet.getUid();
    }

    /** Whether the user lets the phone book be uploaded and kept in sync. */
    public static boolean isContactSyncEnabled() throws YYServiceUnboundException {
        return ConfigOutlet.isSyncEnabled();
    }
}
