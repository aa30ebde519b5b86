/*
 * Encodes a send-only gift info request as three ints followed by an 8-byte time, 20 bytes in
 * total; unmarshall is unsupported.
 */
package sg.bigo.drarimex.sdk.protocol.chatroom.random.gift;

import java.nio.ByteBuffer;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;

public class GiftInfoReq implements Marshallable {
    public int appid;
    public int seqid;
    public int uid;
    public long time;

    @Override
    public int size() {
        // 20 = 3 ints × 4 + 8 for the long time, matching the four puts in marshall.
        return 20;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(this.appid);
        out.putInt(this.seqid);
        out.putInt(this.uid);
        out.putLong(this.time);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        throw new UnsupportedOperationException();
    }
}
