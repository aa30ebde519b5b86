package sg.bigo.drarimex.sdk.protocol.groupchat;

import android.os.Parcel;
import android.os.Parcelable;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;
import sg.bigo.drarimex.sdk.proto.ProtoUtil;

/**
 * One group notice: its author's uid and name, the text, when it was posted and when it was last
 * changed. The wire and the Parcel carry the fields in the same order.
 */
public class GroupNoticeResInfo implements Marshallable, Parcelable {
    /**
     * GroupNoticeResInfoCreator must read uid, userName, content, time and updateTime in
     * writeToParcel's order.
     */
    public static final Parcelable.Creator CREATOR = new GroupNoticeResInfoCreator();

    public int uid;
    public String userName;
    public String content;
    public long time;
    public long updateTime;

    @Override
    public int size() {
        // 4 for uid and 16 for the two longs, plus the two strings' marshalled sizes.
        return 4 + ProtoUtil.calcMarshallSize(userName) + ProtoUtil.calcMarshallSize(content) + 8 + 8;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        // Wire order must match unmarshall. Both strings sit between uid and the longs.
        out.putInt(uid);
        ProtoUtil.marshall(out, userName);
        ProtoUtil.marshall(out, content);
        out.putLong(time);
        out.putLong(updateTime);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            uid = in.getInt();
            userName = ProtoUtil.unMarshallShortString(in);
            // Two strings in a row: swapping them still parses but exchanges name and text.
            content = ProtoUtil.unMarshallShortString(in);
            time = in.getLong();
            updateTime = in.getLong();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public int describeContents() {
        // 0 means the Parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the creator's read order.
        dest.writeInt(uid);
        dest.writeString(userName);
        dest.writeString(content);
        dest.writeLong(time);
        dest.writeLong(updateTime);
    }

    @Override
    public String toString() {
        return "GroupNoticeResInfo{uid=" + (uid & 0xFFFFFFFFL) + ", userName=" + userName
                + ", content=" + content + ", time=" + time + ", updateTime=" + updateTime + "}";
    }
}
