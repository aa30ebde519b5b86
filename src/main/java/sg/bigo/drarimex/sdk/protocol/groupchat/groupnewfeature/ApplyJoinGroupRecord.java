package sg.bigo.drarimex.sdk.protocol.groupchat.groupnewfeature;

import android.os.Parcel;
import android.os.Parcelable;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;
import sg.bigo.drarimex.sdk.proto.ProtoUtil;

import java.nio.ByteBuffer;

/**
 * One join request, sent both over the wire and through an Android Parcel. Both paths use the same
 * field order.
 */
public class ApplyJoinGroupRecord implements Parcelable, Marshallable {
    public static final Creator<ApplyJoinGroupRecord> CREATOR = new ApplyJoinGroupRecordCreator();
    public int finalAdmin;
    public int finalOpinion;
    public long gid;
    public String groupName;
    public int seqId;
    public int timeStamp;
    public int uid;
    public String words;

    @Override
    public int size() {
        // Example: 4 (uid) + 4 (seqId) + 8 (gid) = 16 before the strings, then 4 + 4 + 4 for
        // opinion, admin and timeStamp.
        return ((((((ProtoUtil.stringSize(this.words) + 16) + ProtoUtil.stringSize(this.groupName))
                + 4) + 4) + 4));
    }

    /**
     * Wire order is uid, seqId, gid, words, groupName, opinion, admin, timeStamp. size() and
     * unmarshall must keep this order. ApplyJoinGroupRecordV2 appends its fields after timeStamp.
     */
    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(this.uid);
        out.putInt(this.seqId);
        out.putLong(this.gid);
        // Both strings go through ProtoUtil.marshallString, whose width ProtoUtil.stringSize
        // counts in size(). Changing one helper means changing the other.
        ProtoUtil.marshallString(out, this.words);
        ProtoUtil.marshallString(out, this.groupName);
        out.putInt(this.finalOpinion);
        out.putInt(this.finalAdmin);
        out.putInt(this.timeStamp);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        // Nothing here catches BufferUnderflowException, so a truncated buffer escapes as that
        // exception.
        this.uid = in.getInt();
        this.seqId = in.getInt();
        this.gid = in.getLong();
        // unmarshallString reads what marshallString wrote, so the two strings must stay between
        // gid and finalOpinion.
        this.words = ProtoUtil.unmarshallString(in);
        this.groupName = ProtoUtil.unmarshallString(in);
        this.finalOpinion = in.getInt();
        this.finalAdmin = in.getInt();
        this.timeStamp = in.getInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parcel order matches marshall. Any reader of this parcel has to follow it.
        dest.writeInt(this.uid);
        dest.writeInt(this.seqId);
        dest.writeLong(this.gid);
        dest.writeString(this.words);
        dest.writeString(this.groupName);
        dest.writeInt(this.finalOpinion);
        dest.writeInt(this.finalAdmin);
        dest.writeInt(this.timeStamp);
    }
}
