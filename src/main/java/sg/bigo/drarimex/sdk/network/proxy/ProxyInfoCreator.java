/*
 * Rebuilds ProxyInfo objects from a Parcel through the ProxyInfo parcel constructor, which must
 * read ip, port and both strings in writeToParcel's order.
 */
package sg.bigo.drarimex.sdk.network.proxy;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The Parcelable wrapper for Creator.
 * 
 */
final class ProxyInfoCreator implements Parcelable.Creator {

    public Object createFromParcel(Parcel in) {
        return createProxyInfo(in);
    }

    public Object[] newArray(int size) {
        return newProxyInfoArray(size);
    }

    public ProxyInfo[] newProxyInfoArray(int size) {
        return new ProxyInfo[size];
    }

    public ProxyInfo createProxyInfo(Parcel in) {
        return new ProxyInfo(in);
    }
}
