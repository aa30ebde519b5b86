/*
 * Decodes a reply of a sequence id, a result code, a 64-bit room id and a trailing 16-bit flag, 18
 * bytes in total. size and marshall throw, so instances are only filled from received buffers.
 */
package sg.bigo.drarimex.sdk.protocol.chatroom.random;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;

/************************************************************************
 * xhalo接收服务器消息回复包带简单的短包
 ***********************************************************************/
public class RandomRoomResShortTail implements Marshallable {
    public int seqId;
    public int resCode;
    public long roomId;
    public short flag;

    public RandomRoomResShortTail() {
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
            resCode = in.getInt();
            roomId = in.getLong();
            // The trailing flag is read as a short and kept as a short. Unlike the optional tails
            // in the gift replies it is mandatory, so a 16-byte body fails with
            // InvalidProtocolData.
            flag = in.getShort();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
