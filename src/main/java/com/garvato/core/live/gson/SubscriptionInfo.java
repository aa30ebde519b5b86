package com.garvato.core.live.gson;

import android.os.Parcel;

/**
 * A show of an anchor the user subscribed to; liveSource names where it comes from.
 */
public class SubscriptionInfo extends BaseLiveItemInfo {
    public String liveSource;

    public SubscriptionInfo() {
    }

    SubscriptionInfo(Parcel in) {
        super(in);
        // Read after the base fields because writeToParcel writes liveSource last.
        liveSource = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(liveSource);
    }

    @Override
    public String toString() {
        return "SubscriptionInfo{sid=" + sid + ", ssid=" + ssid + ", liveName=" + liveName + "}";
    }

    /**
     * Android looks up this field by the name CREATOR to rebuild the object from a parcel.
     */
    public static final Creator<SubscriptionInfo> CREATOR = new Creator<SubscriptionInfo>() {
        @Override
        public SubscriptionInfo createFromParcel(Parcel in) {
            return new SubscriptionInfo(in);
        }

        @Override
        public SubscriptionInfo[] newArray(int size) {
            return new SubscriptionInfo[size];
        }
    };
}
