package sg.bigo.drarimex.sdk.protocol.container;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.Vector;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;
import sg.bigo.drarimex.sdk.proto.ProtoUtil;

/**
 * Size counts a 4-byte int ahead of the collection; marshall writes version there and
 * unmarshall reads it into version.
 */
public class RecordList implements Marshallable {
	public int version;
	public Vector<Record> records = new Vector<Record>();

	@Override
	public int size() {
		return 4 + ProtoUtil.collectionSize(records);
	}

	@Override
	public ByteBuffer marshall(ByteBuffer out) {
		// This slot carries the version, read back by unmarshall.
		out.putInt(version);
		ProtoUtil.marshallCollection(out, records, Record.class);
		return out;
	}

	@Override
	public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
		try {
			this.version = in.getInt();
			// Records are appended to the existing vector, not replacing earlier contents.
			ProtoUtil.unmarshallCollection(in, records, Record.class);
		} catch (BufferUnderflowException e) {
			throw new InvalidProtocolData(e);
		}
	}
}
