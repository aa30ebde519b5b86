package sg.bigo.svcapi.proxy;

/**
 * The HTTP proxy set for the app: address and port, and the credentials it asks for.
 */
public interface IProxyInfo {

    /** The proxy's IPv4 address as an int, or 0 when no proxy is set. */
    int getProxyIp();

    /**
     * A short holds ports above 32767 as negative values, so read the port with & 0xFFFF.
     */
    short getProxyPort();

    String getUserName();

    String getPassword();
}
