/*
 * Carries a sequence number and an int-to-int map, written and read in that order. size adds 4
 * bytes for seqId to the map's size as ProtoUtil.sizeOf reports it.
 */
package sg.bigo.drarimex.sdk.protocol.userinfo;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.HashMap;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;
import sg.bigo.drarimex.sdk.proto.ProtoUtil;

public class AppVoiceModeResponse implements Marshallable {

	public int seqId;
	public HashMap<Integer, Integer> uinfos = new HashMap<Integer, Integer>();
	
	@Override
	public int size() {
		return 4 + ProtoUtil.sizeOf(uinfos);		
	}

	@Override
	public ByteBuffer marshall(ByteBuffer out) {
		out.putInt(seqId);
		ProtoUtil.marshall(out, uinfos, Integer.class);
		return out;
	}

	@Override
	public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
		try {
			seqId		= in.getInt();
			// Keys and values are both decoded as Integer, matching the Integer.class that
			// marshall passes; these must change together.
			ProtoUtil.unmarshall(in, uinfos, Integer.class, Integer.class);
	    }
	    catch (BufferUnderflowException e) {
	        // A short buffer surfaces as InvalidProtocolData, so callers handle a single checked
	        // exception type.
	        throw new InvalidProtocolData(e);
	    }
	}
	
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("PCS_GetAppVoiceModeRes");
		sb.append("seqId = ").append(seqId);
		sb.append(" uinfos size = " + uinfos.size());
		return sb.toString();
	}

}
