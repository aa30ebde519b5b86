/*
 * Decode-only gift reply; size() and marshall throw UnsupportedOperationException. unmarshall
 * reads seqId, code, info, gift type and count, then up to two optional trailing ints.
 */
package com.yy.sdk.protocol.chatroom.random.y;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.ProtoCodec;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

public class GiveGiftRes implements ProtocolMessage {
    public int code;
    public String info;
    public int roomFlowerCount;
    public int seqId;
    public int vgiftCount;
    public int vgiftTypeId;
    public int fullSend;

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
            this.seqId = in.getInt();
            this.code = in.getInt();
            this.info = ProtoCodec.readString(in);
            this.vgiftTypeId = in.getInt();
            this.vgiftCount = in.getInt();
            // Each trailing int is read only if any byte remains, so fullSend must be present
            // before roomFlowerCount can be. A body ending after vgiftCount leaves both values
            // unchanged.
            if (in.remaining() > 0) {
                this.fullSend = in.getInt();
            }
            // With 1 to 3 bytes left the check still passes, but getInt underflows, and the catch
            // turns that into InvalidProtocolData.
            if (in.remaining() > 0) {
                this.roomFlowerCount = in.getInt();
            }
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "seq:" + this.seqId + ",code:" + this.code + ",info:" + this.info + " ,vgift_count:" + this.vgiftCount + " ,vgift_typeid:" + this.vgiftTypeId + ",full_send" + this.fullSend + ",room_flower_count" + this.roomFlowerCount;
    }
}
