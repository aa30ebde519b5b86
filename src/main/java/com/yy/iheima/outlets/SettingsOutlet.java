package com.yy.iheima.outlets;

import android.os.RemoteException;

import com.yy.sdk.config.ConfigService;

/**
 * The user's account and the switches of the general settings, as kept by the service (the
 * service applies them to calls and downloads).
 */
public final class SettingsOutlet {

    private SettingsOutlet() {
    }

    public static int getUid() throws YYServiceUnboundException {
        return ConfigOutlet.getUid();
    }

    /**
     * Gives the same value as getUid.
     */
    public static int getMyUid() throws YYServiceUnboundException {
        return ConfigOutlet.getUid();
    }

    public static String getNickName() throws YYServiceUnboundException {
        return ConfigOutlet.getNickName();
    }

    /**
     * Gives the same value as getNickName.
     */
    public static String getNickname() throws YYServiceUnboundException {
        return ConfigOutlet.getNickName();
    }

    /** The user's account: the phone number the user signed in with. */
    public static String getAccount() throws YYServiceUnboundException {
        return ConfigOutlet.getPhoneNumber();
    }

    /**
     * Returns true only when the service took the switch. Returns false when no config service is
     * bound or the remote call threw.
     */
    public static boolean setSaveDataFlow(boolean enable) throws YYServiceUnboundException {
        ConfigService cs = ServiceStatus.getConfigService();
        // With no config service the switch is not applied, and no exception is raised.
        if (cs == null) {
            return false;
        }
        try {
            cs.setEnableSaveDataFlow(enable);
            return true;
        } catch (RemoteException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * The same rule applies here: false when there is no config service or the call failed, true
     * only once the service took the switch.
     */
    public static boolean setEnable1v1MediaCall(boolean enable) throws YYServiceUnboundException {
        ConfigService cs = ServiceStatus.getConfigService();
        if (cs == null) {
            return false;
        }
        try {
            cs.setEnable1v1MediaCall(enable);
            return true;
        } catch (RemoteException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * The same false-on-failure rule holds for the group call switch.
     */
    public static boolean setEnableGroupMediaCall(boolean enable) throws YYServiceUnboundException {
        ConfigService cs = ServiceStatus.getConfigService();
        if (cs == null) {
            return false;
        }
        try {
            cs.setEnableGroupMediaCall(enable);
            return true;
        } catch (RemoteException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * The same false-on-failure rule holds for the proximity sensor switch.
     */
    public static boolean setProximitySensorEnabled(boolean enable) throws YYServiceUnboundException {
        ConfigService cs = ServiceStatus.getConfigService();
        if (cs == null) {
            return false;
        }
        try {
            cs.setEnableProximitySensor(enable);
            return true;
        } catch (RemoteException e) {
            e.printStackTrace();
            return false;
        }
    }
}
