/*
 * Request body that is only ever encoded. size() and marshall() share one layout: appId, seqId,
 * uid and platform, then clientVer, modules and externalData as ProtoUtil-encoded fields.
 * unmarshall() throws, so this class cannot decode a received buffer.
 */
package sg.bigo.drarimex.sdk.protocol.appmodule;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;
import sg.bigo.drarimex.sdk.proto.ProtoUtil;

public class AppModuleEntryReq implements Marshallable {
	public int appId;
	public int seqId;
	public int uid;
	/**
	 * Sent as 1 unless the caller overwrites it before marshalling.
	 */
	public short platform = 1;
	public String clientVer;
	public List<Integer> modules = new ArrayList<Integer>();
	public String externalData;

	@Override
	public int size() {
		// The 14 fixed bytes are the three ints (12) and the short platform (2). The three
		// variable fields add whatever ProtoUtil computes for them.
		return 14 + ProtoUtil.calcMarshallSize(clientVer) + ProtoUtil.calcMarshallSize(modules) + ProtoUtil.calcMarshallSize(externalData);
	}

	@Override
	public ByteBuffer marshall(ByteBuffer out) {
		out.putInt(appId);
		out.putInt(seqId);
		out.putInt(uid);
		out.putShort(platform);
		ProtoUtil.marshall(out, clientVer);
		ProtoUtil.marshall(out, modules, Integer.class);
		ProtoUtil.marshall(out, externalData);
		return out;
	}

	@Override
	public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
		// Decoding is not supported for this request type, so callers get
		// UnsupportedOperationException.
		throw new UnsupportedOperationException();
	}

	@Override
	public String toString() {
		return "PCS_pullAppModuleEntryReq{" +
				"appId=" + appId +
				", seqId=" + seqId +
				", uid=" + uid +
				", platform=" + platform +
				", clientVer='" + clientVer + '\'' +
				", modules=" + modules +
				", externalData='" + externalData + '\'' +
				'}';
	}
}
