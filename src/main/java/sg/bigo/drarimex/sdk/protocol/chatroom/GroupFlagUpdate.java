/*
 * Encodes an update that turns a group flag on or off; it is write-only, so unmarshall always
 * throws. marshall writes the boolean as one byte, 1 for true and 0 for false. It ends with the
 * extension string, written by ProtoUtil.
 */
package sg.bigo.drarimex.sdk.protocol.chatroom;

import java.nio.ByteBuffer;

import sg.bigo.drarimex.sdk.proto.Marshallable;
import sg.bigo.drarimex.sdk.proto.ProtoUtil;

public class GroupFlagUpdate implements Marshallable {
	
	public int seqId;
	public int appId;
	public long gid;
	public boolean enabled; 
	public int type;
	public String extension;
	
	@Override
	public int size() {
		// 4+4+8+1+4 = 21 fixed bytes, plus whatever ProtoUtil.calcStringSize reports for
		// extension.
		return 4 + 4 + 8 + 1 + 4 + ProtoUtil.calcStringSize(extension);
	}

	@Override
	public ByteBuffer marshall(ByteBuffer buf) {
		buf.putInt(seqId);
		buf.putInt(appId);
		buf.putLong(gid);
		buf.put((byte) (enabled ? 1 : 0));
		buf.putInt(type);
		ProtoUtil.marshallString(buf, extension);
		return buf;
	}

	@Override
	public void unmarshall(ByteBuffer buf) {		
		throw new UnsupportedOperationException();
	}

	
}
