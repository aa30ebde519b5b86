/*
 * Decodes an inbound reply of a result code followed by a uid-keyed map of SelfReceptionistInfo,
 * read through ProtoUtil.readMap. Unlike ReceptionistListRes, it does not copy keys into the
 * entries. Encoding throws.
 */
package sg.bigo.drarimex.sdk.protocol.reception;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

import sg.bigo.drarimex.sdk.module.genera.SelfReceptionistInfo;
import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;
import sg.bigo.drarimex.sdk.proto.ProtoUtil;

public class SelfReceptionistListRes implements Marshallable {

	public int resCode;
	public Map<Integer, SelfReceptionistInfo> selfReceptionists = new HashMap<>();
	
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
		try {
			// A BufferUnderflowException from the int or the map read becomes InvalidProtocolData.
			// A truncated reply leaves resCode set if it was already read.
			resCode = in.getInt();
			ProtoUtil.readMap(in, selfReceptionists, Integer.class, SelfReceptionistInfo.class);
		} catch (BufferUnderflowException e) {
			throw new InvalidProtocolData(e);
		}
	}

}
