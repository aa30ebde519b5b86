// Stand-in for the protobuf-lite runtime bundled under com.yy.protobuf: the MessageLite interface.
package com.yy.protobuf;

import java.io.IOException;

/**
 * A message that knows its encoded size and writes itself in the protobuf wire format.
 */
public interface g {

    int getSerializedSize();

    void writeTo(CodedOutputStream output) throws IOException;

    boolean isInitialized();

    g getDefaultInstanceForType();

    a_2 newBuilderForType();

    a_2 toBuilder();

    /** Encodes the message into a new array of exactly getSerializedSize() bytes. */
    byte[] toByteArray();

    /**
     * A builder of a message: merges fields from the wire or from another message, then builds.
     */
    interface a_2 extends Cloneable {

        g build();

        g buildPartial();

        a_2 clear();

        a_2 clone();

        g getDefaultInstanceForType();

        boolean isInitialized();

        a_2 mergeFrom(c input, d extensionRegistry) throws IOException;

        a_2 mergeFrom(byte[] data) throws InvalidProtocolBufferException;
    }
}
