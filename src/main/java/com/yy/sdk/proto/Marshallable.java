package com.yy.sdk.proto;

import java.nio.ByteBuffer;

/**
 * A message or record of the app SDK that writes itself to and reads itself from the wire.
 */
public interface Marshallable {
    /**
     * The number of bytes marshall writes, so callers can allocate the buffer up front.
     */
    int size();

    /**
     * Writes every field in wire order; afterwards the position of out is at the end of the data.
     */
    ByteBuffer marshall(ByteBuffer out);

    /**
     * Reads the fields in the order marshall writes them; cut-short input raises
     * InvalidProtocolData.
     */
    void unmarshall(ByteBuffer in) throws InvalidProtocolData;
}
