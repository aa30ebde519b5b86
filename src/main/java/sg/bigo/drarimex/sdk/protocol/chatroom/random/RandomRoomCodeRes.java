/*
 * Decodes a short reply of two ints and a 16-bit code, 10 bytes in all. Encoding is unsupported.
 */
package sg.bigo.drarimex.sdk.protocol.chatroom.random;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;

/**
 * xhalo接收服务器消息回复包带简单的短包
 */
public class RandomRoomCodeRes implements Marshallable {
    public int seqId;
    public int uid;
    public int code;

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
            // The code arrives as a signed short and is widened into an int, so a wire value of
            // 0xFFFF becomes -1, not 65535.
            code = in.getShort();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
