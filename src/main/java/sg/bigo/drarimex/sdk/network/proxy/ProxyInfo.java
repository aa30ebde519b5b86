package sg.bigo.drarimex.sdk.network.proxy;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.net.InetSocketAddress;

import sg.bigo.drarimex.sdk.util.NetworkUtil;

/**
 * Store information used to get proxy server connection.
 * 
 */
public class ProxyInfo implements Parcelable {
	
    /** The proxy ip for connection when online. */
    private int mProxyIp = 0;

    /** The proxy port number used together with proxy ip. */
    private short mProxyPort = 0;

    /** The auth username. */
    private String mAuthUserName;
    
    /** The auth password. */
    private String mAuthPassword;

    /** The proxy ip:port string, built from ip and port. */
    private String mProxyIpStr = null;

    /**
     * Parcel readers obtain instances through this creator, so the field must stay public, static
     * and named CREATOR.
     */
    public static final Parcelable.Creator<ProxyInfo> CREATOR = new ProxyInfoCreator();

    /**
     * @param proxyIp
     *            A integer standing for proxy ip.
     * @param proxyPort
     *            A short standing for proxy port.
     */
    public ProxyInfo(int proxyIp, short proxyPort, String authUserName, String authPassword) {
        mProxyIp = proxyIp;
        mProxyPort = proxyPort;
        mAuthUserName = authUserName;
        mAuthPassword = authPassword;

        // The display string is built once here and not rebuilt, because the fields have no
        // setters and never change after construction.
        mProxyIpStr = NetworkUtil.intToIp(mProxyIp) + ":" + mProxyPort;
    }

    /**
     * Create proxy info from a parcel.
     * 
     * @param src
     *            The parcel for parsing.
     */
    public ProxyInfo(Parcel src) {
        mProxyIp = src.readInt();
        // The port is written as an int and cut back to a short here; the two must match
        // writeToParcel field for field.
        mProxyPort = (short) src.readInt();
        mAuthUserName = src.readString();
        mAuthPassword = src.readString();

        // Rebuilt after reading so toString works the same for parcelled and directly built
        // instances.
        mProxyIpStr = NetworkUtil.intToIp(mProxyIp) + ":" + mProxyPort;
    }

    /**
     * Get the proxy ip setting.
     * 
     * @return A integer for proxy address.
     */
    public int getProxyIp() {
        return mProxyIp;
    }

    /**
     * Get proxy port setting.
     * 
     * @return A short for setting proxy port.
     */
    public short getProxyPort() {
        return mProxyPort;
    }

    /**
     * Get socket address from setting.
     * 
     * @return A socket address object encapsulate proxy ip and port.
     */
    public InetSocketAddress getSocketAddress() {
        // The port is a signed short, so values above 32767 are stored negative and are
        // widened back to their unsigned value here.
        return new InetSocketAddress(NetworkUtil.intToIp(mProxyIp), mProxyPort & 0xFFFF);
    }

    /**
     * @return Return true if auth parameter are set.
     */
    public boolean isAuthEnabled() {
        // Auth counts as enabled only when both name and password are non-null and non-empty; one
        // alone is ignored.
        return ((!TextUtils.isEmpty(mAuthUserName)) && (!TextUtils
                .isEmpty(mAuthPassword)));
    }

    /**
     * @return Auth user name.
     */
    public String getUserName() {
        return mAuthUserName;
    }

    /**
     * @return Auth password.
     */
    public String getPassword() {
        return mAuthPassword;
    }

    @Override
    public String toString() {
        // Returns the cached "ip:port" text, not credentials, so it can go into logs without the
        // password.
        return mProxyIpStr;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order here is the wire format read by the Parcel constructor; change both
        // together.
        dest.writeInt(mProxyIp);
        dest.writeInt(mProxyPort);
        dest.writeString(mAuthUserName);
        dest.writeString(mAuthPassword);
    }
}
