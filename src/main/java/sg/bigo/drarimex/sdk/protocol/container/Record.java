/*
 * The wire form of one record is five ints in the order id, time, flags, status, extra, followed
 * by the data byte array encoded by ProtoUtil. size, marshall and unmarshall must all keep that
 * same layout.
 */
package sg.bigo.drarimex.sdk.protocol.container;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;
import sg.bigo.drarimex.sdk.proto.ProtoUtil;

public class Record implements Marshallable {
	public int id;
	public int time;
	public int flags;
	public int status;
	public int extra;
	public byte[] data;

	@Override
	public int size() {
		// The five ints take 20 bytes, and ProtoUtil adds its own count for the data array.
		return 4 * 5 + ProtoUtil.byteArraySize(data);
	}

	@Override
	public ByteBuffer marshall(ByteBuffer out) {
		out.putInt(this.id);
		out.putInt(this.time);
		out.putInt(this.flags);
		out.putInt(this.status);
		out.putInt(this.extra);
		ProtoUtil.marshallByteArray(out, this.data);
		return out;
	}

	@Override
	public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
		try {
			this.id = in.getInt();
			this.time = in.getInt();
			this.flags = in.getInt();
			this.status = in.getInt();
			this.extra = in.getInt();
			this.data = ProtoUtil.unmarshallByteArray(in);
		} catch (BufferUnderflowException e) {
			e.printStackTrace();
			// The stack trace is printed first, then the underflow is rethrown as
			// InvalidProtocolData, so callers see the protocol error type.
			throw new InvalidProtocolData(e);
		}
	}
}
