package sg.bigo.drarimex.message;

import android.os.Parcel;
import android.os.Parcelable;

import java.nio.ByteBuffer;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;
import sg.bigo.drarimex.sdk.proto.ProtoUtil;

/**
 * 消息中关键词的结构
 */
public class MessageUserEntity implements Parcelable, Marshallable {

    public static final String TAG = "MessageUserEntity";
    public int uid;

    public int start;

    public int end;

    public String displayName;
    public boolean displayNameCorrect;

    public MessageUserEntity(){

    }

    /**
     * Field order must match writeToParcel; the boolean travels as an int where only 1 means true.
     */
    public MessageUserEntity(Parcel source) {
        uid = source.readInt();
        start = source.readInt();
        end = source.readInt();
        displayName = source.readString();
        displayNameCorrect = source.readInt() == 1;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(uid);
        dest.writeInt(start);
        dest.writeInt(end);
        dest.writeString(displayName);
        dest.writeInt(displayNameCorrect ? 1 : 0);
    }

    @Override
    public int size() {
        // 16 bytes are the four ints (uid, start, end and the flag) at 4 bytes each, plus the
        // encoded name.
        return 16 + ProtoUtil.stringSize(displayName);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        // Wire order is uid, start, end, name, flag; unmarshall and size depend on it.
        out.putInt(uid);
        out.putInt(start);
        out.putInt(end);
        ProtoUtil.putString(out, displayName);
        out.putInt(displayNameCorrect ? 1 : 0);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        uid = in.getInt();
        start = in.getInt();
        end = in.getInt();
        displayName = ProtoUtil.getString(in);
        // Any value other than 1 reads as false.
        displayNameCorrect = in.getInt() == 1;
    }

    public static final Parcelable.Creator<MessageUserEntity> CREATOR = new UserEntityCreator();

    @Override
    public String toString() {
        return "uid:" + uid + ", start:" + start + ", end:" + end + ", displayName:" + displayName + ", correct:" + displayNameCorrect;
    }
}
