/*
 * Inbound result made of a code int, a roomId long and a name string decoded by ProtoUtil. A
 * BufferUnderflowException from any of these reads is rethrown as InvalidProtocolData, and sizing
 * and encoding throw UnsupportedOperationException.
 */
package sg.bigo.drarimex.sdk.protocol.chatroom.random;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;
import sg.bigo.drarimex.sdk.proto.ProtoUtil;

public class NameLongInfo implements Marshallable {

    public int code;
    public long roomId;
    public String name;

    public NameLongInfo() {}

    @Override
    public int size() {
        throw new UnsupportedOperationException();
    }

    @Override
    public ByteBuffer marshall(ByteBuffer bb) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void unmarshall(ByteBuffer bb) throws InvalidProtocolData {
        try {
        	code = bb.getInt();
        	roomId = bb.getLong();
            // The string is read last, after the 12 fixed bytes of code and roomId.
            name = ProtoUtil.unmarshallString(bb);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

}
