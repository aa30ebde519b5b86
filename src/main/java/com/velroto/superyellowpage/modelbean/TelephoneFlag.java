package com.velroto.superyellowpage.modelbean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The flag users gave a number (fraud, advertising, ...) and how many users gave it.
 */
public class TelephoneFlag implements Parcelable {

    private String type;
    /**
     * The count is 0 when unset, the same value as a flag no user gave.
     */
    private int num;

    public TelephoneFlag() {
    }

    /**
     * Read in the order written: type, then count. Changing one side alone reads a string where an
     * int was written.
     */
    protected TelephoneFlag(Parcel in) {
        type = in.readString();
        num = in.readInt();
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(type);
        dest.writeInt(num);
    }

    public static final Parcelable.Creator<TelephoneFlag> CREATOR = new Parcelable.Creator<TelephoneFlag>() {
        @Override
        public TelephoneFlag createFromParcel(Parcel in) {
            return new TelephoneFlag(in);
        }

        @Override
        public TelephoneFlag[] newArray(int size) {
            return new TelephoneFlag[size];
        }
    };

    @Override
    public String toString() {
        return "TelephoneFlag [" + "type=" + type
                + ", num=" + num + "]";
    }
}
