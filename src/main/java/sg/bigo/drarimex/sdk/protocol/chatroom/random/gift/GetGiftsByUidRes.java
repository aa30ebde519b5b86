/*
 * Decodes a reply with a sequence id, a uid, a result code, an info string and counts of flowers
 * sent and received. A room flower count may follow at the end. Encoding is unsupported, and
 * toString lists every field for logs.
 */
package sg.bigo.drarimex.sdk.protocol.chatroom.random.gift;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;
import sg.bigo.drarimex.sdk.proto.ProtoUtil;

public class GetGiftsByUidRes implements Marshallable {
    public int seqId;
    public int uid;
    public int resCode;
    public String info;
    public int flowerSendCount;
    public int flowerRecvCount;
    public int roomFlowerCount;

    public GetGiftsByUidRes() {

    }

    @Override
    public int size() {
        throw new UnsupportedOperationException();
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            seqId = in.getInt();
            uid = in.getInt();
            resCode = in.getInt();
            // info uses ProtoUtil's string encoding, so the offset of the counters that follow
            // depends on the string's encoded length.
            info = ProtoUtil.readString(in);
            flowerSendCount = in.getInt();
            flowerRecvCount = in.getInt();
            // The room count is read only when a full int remains. With 0 to 3 trailing bytes it
            // keeps its previous value (0 on a new instance), and those bytes are left unread
            // instead of causing a failure.
            if(in.remaining()>=4){
            	roomFlowerCount = in.getInt();
            }
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "PCS_GetGiftsByUidRes seqid:" + seqId + ",uid:" + uid
                + ",resCode:" + resCode + ",info:" + info
                + ",flower_send_count:" + flowerSendCount
                + ",flower_recv_count:" + flowerRecvCount +",room_flower_count" + roomFlowerCount;
    }
}
