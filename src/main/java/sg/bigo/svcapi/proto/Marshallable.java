package sg.bigo.svcapi.proto;

import java.nio.ByteBuffer;

/**
 * A protocol message of the service API that writes itself to, and reads itself from, a buffer.
 */
public interface Marshallable {
    /**
     * Must equal the number of bytes marshall writes, so callers can allocate the buffer up front.
     */
    int size();

    /**
     * Writes every field in wire order; afterwards the position of out is at the end of the data.
     */
    ByteBuffer marshall(ByteBuffer out);

    /**
     * Reads the fields in the order marshall writes them. Truncated input is reported as
     * InvalidProtocolData.
     */
    void unmarshall(ByteBuffer in) throws InvalidProtocolData;
}
