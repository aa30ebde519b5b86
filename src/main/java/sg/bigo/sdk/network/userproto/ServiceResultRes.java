/*
 * Decodes a service result reply and is receive-only. It reads two ints, then a token string, then
 * two more ints, and all five fields are required. A buffer underflow anywhere is rethrown as
 * InvalidProtocolData.
 */
package sg.bigo.sdk.network.userproto;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.ProtoMarshaller;
import sg.bigo.svcapi.proto.ProtoMessage;

public class ServiceResultRes implements ProtoMessage {
    public int resCode;
    public int serverTime;
    public int status;
    public int reserved;
    public String token;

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
            this.resCode = in.getInt();
            this.serverTime = in.getInt();
            // On the wire the token sits between serverTime and status, not in the order the
            // fields are declared.
            this.token = ProtoMarshaller.unMarshallShortString(in);
            this.status = in.getInt();
            this.reserved = in.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
