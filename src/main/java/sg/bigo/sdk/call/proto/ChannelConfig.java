/*
 * Describes a channel for one app and user, with frame width and height, a bitrate and flags, as a
 * 20-byte record. flags is written last and is optional on read: with fewer than four bytes left
 * after bitrate it keeps its current value, which is 0 on a new instance.
 */
package sg.bigo.sdk.call.proto;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.Marshallable;

public class ChannelConfig implements Marshallable {
	public int appId;
	public int uid;
	public short width;
	public short height;
	public int bitrate;
	public int flags = 0;
	
	@Override
	public int size() {
		// Four ints (appId, uid, bitrate, flags) and two shorts (width, height): 16 + 4 = 20.
		return 4 * 4 + 2 * 2;
	}

	@Override
	public ByteBuffer marshall(ByteBuffer out) {
		out.putInt(appId);
		out.putInt(uid);
		out.putShort(width);
		out.putShort(height);
		out.putInt(bitrate);
		out.putInt(flags);
		return out;
	}

	@Override
	public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
		try {
			appId = in.getInt();
			uid = in.getInt();
			width = in.getShort();
			height = in.getShort();
			bitrate = in.getInt();
			if (in.remaining() >= 4)
				flags = in.getInt();
		} catch (BufferUnderflowException e) {
			throw new InvalidProtocolData(e);
		}
	}
}
