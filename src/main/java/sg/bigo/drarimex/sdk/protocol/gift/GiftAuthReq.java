/*
 * Encodes a 16-byte gift-auth request of four ints: uid first, then appId, seqId and type.
 * Decoding throws UnsupportedOperationException.
 */
package sg.bigo.drarimex.sdk.protocol.gift;

import java.nio.ByteBuffer;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;

public class GiftAuthReq implements Marshallable{
    public int uid;
    public int appId;
    public int seqId;
    public int type;

    @Override
    public int size() {
        // Four 4-byte ints, matching the four writes in marshall.
        return 16;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(uid);
        out.putInt(appId);
        out.putInt(seqId);
        out.putInt(type);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        throw new UnsupportedOperationException();
    }

    @Override
    public String toString() {
        return "uid=" + uid + " appid=" + appId + " seq=" + seqId + " type" + type;
    }
}
