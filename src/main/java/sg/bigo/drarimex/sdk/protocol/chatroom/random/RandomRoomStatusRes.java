/*
 * Decodes a status reply made of a sequence id, a 16-bit type, a uid and two counters. It is 18
 * bytes with no optional fields, and encoding is unsupported.
 */
package sg.bigo.drarimex.sdk.protocol.chatroom.random;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;

/************************************************************************
 * xhalo接收服务器消息回复包带简单的短包
 ***********************************************************************/
public class RandomRoomStatusRes implements Marshallable {
    public int seqId;
    public short type;
    public int uid;
    public int count;
    public int total;

    public RandomRoomStatusRes() {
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
            // The 2-byte type sits between two ints, so uid starts at byte offset 6. The layout is
            // unaligned and must be read strictly in this order.
            type = in.getShort();
            uid = in.getInt();
            count = in.getInt();
            total = in.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
