/*
 * Holds a connected flag, a proxy address and port, and two auth strings, and passes them through
 * an Android Parcel. The no-argument constructor starts out connected with zeroed proxy values and
 * empty strings.
 */
package sg.bigo.sdk.call.data;

import android.os.Parcel;
import android.os.Parcelable;

public class LinkInfo implements Parcelable {
    public boolean mIsLinkConnected;
    public int mLinkProxyIp;
    public short mLinkProxyPort;
    public String mLinkAuthUserName;
    public String mLinkAuthPassword;

    public LinkInfo() {
        mIsLinkConnected = true;
        mLinkProxyIp = 0;
        mLinkProxyPort = 0;
        mLinkAuthUserName = "";
        mLinkAuthPassword = "";
    }

    public static final Creator<LinkInfo> CREATOR = new LinkInfoCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The flag goes out as a single byte, 1 or 0, and readFromParcel treats only 1 as true.
        dest.writeByte((byte) (mIsLinkConnected ? 1 : 0));
        dest.writeInt(mLinkProxyIp);
        // The short port is widened to int on the way out and cast back to short on the way in, so
        // its value and sign survive. For example, 8080 returns as 8080 and -1 returns as -1.
        dest.writeInt(mLinkProxyPort);
        dest.writeString(mLinkAuthUserName);
        dest.writeString(mLinkAuthPassword);
    }

    public void readFromParcel(Parcel in) {
        mIsLinkConnected = in.readByte() == 1;
        mLinkProxyIp = in.readInt();
        mLinkProxyPort = (short) in.readInt();
        mLinkAuthUserName = in.readString();
        mLinkAuthPassword = in.readString();
    }

    LinkInfo(Parcel in) {
        readFromParcel(in);
    }
}
