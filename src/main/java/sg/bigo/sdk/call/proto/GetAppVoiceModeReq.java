/*
 * Request carrying an app id, a sequence id, two keyed maps of string and integer attributes, and
 * a callStatus int. marshall and unmarshall agree on the order appId, seqId, strInfo, intInfo,
 * callStatus, and ProtoMarshaller encodes the maps. toString always shows both map sizes but lists
 * entries only while CallUtils.enabled is true.
 */
package sg.bigo.sdk.call.proto;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.HashMap;

import sg.bigo.sdk.call.CallUtils;
import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.Marshallable;
import sg.bigo.svcapi.proto.ProtoMarshaller;

public class GetAppVoiceModeReq implements Marshallable {
	public int appId;
	public int seqId;

	public HashMap<Integer, String> strInfo = new HashMap<Integer, String>();
	public HashMap<Integer, Integer> intInfo = new HashMap<Integer, Integer>();
	public int callStatus;

	@Override
	public int size() {
		// Three fixed ints (appId, seqId, callStatus) give 12 bytes, plus each map's encoded size,
		// so size must be taken after the maps are filled.
		return 3 * 4 + ProtoMarshaller.sizeOf(strInfo) + ProtoMarshaller.sizeOf(intInfo);
	}

	@Override
	public ByteBuffer marshall(ByteBuffer out) {
		out.putInt(appId);
		out.putInt(seqId);
		ProtoMarshaller.putMap(out, strInfo, String.class);
		ProtoMarshaller.putMap(out, intInfo, Integer.class);
		out.putInt(callStatus);
		return out;
	}

	@Override
	public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
		try {
			appId = in.getInt();
			seqId = in.getInt();
			// Decoded entries are put into the existing maps, which are not cleared first, so a
			// reused instance merges old and new keys.
			ProtoMarshaller.getMap(in, strInfo, Integer.class, String.class);
			ProtoMarshaller.getMap(in, intInfo, Integer.class, Integer.class);
			callStatus = in.getInt();
		} catch (BufferUnderflowException e) {
			throw new InvalidProtocolData(e);
		}
	}

    @Override
    public String toString() {
    	StringBuilder str = new StringBuilder("PCS_GetAppVoiceModeReq");
    	
    	str.append(" appid = " + appId);
    	str.append(" seqId = " + seqId);
    	// callStatus is labelled "version" in this output.
    	str.append(" version = " + callStatus);
    	str.append(" strInfo size = " + strInfo.size());
    	if (CallUtils.enabled) {
    		for (Integer key : strInfo.keySet()) {
    			String value = strInfo.get(key);
    			// Keys print unsigned through the mask, e.g. key -1 appears as 4294967295.
    			str.append(" key(" + (key & 0xffffffffl) + ") value(" + value + ")");
    		}
    	}
    	
    	str.append(" intInfo size = " + intInfo.size());
    	// Same gate as for strInfo; here both key and value are masked, so both print unsigned.
    	if (CallUtils.enabled) {
    		for (Integer key : intInfo.keySet()) {
    			Integer value = intInfo.get(key);
    			str.append(" key(" + (key & 0xffffffffl) + ") value(" + (value & 0xffffffffl) + ")");
    		}
    	}
    	
    	return str.toString();
    }
}
