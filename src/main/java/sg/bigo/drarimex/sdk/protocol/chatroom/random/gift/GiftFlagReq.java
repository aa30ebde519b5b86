/*
 * Encodes a 12-byte request of a sequence id, a uid and a flag, the three uint32 fields listed in
 * the class comment. Decoding throws.
 */
package sg.bigo.drarimex.sdk.protocol.chatroom.random.gift;

import java.nio.ByteBuffer;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;

/*
	uint32 seqId = 1;
	uint32 uid = 2;
	uint32 flag = 3;
 */
public class GiftFlagReq implements Marshallable {

	public int seqId;
    public int uid;
    public int flag;

    public GiftFlagReq() {

    }

    @Override
    public int size() {
        // Three 4-byte ints give 12 bytes, one for each putInt in marshall.
        return 4 * 3;

    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(seqId);
        out.putInt(uid);
        out.putInt(flag);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        throw new UnsupportedOperationException();
    }
}
