package sg.bigo.sdk.network.keyexchange.proto;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.Marshallable;

/**
 * The server signs the user out (uri 34839), with the cause.
 */
public class PCS_GlobalKick implements Marshallable {
    /** The cookie expired; the client may sign in again with its password. */
    public static final byte KICK_CAUSE_COOKIE_EXPIRED = 1;

    public byte kickCause;

    @Override
    public int size() {
        // The body is the cause byte only.
        return 1;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.put(kickCause);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        // An empty body underflows and is reported as InvalidProtocolData.
        try {
            kickCause = in.get();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "PCS_GlobalKick[" + "kickCause=" + kickCause + "]";
    }
}
