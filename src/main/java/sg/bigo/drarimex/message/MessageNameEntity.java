package sg.bigo.drarimex.message;

import android.os.Parcel;
import android.os.Parcelable;

import java.nio.ByteBuffer;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;
import sg.bigo.drarimex.sdk.proto.ProtoUtil;

/**
 * 主消息显示的昵称对象
 */
public class MessageNameEntity implements Parcelable, Marshallable {

    public static final String TAG = "MessageNameEntity";
    public String displayName;  //主消息显示时的名称
    public String groupName;

    public MessageNameEntity() {

    }

    /**
     * Must read fields in the same order writeToParcel writes them.
     */
    public MessageNameEntity(Parcel source) {
        displayName = source.readString();
        groupName = source.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(displayName);
        dest.writeString(groupName);
    }

    /**
     * Size is the two encoded strings only, and must match what marshall writes.
     */
    @Override
    public int size() {
        return ProtoUtil.stringSize(displayName) + ProtoUtil.stringSize(groupName);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        ProtoUtil.putString(out, displayName);
        ProtoUtil.putString(out, groupName);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        // Reads in marshall order: displayName, then groupName.
        displayName = ProtoUtil.getString(in);
        groupName = ProtoUtil.getString(in);
    }

    /**
     * Creator used by Parcel to rebuild instances through the Parcel constructor.
     */
    public static final Parcelable.Creator<MessageNameEntity> CREATOR = new NameEntityCreator();
}
