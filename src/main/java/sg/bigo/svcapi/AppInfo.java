package sg.bigo.svcapi;

import sg.bigo.svcapi.network.INetworkData;

/**
 * What the network and call SDK need to know about the app and its signed-in user.
 */
public interface AppInfo {

    int getAppId();

    int getUid();

    /** The user's name as the servers know it. */
    String name();

    byte[] getCookie();

    String getDeviceId();

    int getClientType();

    int getClientVersion();

    /** The client's IPv4 address as the servers saw it, as an int. */
    int getClientIp();

    /** The client's clock at the last sync with the server, in ms. */
    long getClientTs();

    /** The server's clock at the last sync, in ms. */
    long getServerTs();

    String getCountryCode();

    /** The stored LBS and linkd addresses. */
    INetworkData getLbsStore();

    /** The HTTP proxy settings the connections and the call SDK use. */
    sg.bigo.sdk.network.proxy.ProxyManager getProxyManager();

    /**
     * The stat config decides whether statistics may be reported at all.
     */
    StatConfig getStatConfig();

    /**
     * Whether statistics may be reported.
     */
    interface StatConfig {
        boolean isEnabled();
    }
}
