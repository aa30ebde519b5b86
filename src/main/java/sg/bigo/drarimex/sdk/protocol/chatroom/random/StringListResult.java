/*
 * Inbound result of a code, a seq, a list of strings and a trailing short count. unmarshall reads
 * them in that order and wraps a buffer underflow as InvalidProtocolData, while size and marshall
 * are refused.
 */
package sg.bigo.drarimex.sdk.protocol.chatroom.random;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;
import sg.bigo.drarimex.sdk.proto.ProtoUtil;

public class StringListResult implements Marshallable {

    public int code;
    public int seq;
    public ArrayList<String> names;
    public short count;
    
    public StringListResult() {
        // The list is created here because unmarshall fills this existing instance instead of
        // making a new one.
        names = new ArrayList<String>();
    }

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
            seq = bb.getInt();
            ProtoUtil.unmarshallCollection(bb, names, String.class);
            // count sits after the variable-length list, so it can be read only once the whole
            // list has been consumed.
            count = bb.getShort();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

}
