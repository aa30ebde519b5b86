/*
 * Decodes an inbound list reply: a result code, then a map from uid to ReceptionistInfo that
 * ProtoUtil.readMap reads into the preallocated field. Each entry's uid is then set from its key.
 * Encoding throws.
 */
package sg.bigo.drarimex.sdk.protocol.reception;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

import sg.bigo.drarimex.sdk.module.genera.ReceptionistInfo;
import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;
import sg.bigo.drarimex.sdk.proto.ProtoUtil;

public class ReceptionistListRes implements Marshallable {

	public int resCode;
	public Map<Integer, ReceptionistInfo> receptionists = new HashMap<>();
	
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
			resCode = in.getInt();
			
			// The map is filled in place, and the copy loop below must run after this call. A
			// BufferUnderflowException escaping readMap is also turned into InvalidProtocolData by
			// the catch.
			ProtoUtil.readMap(in, receptionists, Integer.class, ReceptionistInfo.class);
			// the uid is only sent as the map key, copy it into each entry
			for (Integer uid : receptionists.keySet()) {
				// get(uid.intValue()) boxes back to an Integer, so the lookup hits the same key
				// being iterated. The loop only changes values, not keys, which keeps the keySet
				// iteration valid.
				ReceptionistInfo info = receptionists.get(uid.intValue());
				info.uid = uid.intValue();
			}
		} catch (BufferUnderflowException e) {
			throw new InvalidProtocolData(e);
		}
	}

}
