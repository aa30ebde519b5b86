/*
 * Encodes a send-gift request as seven ints followed by a long room id, 36 bytes in total.
 * unmarshall leaves the object unchanged. toString prints both uids as unsigned values.
 */
package sg.bigo.drarimex.sdk.protocol.gift;

import java.nio.ByteBuffer;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;

public class GiveGiftReqV2 implements Marshallable {

    public int fromUid;

    public int toUid;

    public int giftTypeId;

    public int giftCount;

    public int appId;

    public int seqId;

    public int type;

    public long roomId;

    @Override
    public int size() {
        // Seven 4-byte ints make 28 and the long roomId adds 8, giving 36.
        return 36;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        // The wire order is appId, seqId, fromUid, toUid, type, giftTypeId, giftCount, roomId,
        // which is not the declaration order. A reader must follow this sequence.
        out.putInt(appId);
        out.putInt(seqId);
        out.putInt(fromUid);
        out.putInt(toUid);
        out.putInt(type);
        out.putInt(giftTypeId);
        out.putInt(giftCount);
        out.putLong(roomId);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("PCS_GiveGiftReqV2");
        sb.append(" appId = ").append(appId);
        sb.append(", seqId = ").append(seqId);
        // Masking with 0xFFFFFFFFL shows the uid as unsigned, so -2 prints as 4294967294.
        sb.append(", fromUid = ").append((fromUid & 0xFFFFFFFFL));
        sb.append(", toUid = ").append((toUid & 0xFFFFFFFFL));
        sb.append(", type = ").append(type);
        sb.append(", giftTypeId = ").append(giftTypeId);
        sb.append(", giftCount = ").append(giftCount);
        sb.append(", roomId = ").append(roomId);
        return sb.toString();
    }
}
