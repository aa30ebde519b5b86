/*
 * Describes one gift entry: its counts, type ids, name, image URL, group and sort key. It is
 * decoded from the wire, for example as the elements ProtoUtil.readList fills in
 * GetUserGiftListAck. It can also be passed on as a Parcelable that VGiftInfoCreator rebuilds.
 */
package sg.bigo.drarimex.sdk.protocol.chatroom.random.gift;

import android.os.Parcel;
import android.os.Parcelable;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;
import sg.bigo.drarimex.sdk.proto.ProtoUtil;

public class VGiftInfo implements Parcelable, Marshallable{
    public int vgift_count;
    public int vgift_typeid;
    public String vgift_name;
    public String img_url;
    public int vm_typeid;
    public int vm_count;

    public String vgift_group_name;

    public int vgift_groupid;

    public int sort_key;

    @Override
    public int size() {
        throw new UnsupportedOperationException();
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData{
        try {
            // Here the count comes before the type id, the reverse of VGiftExchangeInfo. The two
            // strings make every later offset depend on their encoded lengths.
            vgift_count = in.getInt();
            vgift_typeid = in.getInt();
            vgift_name = ProtoUtil.readString(in);
            img_url = ProtoUtil.readString(in);
            vm_typeid = in.getInt();
            vm_count = in.getInt();

            // The group fields and sort key are mandatory. A record that ends after vm_count fails
            // with InvalidProtocolData rather than leaving them at their defaults.
            vgift_group_name = ProtoUtil.readString(in);
            vgift_groupid = in.getInt();
            sort_key = in.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// writeToParcel keeps the same nine fields in the same order as unmarshall, and a reader
		// of the parcel must follow that order exactly.
		dest.writeInt(vgift_count);
        dest.writeInt(vgift_typeid);
        dest.writeString(vgift_name);
        dest.writeString(img_url);
        dest.writeInt(vm_typeid);
        dest.writeInt(vm_count);

        dest.writeString(vgift_group_name);
        dest.writeInt(vgift_groupid);
        dest.writeInt(sort_key);
	}

	public final static Creator<VGiftInfo> CREATOR = new VGiftInfoCreator();
	
	@Override
	public String toString() {
	    // Each entry starts with a newline, so a printed gift list shows one gift per line.
	    return "\n name=" + vgift_name + " type_id=" + vgift_typeid
	            + " count=" + vgift_count + " url=" + img_url + " vm_typeid=" + vm_typeid
	            + " vm_count=" + vm_count + " vgift_group_name=" + vgift_group_name
	            + " vgift_groupid=" + vgift_groupid + " sort_key=" + sort_key;
	}

}
