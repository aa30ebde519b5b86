/*
 * Decodes a fixed-layout reply of three ints followed by a long, read in order. It is
 * receive-only, since size() and marshall() throw.
 */
package sg.bigo.sdk.network.userproto;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.ProtoMessage;

public class SimpleRes implements ProtoMessage {
    public int resCode;
    public int timestamp;
    public int flag;
    public long expireTime;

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
        // The reply needs 20 bytes (4 + 4 + 4 + 8). A shorter buffer underflows at the first field
        // that does not fit, and the error is printed and then rethrown as InvalidProtocolData.
        try {
            this.resCode = in.getInt();
            this.timestamp = in.getInt();
            this.flag = in.getInt();
            this.expireTime = in.getLong();
        } catch (BufferUnderflowException e) {
            e.printStackTrace();
            throw new InvalidProtocolData(e);
        }
    }
}
