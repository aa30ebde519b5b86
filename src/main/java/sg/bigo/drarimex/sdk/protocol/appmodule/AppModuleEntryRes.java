/*
 * Response body that is only ever decoded. unmarshall() reads appId, seqId, a map of Integer to
 * Byte, and a trailing resCode byte. size() and marshall() throw UnsupportedOperationException.
 */
package sg.bigo.drarimex.sdk.protocol.appmodule;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;
import sg.bigo.drarimex.sdk.proto.ProtoUtil;

public class AppModuleEntryRes implements Marshallable {
	public int appId;
	public int seqId;
	public Map<Integer, Byte> modulesOpen = new HashMap<Integer, Byte>();
	public byte resCode;

	@Override
	public int size() {
		throw new UnsupportedOperationException();
	}

	@Override
	public ByteBuffer marshall(ByteBuffer out) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
		appId = in.getInt();
		seqId = in.getInt();
		// The map sits between seqId and resCode, so resCode can be read only after ProtoUtil has
		// consumed the whole map. A BufferUnderflowException is not caught in this method and
		// reaches the caller unchanged.
		ProtoUtil.unMarshall(in, modulesOpen, Integer.class, Byte.class);
		resCode = in.get();
	}

	@Override
	public String toString() {
		return "PCS_pullAppModuleEntryRes{" +
				"appId=" + appId +
				", seqId=" + seqId +
				", modulesOpen=" + modulesOpen +
				", resCode=" + resCode +
				'}';
	}
}
