package com.yy.sdk.protocol.recruit;

import android.os.Parcel;
import android.os.Parcelable;
import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.Marshallable;
import com.yy.sdk.proto.ProtoCodec;

import java.io.Serializable;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

/**
 * The short form of a job posting: id, title, the company and where it is (coordinates times 1e6),
 * when it was refreshed, the pay (type and range), the contact number and the posting's page.
 */
public class RecruitPositionInfoBrief implements Marshallable, Parcelable, Serializable {
    /**
     * Kept fixed so Java-serialized forms stay readable after compatible changes to the fields.
     */
    private static final long serialVersionUID = 1L;
    public long postId;
    public String postName;
    public String enterpriseName;
    public int longitude;
    public int latitude;
    public int refreshTime;
    public int salaryType;
    public int salaryLow;
    public int salaryUp;
    public String contactTel;
    public String url;

    public static final Parcelable.Creator<RecruitPositionInfoBrief> CREATOR = new Parcelable.Creator<RecruitPositionInfoBrief>() {
        @Override
        public RecruitPositionInfoBrief createFromParcel(Parcel in) {
            return new RecruitPositionInfoBrief(in);
        }

        @Override
        public RecruitPositionInfoBrief[] newArray(int size) {
            return new RecruitPositionInfoBrief[size];
        }
    };

    public RecruitPositionInfoBrief() {
    }

    /**
     * Used by CREATOR; fills the fields in readFromParcel's order.
     */
    RecruitPositionInfoBrief(Parcel in) {
        readFromParcel(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel order matches marshall's order and must match readFromParcel field for field.
        dest.writeLong(postId);
        dest.writeString(postName);
        dest.writeString(enterpriseName);
        dest.writeInt(longitude);
        dest.writeInt(latitude);
        dest.writeInt(refreshTime);
        dest.writeInt(salaryType);
        dest.writeInt(salaryLow);
        dest.writeInt(salaryUp);
        dest.writeString(contactTel);
        dest.writeString(url);
    }

    /**
     * RecruitPositionInfoBriefV2Creator reads the v1 part through this method, so changing its
     * order also changes the v2 Parcel layout.
     */
    @SuppressWarnings("unchecked")
    public void readFromParcel(Parcel in) {
        postId = in.readLong();
        postName = in.readString();
        enterpriseName = in.readString();
        longitude = in.readInt();
        latitude = in.readInt();
        refreshTime = in.readInt();
        salaryType = in.readInt();
        salaryLow = in.readInt();
        salaryUp = in.readInt();
        contactTel = in.readString();
        url = in.readString();
    }

    @Override
    public int size() {
        // Fixed part: postId (8) plus six ints (6 × 4 = 24) gives 32; the four strings add their
        // own encoded lengths.
        return 32
                + ProtoCodec.calcMarshallSize(postName)
                + ProtoCodec.calcMarshallSize(enterpriseName)
                + ProtoCodec.calcMarshallSize(contactTel)
                + ProtoCodec.calcMarshallSize(url);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        // The wire order puts the two name strings between postId and the ints; unmarshall must
        // read in exactly this order.
        out.putLong(postId);
        ProtoCodec.marshall(out, postName);
        ProtoCodec.marshall(out, enterpriseName);
        out.putInt(longitude);
        out.putInt(latitude);
        out.putInt(refreshTime);
        out.putInt(salaryType);
        out.putInt(salaryLow);
        out.putInt(salaryUp);
        ProtoCodec.marshall(out, contactTel);
        ProtoCodec.marshall(out, url);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            postId = in.getLong();
            postName = ProtoCodec.unMarshallShortString(in);
            enterpriseName = ProtoCodec.unMarshallShortString(in);
            longitude = in.getInt();
            latitude = in.getInt();
            refreshTime = in.getInt();
            salaryType = in.getInt();
            salaryLow = in.getInt();
            salaryUp = in.getInt();
            contactTel = ProtoCodec.unMarshallShortString(in);
            url = ProtoCodec.unMarshallShortString(in);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "RecruitPositionInfoBrief{"
                + "postId=" + postId
                + ", postName=" + postName
                + ", enterpriseName=" + enterpriseName
                + ", longitude=" + longitude
                + ", latitude=" + latitude
                + ", refreshTime=" + refreshTime
                + ", salaryType=" + salaryType
                + ", salaryLow=" + salaryLow
                + ", salaryUp=" + salaryUp
                + ", contactTel=" + contactTel
                + ", url=" + url
                + "}";
    }
}
