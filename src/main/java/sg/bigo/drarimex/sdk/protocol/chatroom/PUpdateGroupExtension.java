/*
 * Encodes a request that replaces a group's extension string. marshall writes gid, then seqId,
 * then the string through ProtoUtil. unmarshall reads nothing.
 */
package sg.bigo.drarimex.sdk.protocol.chatroom;

import java.nio.ByteBuffer;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;
import sg.bigo.drarimex.sdk.proto.ProtoUtil;

public class PUpdateGroupExtension implements Marshallable {

	public long gid;
	public int seqId;
	public String extension;

	@Override
	public int size() {
		// 8 bytes for gid plus 4 for seqId, then the size ProtoUtil reports for extension.
		return 4 + 8 + ProtoUtil.calcStringSize(extension);
	}

	@Override
	public ByteBuffer marshall(ByteBuffer buf) {
        buf.putLong(gid);
        buf.putInt(seqId);
        ProtoUtil.marshallString(buf, extension);
		return buf;
	}
	

	@Override
	public void unmarshall(ByteBuffer buf) throws InvalidProtocolData {
	}
	
	public String toString(){
	    // seqId is widened to long with a mask so it prints unsigned: a seqId of -1 shows as
	    // 4294967295.
	    return "PUpdateGroupExtension gid=" + gid + ", seqId=" + (seqId & 0xFFFFFFFFL) + ", extension = " + extension;
	}

}
