package sg.bigo.sdk.network.keyexchange.proto;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.Marshallable;

/**
 * TCP keep-alive (uri 535) with its sequence id; the screen-off flag asks for an answer that
 * lets the client release its wake lock.
 */
public class PCS_KeepAlive implements Marshallable {
    /**
     * The bit that PCS_KeepAliveRes.isScreenOff tests. The answer must echo flags unchanged for
     * the bit to come back.
     */
    public static final byte FLAG_SCREEN_OFF = 1;

    public int seqId;
    public byte flags;

    /**
     * 4 bytes of seqId plus 1 byte of flags. This must match what marshall writes.
     */
    @Override
    public int size() {
        return 4 + 1;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(seqId);
        out.put(flags);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            seqId = in.getInt();
            flags = in.get();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "PCS_KeepAlive[" + "seqId=" + seqId + "," + "flags=" + flags + "]";
    }
}
