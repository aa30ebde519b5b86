/*
 * Encodes and decodes a request carrying two ints, two byte arrays written through ProtoUtil, and
 * a trailing source byte that a shorter message may omit. toString renders the fields as text.
 */
package sg.bigo.drarimex.sdk.protocol.friend;

import java.nio.ByteBuffer;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;
import sg.bigo.drarimex.sdk.proto.ProtoUtil;

public class AddMeReq implements Marshallable {

	public int appId;
	public int invitor;
	public byte[] invitorName;
	public byte[] leftMsg;
	public byte source;
	
	
	@Override
	public int size() {
		// The size is 8 bytes for appId and invitor, the two array sections as ProtoUtil sizes
		// them, and 1 for source.
		return 8 + ProtoUtil.sizeOf(invitorName) + ProtoUtil.sizeOf(leftMsg) + 1;
	}

	@Override
	public ByteBuffer marshall(ByteBuffer bb) {
		bb.putInt(appId);
		bb.putInt(invitor);
		ProtoUtil.marshall(bb, invitorName);
		ProtoUtil.marshall(bb, leftMsg);
    bb.put(source);
    return bb;
  }

  @Override
  public void unmarshall(ByteBuffer bb) throws InvalidProtocolData {
    appId = bb.getInt();
    invitor = bb.getInt();
    invitorName = ProtoUtil.unmarshallBytes(bb);
    leftMsg = ProtoUtil.unmarshallBytes(bb);
    // source is optional on the wire. When no byte is left it keeps its current value, which is 0
    // on a fresh object.
    if(bb.remaining() >= 1) {
      source = bb.get();
    }
  }

  @Override public String toString() {
    // invitor is masked to a long so a negative int prints as its unsigned value, for example -1
    // shows as 4294967295. Null arrays print as "null".
    return "PCS_AddMeReq appId=" + appId + ", invitor=" + ((long)invitor & 0xFFFFFFFFL) + ", invitorName="
        + (invitorName==null ? "null" : new String(invitorName)) + ", leftMsg=" + (leftMsg==null ? "null" : new String(leftMsg)) + ", source=" + source;
  }
}
