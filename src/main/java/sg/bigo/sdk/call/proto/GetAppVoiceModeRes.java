/*
 * Response holding a seqId followed by a map of integer keys to integer values, written and read
 * with ProtoMarshaller in that order. toString prints the map size always and individual entries
 * only while CallUtils.enabled is set.
 */
package sg.bigo.sdk.call.proto;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.HashMap;

import sg.bigo.sdk.call.CallUtils;
import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.Marshallable;
import sg.bigo.svcapi.proto.ProtoMarshaller;

public class GetAppVoiceModeRes implements Marshallable {
	public int seqId;

	public HashMap<Integer, Integer> uinfos = new HashMap<Integer, Integer>();

	@Override
	public int size() {
		// 4 bytes for seqId plus the encoded size of uinfos.
		return 4 + ProtoMarshaller.sizeOf(uinfos);
	}

	@Override
	public ByteBuffer marshall(ByteBuffer out) {
		out.putInt(seqId);
		ProtoMarshaller.putMap(out, uinfos,  Integer.class);
		return out;
	}

	@Override
	public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
		try {
			seqId = in.getInt();
			// Entries are added to uinfos without clearing it, so earlier keys survive unless the
			// message overwrites them.
			ProtoMarshaller.getMap(in, uinfos, Integer.class, Integer.class);
		} catch (BufferUnderflowException e) {
			throw new InvalidProtocolData(e);
		}
	}

	@Override
	public String toString() {
		StringBuilder str = new StringBuilder("PCS_GetAppVoiceModeRes");
    	str.append(" seqId = " + seqId);
    	str.append(" uinfos size = " + uinfos.size());
    	if(CallUtils.enabled) {
    		for (Integer key : uinfos.keySet()) {
    			Integer value = uinfos.get(key);
    			// Both key and value are masked to long so they print unsigned, e.g. -1 shows as
    			// 4294967295.
    			str.append(" key(" + (key & 0xffffffffl) + ") value(" + (value & 0xffffffffl) + ")");
    		}
    	}
    	return str.toString();
	}

}
