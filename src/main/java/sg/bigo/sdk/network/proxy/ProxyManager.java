package sg.bigo.sdk.network.proxy;

/**
 * The HTTP proxy the connections may go through: taken from the system proxy settings
 * (http.proxyHost, http.proxyPort, http.proxyUser, http.proxyPassword) by refresh(). A proxy is
 * used for linkd only after a connection through it has worked.
 */
public final class ProxyManager {
    private static final ProxyManager INSTANCE = new ProxyManager();

    private ProxyInfo proxyInfo;
    private boolean connectedViaProxy;

    private ProxyManager() {
    }

    public static ProxyManager getInstance() {
        return INSTANCE;
    }

    /** Reads the system proxy settings again. */
    public synchronized void refresh() {
        String host = System.getProperty("http.proxyHost");
        int port;
        try {
            // A missing port falls back to -1, which isValid rejects.
            port = Integer.parseInt(System.getProperty("http.proxyPort", "-1"));
        } catch (NumberFormatException e) {
            port = -1;
        }
        ProxyInfo info = new ProxyInfo(host, port, System.getProperty("http.proxyUser"),
                System.getProperty("http.proxyPassword"));
        // An unusable setting clears any earlier proxy instead of keeping it. connectedViaProxy is
        // kept, so a new proxy counts as working if the old one did.
        proxyInfo = info.isValid() ? info : null;
    }

    /** Whether a proxy is known. */
    public synchronized boolean isReady() {
        return proxyInfo != null;
    }

    public synchronized ProxyInfo getProxyInfo() {
        return proxyInfo;
    }

    /** Forgets the proxy and whether it worked. */
    public synchronized void reset() {
        proxyInfo = null;
        connectedViaProxy = false;
    }

    /** Records whether the last linkd connection went through the proxy. */
    public synchronized void setConnected(boolean viaProxy) {
        // A direct connection (false) keeps linkd off the proxy until a connection through it is
        // recorded.
        connectedViaProxy = viaProxy;
    }

    /** Whether new linkd connections should go through the proxy. */
    public synchronized boolean isProxyEnabled() {
        // A proxy found by refresh alone is not enough; a connection through it must have been
        // recorded too.
        return proxyInfo != null && connectedViaProxy;
    }
}
