/*
 * Decodes a response of seqId, uid and a result code, followed by a map from Integer keys to
 * String values decoded by ProtoUtil. The type is receive-only, so size and marshall throw.
 */
package sg.bigo.drarimex.sdk.protocol.videocommunity;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.HashMap;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.ProtoUtil;
import sg.bigo.drarimex.sdk.protocol.ProtocolMessage;

public class UserNameMapRes implements ProtocolMessage {
    public int seqId;
    public int uid;
    public int result;
    public HashMap<Integer, String> nameMap = new HashMap();

    public UserNameMapRes() {
    }

    public int size() {
        throw new UnsupportedOperationException();
    }

    public ByteBuffer marshall(ByteBuffer buffer) {
        throw new UnsupportedOperationException();
    }

    public void unmarshall(ByteBuffer buffer) throws InvalidProtocolData {
        try {
            this.seqId = buffer.getInt();
            this.uid = buffer.getInt();
            this.result = buffer.getInt();
            // The map follows 12 bytes of fixed ints and is filled into the preinitialised
            // nameMap. An underflow among these reads is rethrown as InvalidProtocolData.
            ProtoUtil.unmarshallMap(buffer, this.nameMap, Integer.class, String.class);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
