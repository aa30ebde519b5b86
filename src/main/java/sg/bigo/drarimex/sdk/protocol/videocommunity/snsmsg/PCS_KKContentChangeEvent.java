/*
 * Represents one content-change event that can travel both over the binary protocol and through
 * Android Parcels. Both encodings use the same field order: id, type, op_type, uid, name, payload,
 * postId, ownerId, timestamp. Each reader must stay in step with its writer. NotifyListResponse
 * and ContentChangeWrapper embed this event by calling its marshall and unmarshall in sequence
 * with their own fields.
 */
package sg.bigo.drarimex.sdk.protocol.videocommunity.snsmsg;

import android.os.Parcel;
import android.os.Parcelable;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;
import sg.bigo.drarimex.sdk.proto.ProtoUtil;

public class PCS_KKContentChangeEvent implements Parcelable, Marshallable {
	public final static int uri = 0xC851D;
	public long id;
	public byte type;
	public byte op_type;
	public int uid;
	public String name = "";
	public String payload = "";
	public long postId;
	public int ownerId;
	public long timestamp;

	/**
	 * Returns true only for type values 1, 2, 3, 5 and 6, and isNotiType checks the same set.
	 */
	public boolean isAcceptType() {
		if (type == 1
				|| type == 2
				|| type == 3
				|| type == 5
				|| type == 6) {
			return true;
		}
		return false;
	}

	public boolean isNotiType() {
		if (type == 1
				|| type == 2
				|| type == 3
				|| type == 5
				|| type == 6) {
			return true;
		}
		return false;
	}

	@Override
	public int size() {
		// The fixed fields add up to 8+1+1+4+8+4+8 = 34 bytes, plus the encoded lengths of name
		// and payload.
		return 8 + 1 + 1 + 4 + ProtoUtil.calcMarshallSize(name) + ProtoUtil.calcMarshallSize(payload) + 8
				+ 4 + 8;
	}

	@Override
	public ByteBuffer marshall(ByteBuffer out) {
		out.putLong(id);
		out.put(type);
		out.put(op_type);
		out.putInt(uid);
		ProtoUtil.marshall(out, name);
		ProtoUtil.marshall(out, payload);
		out.putLong(postId);
		out.putInt(ownerId);
		out.putLong(timestamp);
		return out;
	}

	@Override
	public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
		try {
			id = in.getLong();
			type = in.get();
			op_type = in.get();
			uid = in.getInt();
			// Both strings are read with unMarshallShortString, so any change to how marshall
			// writes name or payload must keep this reader in step.
			name = ProtoUtil.unMarshallShortString(in);
			payload = ProtoUtil.unMarshallShortString(in);
			postId = in.getLong();
			ownerId = in.getInt();
			timestamp = in.getLong();
		} catch (BufferUnderflowException e) {
			// When a later read runs out of bytes, earlier fields keep the values already decoded.
			throw new InvalidProtocolData(e);
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(id);
		dest.writeByte(type);
		dest.writeByte(op_type);
		dest.writeInt(uid);
		dest.writeString(name);
		dest.writeString(payload);
		dest.writeLong(postId);
		dest.writeInt(ownerId);
		dest.writeLong(timestamp);
	}

	/**
	 * This must read in exactly the order writeToParcel writes, because a Parcel is read back
	 * sequentially with no field names.
	 */
	public void readFromParcel(Parcel source) {
		id = source.readLong();
		type = source.readByte();
		op_type = source.readByte();
		uid = source.readInt();
		name = source.readString();
		payload = source.readString();
		postId = source.readLong();
		ownerId = source.readInt();
		timestamp = source.readLong();
	}

	public static final Parcelable.Creator<PCS_KKContentChangeEvent> CREATOR = new ContentChangeEventCreator();

	public PCS_KKContentChangeEvent() {
	}

	/**
	 * ContentChangeEventCreator reaches this constructor when a Parcel is unpacked.
	 */
	PCS_KKContentChangeEvent(Parcel in) {
		readFromParcel(in);
	}
	
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("id:").append(id)
		  .append(" type:").append(type)
		  .append(" op_type:").append(op_type)
		  .append(" uid:").append(uid)
		  .append(" nickname:").append(name)
		  .append(" payload:").append(payload)
		  .append(" postId:").append(postId)
		  .append(" ownerId:").append(ownerId)
		  .append(" timestamp:").append(timestamp);
		return sb.toString();
	}
}
