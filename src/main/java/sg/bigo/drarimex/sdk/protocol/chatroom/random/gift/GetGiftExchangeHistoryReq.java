/*
 * Encodes a request for gift exchange history as a fixed 32-byte block of six ints and one long.
 * The class only sends, so unmarshall throws.
 */
package sg.bigo.drarimex.sdk.protocol.chatroom.random.gift;

import java.nio.ByteBuffer;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;

public class GetGiftExchangeHistoryReq implements Marshallable {
    public int appid;
    public int seq;
    public int uid;
    public int exchangeType;
    public int orderType;
    public int limit;
    public long time;

    @Override
    public int size() {
        // 32 = six 4-byte ints (appid, seq, uid, exchangeType, orderType, limit) + 8 for time. It
        // has to change with any field added to marshall.
        return 32;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(this.appid);
        out.putInt(this.seq);
        out.putInt(this.uid);
        out.putInt(this.exchangeType);
        out.putInt(this.orderType);
        out.putInt(this.limit);
        // time is written last as 8 bytes. The buffer needs at least size() bytes remaining, or
        // put throws BufferOverflowException.
        out.putLong(this.time);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        throw new UnsupportedOperationException();
    }

    @Override
    public String toString() {
        return "PCS_GetGiftExchangeHistoryReq " + "appid=" + this.appid + " seq=" + this.seq + " uid=" + this.uid + " exchangeType=" + this.exchangeType + " orderType=" + this.orderType + " limit=" + this.limit + " time=" + this.time;
    }
}
