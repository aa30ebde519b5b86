/*
 * Decodes a room gift reply: a sequence id, a code, an info string, a gift type and a count, then
 * up to two optional trailing ints. The trailing values are taken in order, so the second can only
 * be present when the first is.
 */
package sg.bigo.drarimex.sdk.protocol.chatroom.random.gift;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;
import sg.bigo.drarimex.sdk.proto.ProtoUtil;

public class RoomGiftInfoRes implements Marshallable {
    /**
     * optional uint32 seq_id = 1;
     * optional uint32 code = 2;
     * optional string info = 3;
     * optional uint32 vgift_typeid = 4;
     * optional uint32 vgift_count = 5;
     */

    public int seqId;
    public int code;
    public String info;
    public int vgiftTypeId;
    public int vgiftCount;
    public int fullSendCount;
    public int roomFlowerCount;

    public RoomGiftInfoRes() {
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
            code = in.getInt();
            info = ProtoUtil.readString(in);
            vgiftTypeId = in.getInt();
            vgiftCount = in.getInt();
            // Each optional int is guarded only by whether any bytes are left. With 4 trailing
            // bytes only fullSendCount is set, with 8 both are set, and with 0 both keep their
            // earlier values.
            if(in.remaining()>0){
            	fullSendCount = in.getInt();
            }
            // If 1 to 3 bytes are left at this check, getInt underflows and the whole decode fails
            // as InvalidProtocolData.
            if(in.remaining()>0){
            	roomFlowerCount = in.getInt();
            }
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "seq:" + seqId
                + ",code:" + code
                + ",info:" + info
                + " ,vgift_count:" + vgiftCount
                + " ,vgift_typeid:" + vgiftTypeId
                + ",full_send" + fullSendCount
                + ",room_flower_count" + roomFlowerCount;
    }
}
