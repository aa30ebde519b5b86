package sg.bigo.drarimex.sdk.config;

import android.content.Context;
import android.text.TextUtils;

import sg.bigo.drarimex.sdk.util.AppLocale;
import sg.bigo.sdk.network.proxy.ProxyManager;
import sg.bigo.svcapi.AppInfo;
import sg.bigo.svcapi.LoginData;
import sg.bigo.svcapi.network.INetworkData;

/**
 * What the link, call and statistics code needs to know about the app and the signed-in user,
 * read from the service's AppConfig.
 */
public class AppInfoImpl implements LoginData {
    /** The client type the servers know Android clients by. */
    static final int CLIENT_TYPE = 2;

    private final Context context;
    private final AppConfig config;
    private final ServiceConfig serviceConfig = new ServiceConfig();
    private int syncedLoginTs;
    private long syncedClientTs;

    public AppInfoImpl(Context context, AppConfig config) {
        this.context = context;
        this.config = config;
    }

    /**
     * Whether the service may report statistics and keep its link; the UI switches it with its
     * foreground state.
     */
    public static class ServiceConfig implements AppInfo.StatConfig {
        /**
         * volatile, so a change is seen by threads that read it without a lock.
         */
        private volatile boolean enabled = true;

        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }

        @Override
        public boolean isEnabled() {
            return enabled;
        }
    }

    public ServiceConfig getServiceConfig() {
        return serviceConfig;
    }

    @Override
    public int getAppId() {
        return config.getAppId();
    }

    @Override
    public int getUid() {
        return config.getUid();
    }

    @Override
    public String name() {
        return config.name();
    }

    @Override
    public byte[] getCookie() {
        return config.getSdkUserData().cookie;
    }

    @Override
    public void setCookie(byte[] cookie) {
        // This only sets the field; save() is what persists it.
        config.getSdkUserData().cookie = cookie;
    }

    @Override
    public String getDeviceId() {
        return config.getDeviceId();
    }

    @Override
    public int getClientType() {
        return CLIENT_TYPE;
    }

    @Override
    public int getClientVersion() {
        return config.getClientVersion();
    }

    @Override
    public int getClientIp() {
        return config.getClientIp();
    }

    /**
     * The log-in time stamp is the server's clock at the last sync; the local clock is taken the
     * first time a new stamp is seen.
     */
    private synchronized void syncClock() {
        int loginTs = config.getLoginTimestamp();
        // The local clock is sampled only when a new stamp appears, so both getters describe the
        // same moment.
        if (loginTs != syncedLoginTs) {
            syncedLoginTs = loginTs;
            syncedClientTs = System.currentTimeMillis();
        }
    }

    @Override
    public long getClientTs() {
        syncClock();
        return syncedClientTs;
    }

    @Override
    public long getServerTs() {
        syncClock();
        // The stamp is treated as unsigned seconds: 0x80000000 gives 2147483648000 ms, not a
        // negative value.
        return (syncedLoginTs & 0xFFFFFFFFL) * 1000L;
    }

    @Override
    public String getCountryCode() {
        String code = config.getSdkUserData().countryCode;
        // A null or empty stored code falls back to the device locale's country.
        return TextUtils.isEmpty(code) ? AppLocale.getCountryCode(context) : code;
    }

    @Override
    public INetworkData getLbsStore() {
        return config.getNetworkConfig();
    }

    @Override
    public INetworkData getLinkdInfo() {
        // Both the LBS and linkd getters return the same NetworkData store.
        return config.getNetworkConfig();
    }

    @Override
    public ProxyManager getProxyManager() {
        return ProxyManager.getInstance();
    }

    @Override
    public StatConfig getStatConfig() {
        return serviceConfig;
    }

    @Override
    public String getPasswordMd5() {
        return config.getSdkUserData().passwordMd5;
    }

    @Override
    public void save() {
        config.getSdkUserData().save();
    }
}
