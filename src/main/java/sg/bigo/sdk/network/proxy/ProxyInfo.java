package sg.bigo.sdk.network.proxy;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import sg.bigo.svcapi.proxy.IProxyInfo;

/**
 * An HTTP proxy: host and port, and the user name and password it asks for, if any.
 */
public class ProxyInfo implements IProxyInfo {
    private final String host;
    private final int port;
    private final String userName;
    private final String password;

    public ProxyInfo(String host, int port, String userName, String password) {
        this.host = host;
        this.port = port;
        this.userName = userName;
        this.password = password;
    }

    public String getHost() {
        return host;
    }

    public int getPort() {
        return port;
    }

    public boolean isValid() {
        // Only ports 1 to 65535 with a non-empty host count.
        return host != null && host.length() > 0 && port > 0 && port < 65536;
    }

    /** The Basic credentials for a Proxy-Authorization header, or null without a user name. */
    public String getAuthorization() {
        if (userName == null || userName.length() == 0) {
            return null;
        }
        // Without a password this encodes "user:". NO_WRAP keeps the header on one line. For
        // example, "a:b" gives "YTpi".
        String plain = userName + ":" + (password == null ? "" : password);
        return Base64.encodeToString(plain.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    /** The host as an IPv4 int with its first byte lowest, 0 when it is no IPv4 literal. */
    @Override
    public int getProxyIp() {
        if (host == null) {
            return 0;
        }
        String[] parts = host.split("\\.");
        if (parts.length != 4) {
            return 0;
        }
        int ip = 0;
        try {
            for (int i = 0; i < 4; i++) {
                int b = Integer.parseInt(parts[i]);
                if (b < 0 || b > 255) {
                    return 0;
                }
                ip |= b << (8 * i);
            }
        } catch (NumberFormatException e) {
            return 0;
        }
        return ip;
    }

    @Override
    public short getProxyPort() {
        // Only the low 16 bits are kept, so ports above 32767 come out negative, e.g. 65535 as -1.
        return (short) port;
    }

    @Override
    public String getUserName() {
        return userName;
    }

    @Override
    public String getPassword() {
        return password;
    }

    @Override
    public String toString() {
        return "ProxyInfo(" + host + ":" + port + ")";
    }
}
