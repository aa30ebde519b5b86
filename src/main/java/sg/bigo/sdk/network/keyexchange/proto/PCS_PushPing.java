package sg.bigo.sdk.network.keyexchange.proto;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.Marshallable;

/**
 * Ping sent when the client wants pushed data now (uri 11799).
 */
public class PCS_PushPing implements Marshallable {
    public short seqId;

    @Override
    public int size() {
        // seqId is a short, so this message is 2 bytes, unlike the 4-byte seqId of PCS_KeepAlive.
        return 2;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putShort(seqId);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            seqId = in.getShort();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "PCS_PushPing[" + "seqId=" + seqId + "]";
    }
}
