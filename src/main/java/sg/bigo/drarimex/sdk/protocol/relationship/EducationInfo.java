package sg.bigo.drarimex.sdk.protocol.relationship;

import android.os.Parcel;
import android.os.Parcelable;
import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;
import sg.bigo.drarimex.sdk.proto.ProtoUtil;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

/**
 * One school of a user's education: level, from and until when, school, faculty and major.
 */
public class EducationInfo implements Marshallable, Parcelable {
    public static final Parcelable.Creator<EducationInfo> CREATOR = new Parcelable.Creator<EducationInfo>() {
        @Override
        public EducationInfo createFromParcel(Parcel source) {
            return new EducationInfo(source);
        }

        @Override
        public EducationInfo[] newArray(int size) {
            return new EducationInfo[size];
        }
    };

    public int dataId;
    public byte eduLevel;
    public int startTime;
    public int endTime;
    public String school;
    public String faculty;
    public String major;

    public EducationInfo() {
    }

    /**
     * Used by CREATOR. It fills the new object through readFromParcel.
     */
    EducationInfo(Parcel in) {
        readFromParcel(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Order is dataId, the eduLevel byte, the two times, then the three strings. This differs from
     * CareerInfo, where the strings come before the times.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(dataId);
        dest.writeByte(eduLevel);
        dest.writeInt(startTime);
        dest.writeInt(endTime);
        dest.writeString(school);
        dest.writeString(faculty);
        dest.writeString(major);
    }

    @SuppressWarnings("unchecked")
    public void readFromParcel(Parcel in) {
        dataId = in.readInt();
        eduLevel = in.readByte();
        startTime = in.readInt();
        endTime = in.readInt();
        school = in.readString();
        faculty = in.readString();
        major = in.readString();
    }

    /**
     * 13 = 4 (dataId) + 1 (eduLevel) + 4 (startTime) + 4 (endTime). The three strings are added
     * after it.
     */
    @Override
    public int size() {
        return 13
                + ProtoUtil.calcMarshallSize(school)
                + ProtoUtil.calcMarshallSize(faculty)
                + ProtoUtil.calcMarshallSize(major);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(dataId);
        // eduLevel is a single byte on the wire, so changing its type changes every later offset.
        out.put(eduLevel);
        out.putInt(startTime);
        out.putInt(endTime);
        ProtoUtil.marshall(out, school);
        ProtoUtil.marshall(out, faculty);
        ProtoUtil.marshall(out, major);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        // Underflow becomes InvalidProtocolData. Fields already decoded keep their new values.
        try {
            dataId = in.getInt();
            eduLevel = in.get();
            startTime = in.getInt();
            endTime = in.getInt();
            school = ProtoUtil.unMarshallShortString(in);
            faculty = ProtoUtil.unMarshallShortString(in);
            major = ProtoUtil.unMarshallShortString(in);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "EducationInfo{"
                + "dataId=" + dataId
                + ", eduLevel=" + eduLevel
                + ", startTime=" + startTime
                + ", endTime=" + endTime
                + ", school=" + school
                + ", faculty=" + faculty
                + ", major=" + major
                + "}";
    }
}
