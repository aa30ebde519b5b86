/*
 * Describes an account restriction, with its status, expiry and length, and estimates the time
 * left by pairing a server timestamp with the device's elapsed-realtime clock. It is Parcelable
 * for passing between processes and Serializable because AppUserData saves it inside its own file.
 */
package sg.bigo.drarimex.sdk.config;

import android.os.Parcel;
import android.os.Parcelable;
import android.os.SystemClock;

import java.io.Serializable;

public class FrozenInfo implements Parcelable, Serializable {
    public static final int ENUM_STATUS_NORMAL = 0;//正常使用
    public static final int ENUM_STATUS_FROZEN = 1;//被限制
    public static final int ENUM_STATUS_FORBIDDEN = 2;//封禁
    /**
     * Must match the data already saved, since AppUserData's stored object graph includes this
     * class.
     */
    private static final long serialVersionUID = 2L;
    public int status;
    public int expireTime;
    public int nowServer;
    public int frozenLength;
    public int nowLocal;
    public int uid;

    public boolean isFrozen() {
        return status == ENUM_STATUS_FROZEN;
    }

    public boolean isForbidden() {
        return status == ENUM_STATUS_FORBIDDEN;
    }

    public int getRemainTime() {
        // Server time is estimated as nowServer plus the local seconds since nowLocal, then
        // subtracted from expireTime. Example: nowLocal 1000, nowServer 500000, expireTime 503600
        // and a clock now at 1600 s give 500600 as server time and 3000 left; the result goes
        // negative once expired.
        int nowLocalSec = (int) (SystemClock.elapsedRealtime() / 1000);
        nowLocalSec = nowLocalSec - nowLocal + nowServer;
        return expireTime - nowLocalSec;
    }

    public int getFrozenTimeInHours() {
        // Integer division truncates: a frozenLength of 5400 gives 1.
        return frozenLength / 3600;
    }

    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("FrozenInfo [status=").append(status);
        stringBuilder.append(", expireTime=").append(expireTime);
        stringBuilder.append(", nowServer=").append(nowServer);
        stringBuilder.append(", frozenLength=").append(frozenLength);
        stringBuilder.append(", nowLocal=").append(nowLocal);
        stringBuilder.append(", uid=").append(uid);
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.status);
        dest.writeInt(this.expireTime);
        dest.writeInt(this.nowServer);
        dest.writeInt(this.frozenLength);
        dest.writeInt(this.nowLocal);
        dest.writeInt(this.uid);
    }

    public void readFromParcel(Parcel in) {
        // Reads in exactly the order writeToParcel writes.
        status = in.readInt();
        expireTime = in.readInt();
        nowServer = in.readInt();
        frozenLength = in.readInt();
        nowLocal = in.readInt();
        uid = in.readInt();
    }

    public static final Parcelable.Creator<FrozenInfo> CREATOR =
            new Parcelable.Creator<FrozenInfo>() {
                public FrozenInfo createFromParcel(Parcel in) {
                    return new FrozenInfo(in);
                }

                public FrozenInfo[] newArray(int size) {
                    return new FrozenInfo[size];
                }
            };

    public FrozenInfo() {
        // Stamps nowLocal with the current elapsed seconds, so getRemainTime measures from
        // creation; nowServer is set separately.
        nowLocal = (int) (SystemClock.elapsedRealtime() / 1000);
    }

    public FrozenInfo(FrozenInfo fi) {
        // nowLocal is copied from the source, not taken from the clock, so it stays paired with
        // the copied nowServer; a null source leaves every field zero, status included.
        if (null != fi) {
            this.status = fi.status;
            this.expireTime = fi.expireTime;
            this.nowServer = fi.nowServer;
            this.frozenLength = fi.frozenLength;
            this.nowLocal = fi.nowLocal;
            this.uid = fi.uid;
        }
    }

    private FrozenInfo(Parcel in) {
        readFromParcel(in);
    }
}
