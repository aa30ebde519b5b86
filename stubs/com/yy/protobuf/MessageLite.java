// Stand-in for the protobuf-lite runtime bundled under com.yy.protobuf: the MessageLite interface.
package com.yy.protobuf;

import java.io.IOException;

/**
 * A message that knows its encoded size and writes itself in the protobuf wire format.
 */
public interface MessageLite {

    int getSerializedSize();

    void writeTo(CodedOutputStream output) throws IOException;

    boolean isInitialized();

    MessageLite getDefaultInstanceForType();

    Builder newBuilderForType();

    Builder toBuilder();

    /** Encodes the message into a new array of exactly getSerializedSize() bytes. */
    byte[] toByteArray();

    /**
     * A builder of a message: merges fields from the wire or from another message, then builds.
     */
    interface Builder extends Cloneable {

        MessageLite build();

        MessageLite buildPartial();

        Builder clear();

        Builder clone();

        MessageLite getDefaultInstanceForType();

        boolean isInitialized();

        Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException;

        Builder mergeFrom(byte[] data) throws InvalidProtocolBufferException;
    }
}
