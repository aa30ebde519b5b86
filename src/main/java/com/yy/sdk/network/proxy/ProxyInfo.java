/*
 * Holds a proxy's address as an int, its port as a short and an optional login, and carries them
 * across processes as a Parcelable. The value constructor also builds the "ip:port" text that
 * toString returns; getSocketAddress turns the int into address text through FileUtil2 and widens
 * the port. writeToParcel and the Parcel constructor must handle the same four fields in the same
 * order.
 */
package com.yy.sdk.network.proxy;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.yy.sdk.util.FileUtil2;

import java.net.InetSocketAddress;

public class ProxyInfo implements Parcelable {
    /**
     * Set in the static block to a ProxyInfoCreator; Android's Parcel reads this field to rebuild
     * instances.
     */
    public static final Creator<ProxyInfo> CREATOR;
    private String mAuthPassword;
    private String mAuthUserName;
    private int mProxyIp;
    private String mProxyIpStr;
    /**
     * Ports above 32767 do not fit a signed short and are held as negative values.
     */
    private short mProxyPort;

    static {
        CREATOR = new ProxyInfoCreator();
    }

    public ProxyInfo(int proxyIp, short proxyPort, String userName, String password) {
        this.mProxyIp = 0;
        this.mProxyPort = (short) 0;
        this.mProxyIpStr = null;
        this.mProxyIp = proxyIp;
        this.mProxyPort = proxyPort;
        this.mAuthUserName = userName;
        this.mAuthPassword = password;
        this.mProxyIpStr = FileUtil2.intToIp(this.mProxyIp) + ":" + this.mProxyPort;
    }

    public ProxyInfo(Parcel source) {
        this.mProxyIp = 0;
        this.mProxyPort = (short) 0;
        this.mProxyIpStr = null;
        // Fields are read in the order writeToParcel writes them: address, port, user name,
        // password.
        this.mProxyIp = source.readInt();
        this.mProxyPort = (short) source.readInt();
        this.mAuthUserName = source.readString();
        this.mAuthPassword = source.readString();
    }

    public int getProxyIp() {
        return this.mProxyIp;
    }

    public short getProxyPort() {
        return this.mProxyPort;
    }

    public InetSocketAddress getSocketAddress() {
        // The port is a signed short, so ports above 32767 are stored negative and are widened
        // back to their unsigned value here.
        return new InetSocketAddress(FileUtil2.intToIp(this.mProxyIp), this.mProxyPort & 0xFFFF);
    }

    public boolean isAuthEnabled() {
        // Auth counts as enabled only when both the user name and the password are non-empty; if
        // either is missing it is off.
        return (TextUtils.isEmpty(this.mAuthUserName) || TextUtils.isEmpty(this.mAuthPassword)) ? false : true;
    }

    public String getUserName() {
        return this.mAuthUserName;
    }

    public String getPassword() {
        return this.mAuthPassword;
    }

    @Override
    public String toString() {
        return this.mProxyIpStr;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.mProxyIp);
        // The short is widened to an int with its sign, and the Parcel constructor casts it back:
        // port 40000, held as -25536, travels as -25536 and comes back unchanged.
        dest.writeInt(this.mProxyPort);
        dest.writeString(this.mAuthUserName);
        dest.writeString(this.mAuthPassword);
    }
}
