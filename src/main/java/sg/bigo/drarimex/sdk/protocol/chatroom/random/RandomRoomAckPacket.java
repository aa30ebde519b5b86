/*
 * Decodes a 13-byte server acknowledgement made of a sequence id, a uid, a one-byte flag and a
 * result code. It is receive-only, so size and marshall throw.
 */
package sg.bigo.drarimex.sdk.protocol.chatroom.random;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;

/************************************************************************
 * xhalo接收服务器消息回复包
 ***********************************************************************/
public class RandomRoomAckPacket implements Marshallable {
    public int seqId;
    public int uid;
    public int result;
    public byte flag;

    public RandomRoomAckPacket() {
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
            // The single flag byte sits between uid and result on the wire, so the read order
            // differs from the order the fields are declared in. Swapping these lines would
            // misalign result.
            flag = in.get();
            result = in.getInt();
        } catch (BufferUnderflowException e) {
            // A short buffer surfaces as InvalidProtocolData with the underflow as its cause.
            // Fields read before the failure keep their newly assigned values.
            throw new InvalidProtocolData(e);
        }
    }
}
