package sg.bigo.sdk.network.keyexchange.proto;

import java.nio.ByteBuffer;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.Marshallable;

/**
 * Second step of the linkd login (uri 512791); it carries no fields.
 */
public class PCS_LoginLinkd implements Marshallable {
    /**
     * Zero bytes on the wire, so marshall and unmarshall leave the buffer position unchanged.
     */
    @Override
    public int size() {
        return 0;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        // the message carries no fields
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        // the message carries no fields
    }

    @Override
    public String toString() {
        return "PCS_LoginLinkd[" + "]";
    }
}
