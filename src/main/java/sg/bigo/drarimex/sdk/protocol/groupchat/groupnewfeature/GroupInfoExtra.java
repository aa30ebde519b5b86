/*
 * Encodes and decodes a group info message as three fixed fields followed by a length-prefixed
 * string, with size() giving the bytes marshall writes.
 */
package sg.bigo.drarimex.sdk.protocol.groupchat.groupnewfeature;

import java.nio.ByteBuffer;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;
import sg.bigo.drarimex.sdk.proto.ProtoUtil;

public class GroupInfoExtra implements Marshallable {

	public int uid;
	
	public int seqId;
	
	public long roomId;
	
	public String information;

	
    public void unmarshall(ByteBuffer bb) throws InvalidProtocolData {
		uid = bb.getInt();
		seqId = bb.getInt();
		roomId = bb.getLong();
		information = ProtoUtil.unMarshallString(bb);
    }

    public int size() {
		// 4 + 4 + 8 covers uid, seqId and roomId. The string part comes from ProtoUtil so it stays
		// in step with marshallString.
		return 4+4+8+ProtoUtil.calcStringSize(information);
    }

    public ByteBuffer marshall(ByteBuffer bb) {
    	bb.putInt(uid);
		bb.putInt(seqId);
		bb.putLong(roomId);
		ProtoUtil.marshallString(bb, information);
        return bb;
    }

}
