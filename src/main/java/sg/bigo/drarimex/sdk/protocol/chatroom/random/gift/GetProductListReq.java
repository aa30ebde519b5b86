/*
 * Encodes a send-only product list request as four 4-byte ints, 16 bytes in all; unmarshall
 * throws.
 */
package sg.bigo.drarimex.sdk.protocol.chatroom.random.gift;

import java.nio.ByteBuffer;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;

public class GetProductListReq implements Marshallable {
    public int appid;
    public int seqid;
    public int uid;
    /**
     * Defaults to 1, so a caller that sets only appid, seqid and uid still sends a version value.
     */
    public int version = 1;

    @Override
    public int size() {
        // 16 = appid, seqid, uid and version at 4 bytes each.
        return 16;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(this.appid);
        out.putInt(this.seqid);
        out.putInt(this.uid);
        out.putInt(this.version);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        throw new UnsupportedOperationException();
    }

    @Override
    public String toString() {
        return "PCS_GetProductListReq{uid=" + this.uid + ", appid=" + this.appid + ", seqid=" + this.seqid + "}";
    }
}
