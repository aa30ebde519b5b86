package sg.bigo.drarimex.sdk.proto;

import java.nio.ByteBuffer;

public interface Marshallable {
    /**
     * Must equal the number of bytes marshall writes, so callers can allocate the buffer up front.
     */
    int size();

    /**
     * marshall type, after marshalling, position of out is at the end of marshall data
     */
    ByteBuffer marshall(ByteBuffer out);

    /**
     * Reads fields in the same order marshall writes them. Truncated input is reported as
     * InvalidProtocolData.
     */
    void unmarshall(ByteBuffer in) throws InvalidProtocolData;
}
