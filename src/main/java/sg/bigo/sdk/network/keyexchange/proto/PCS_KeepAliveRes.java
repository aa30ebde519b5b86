package sg.bigo.sdk.network.keyexchange.proto;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.Marshallable;

/**
 * Answer to a keep-alive (uri 791), echoing its sequence id and flags.
 */
public class PCS_KeepAliveRes implements Marshallable {
    public int seqId;
    public byte flags;

    /** Whether this answers a keep-alive sent with the screen off. */
    public boolean isScreenOff() {
        // Only the FLAG_SCREEN_OFF bit counts. For example, flags 3 reads as screen off and flags
        // 2 does not. The bit value is shared with PCS_KeepAlive, so the two must stay equal.
        return (flags & PCS_KeepAlive.FLAG_SCREEN_OFF) != 0;
    }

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
        // Same layout as PCS_KeepAlive, seqId then flags. A buffer that is too short becomes
        // InvalidProtocolData.
        try {
            seqId = in.getInt();
            flags = in.get();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "PCS_KeepAliveRes[" + "seqId=" + seqId + "," + "flags=" + flags + "]";
    }
}
