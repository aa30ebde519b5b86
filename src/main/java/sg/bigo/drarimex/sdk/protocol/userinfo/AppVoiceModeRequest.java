/*
 * Encodes and decodes a voice-mode request on a ByteBuffer in one fixed order: appId, seqId, a
 * string-valued map, an int-valued map, then version. size, marshall and unmarshall all follow
 * that order, so adding or moving a field means changing all three together.
 */
package sg.bigo.drarimex.sdk.protocol.userinfo;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.HashMap;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;
import sg.bigo.drarimex.sdk.proto.ProtoUtil;

public class AppVoiceModeRequest implements Marshallable {

	public int appId;
	public int seqId;
	public HashMap<Integer, String> strInfos = new HashMap<Integer, String>();
	public HashMap<Integer, Integer> intInfos = new HashMap<Integer, Integer>();
	public int version;
	
	@Override
	public int size() {
		// The three 4s are appId, seqId and version; version is counted last here and is also
		// written after both maps.
		return 4+4+ProtoUtil.sizeOf(strInfos)+ProtoUtil.sizeOf(intInfos) + 4 ;
	}

	@Override
	public ByteBuffer marshall(ByteBuffer out) {
		out.putInt(appId);
		out.putInt(seqId);
		ProtoUtil.marshall(out, strInfos, String.class);
		ProtoUtil.marshall(out, intInfos, Integer.class);	
		out.putInt(version);
		return out;
	}

	@Override
	public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
		try {
			appId		= in.getInt();
			seqId		= in.getInt();
			ProtoUtil.unmarshall(in, strInfos, Integer.class, String.class);
			ProtoUtil.unmarshall(in, intInfos, Integer.class, Integer.class);
			// Any getInt that runs short raises BufferUnderflowException, which is rethrown as
			// InvalidProtocolData; fields read before the failure keep their new values.
			version		= in.getInt();
			
		} catch (BufferUnderflowException e) {
			throw new InvalidProtocolData(e);
		}
		
	}
	
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("PCS_GetAppVoiceModeReq");
		sb.append(" appid = ").append(appId);
		sb.append(" seqId = ").append(seqId);
		// intInfos is not printed, and no space separates the version value from the "strInfo
		// size" text.
		sb.append("  version = " + version);	
		sb.append("strInfo size = " + strInfos.size());
		return sb.toString();
	}

}
