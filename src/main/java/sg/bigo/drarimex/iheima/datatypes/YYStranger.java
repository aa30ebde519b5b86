/*
 * A plain Parcelable record describing a caller or business, with shop, name, phone, rank, risk
 * flag, images, address and update time. The Parcel constructor and writeToParcel move all
 * eighteen fields in one fixed order, and CREATOR uses that constructor. isEmpty reports whether
 * every descriptive string is blank. toString gives a bracketed field dump.
 */
package sg.bigo.drarimex.iheima.datatypes;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class YYStranger implements Parcelable {

    /**
     * These are the values defined for phoneType. The class itself only stores and parcels the
     * number and never checks it against them.
     */
    public static final int PHONE_TYPE_MOBILE = 1;
    public static final int PHONE_TYPE_FAX = 2;
    public static final int PHONE_TYPE_TEL = 3;
    public static final int PHONE_TYPE_HOTLINE = 4;
    public static final int PHONE_TYPE_SMS = 8;
    public static final int PHONE_TYPE_OUTBOUND = 9;

    /**
     * PHONE_RANK_NO is 0, which is the default for an unset int, so a newly built stranger carries
     * that rank.
     */
    public static final int PHONE_RANK_OFFICIAL = 1;
    public static final int PHONE_RANK_EXACT = 2;
    public static final int PHONE_RANK_NORMAL = 3;
    public static final int PHONE_RANK_NO = 0;

    public long _id;
    public String shopId;
    public String name;
    public String phoneDesc;
    public int phoneType;
    public String phone;
    public String phoneLocal;
    public int phoneRank;
    public boolean highRisk;
    public int flagNum;
    public String flagType;
    public String logoUrl;
    public String imageUrl;
    public String addr;
    public String intro;
    public String web;
    public long lastUpdate;
    public String url;

    public YYStranger() {
    }

    /**
     * Must read in exactly writeToParcel's order. Note that url comes before lastUpdate, unlike
     * their declaration order.
     */
    public YYStranger(Parcel in) {
        _id = in.readLong();
        shopId = in.readString();
        name = in.readString();
        phoneDesc = in.readString();
        phoneType = in.readInt();
        phone = in.readString();
        phoneLocal = in.readString();
        phoneRank = in.readInt();
        // The boolean is carried as an int, and only the value 1 reads back as true.
        highRisk = in.readInt() == 1;
        flagNum = in.readInt();
        flagType = in.readString();
        logoUrl = in.readString();
        imageUrl = in.readString();
        addr = in.readString();
        intro = in.readString();
        web = in.readString();
        url = in.readString();
        lastUpdate = in.readLong();
    }

    public static final Parcelable.Creator<YYStranger> CREATOR = new Parcelable.Creator<YYStranger>() {
        @Override
        public YYStranger createFromParcel(Parcel source) {
            return new YYStranger(source);
        }

        @Override
        public YYStranger[] newArray(int size) {
            return new YYStranger[size];
        }
    };

    /**
     * Only ten descriptive strings are checked. _id, phone, phoneType, phoneRank, highRisk,
     * flagNum, url and lastUpdate are ignored, so a stranger holding only a phone number still
     * counts as empty.
     */
    public boolean isEmpty() {
        return TextUtils.isEmpty(shopId) && TextUtils.isEmpty(name) && TextUtils.isEmpty(phoneDesc) && TextUtils.isEmpty(phoneLocal) &&
                TextUtils.isEmpty(flagType) && TextUtils.isEmpty(logoUrl) && TextUtils.isEmpty(imageUrl) && TextUtils.isEmpty(addr) &&
                TextUtils.isEmpty(intro) && TextUtils.isEmpty(web);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flag) {
        out.writeLong(_id);
        out.writeString(shopId);
        out.writeString(name);
        out.writeString(phoneDesc);
        out.writeInt(phoneType);
        out.writeString(phone);
        out.writeString(phoneLocal);
        out.writeInt(phoneRank);
        // The boolean is encoded as 1 or 0 to match the int read in the Parcel constructor.
        out.writeInt(highRisk ? 1 : 0);
        out.writeInt(flagNum);
        out.writeString(flagType);
        out.writeString(logoUrl);
        out.writeString(imageUrl);
        out.writeString(addr);
        out.writeString(intro);
        out.writeString(web);
        out.writeString(url);
        out.writeLong(lastUpdate);
    }

    /**
     * The output has no url field.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("YYStranger [");
        sb.append("_id=").append(_id).append(", ");
        sb.append("shopId=").append(shopId).append(", ");
        sb.append("name=").append(name).append(", ");
        sb.append("phoneDesc=").append(phoneDesc).append(", ");
        sb.append("phoneType=").append(phoneType).append(", ");
        sb.append("phone=").append(phone).append(", ");
        sb.append("phoneLocal=").append(phoneLocal).append(", ");
        sb.append("phoneRank=").append(phoneRank).append(", ");
        sb.append("highRisk=").append(highRisk).append(", ");
        sb.append("flagNum=").append(flagNum).append(", ");
        sb.append("flagType=").append(flagType).append(", ");
        sb.append("logoUrl=").append(logoUrl).append(", ");
        sb.append("imageUrl=").append(imageUrl).append(", ");
        sb.append("addr=").append(addr).append(", ");
        sb.append("intro=").append(intro).append(", ");
        sb.append("web=").append(web).append(", ");
        sb.append("lastUpdate=").append(lastUpdate);
        sb.append("]");
        return sb.toString();
    }

}
