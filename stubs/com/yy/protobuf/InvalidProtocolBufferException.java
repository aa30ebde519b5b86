// Stand-in for the protobuf-lite runtime bundled under com.yy.protobuf: InvalidProtocolBufferException.
package com.yy.protobuf;

import java.io.IOException;

/**
 * Thrown when bytes being parsed are not a valid message.
 */
public class InvalidProtocolBufferException extends IOException {
    private static final long serialVersionUID = 1L;

    public InvalidProtocolBufferException(String description) {
        super(description);
    }

    static InvalidProtocolBufferException truncatedMessage() {
        return new InvalidProtocolBufferException("While parsing a protocol message, the input ended unexpectedly "
                + "in the middle of a field.");
    }

    static InvalidProtocolBufferException negativeSize() {
        return new InvalidProtocolBufferException("Encountered an embedded string or message which claimed to have "
                + "negative size.");
    }

    static InvalidProtocolBufferException malformedVarint() {
        return new InvalidProtocolBufferException("Encountered a malformed varint.");
    }

    static InvalidProtocolBufferException invalidTag() {
        return new InvalidProtocolBufferException("Protocol message contained an invalid tag (zero).");
    }

    static InvalidProtocolBufferException invalidEndTag() {
        return new InvalidProtocolBufferException("Protocol message end-group tag did not match expected tag.");
    }

    static InvalidProtocolBufferException invalidWireType() {
        return new InvalidProtocolBufferException("Protocol message tag had invalid wire type.");
    }

    static InvalidProtocolBufferException recursionLimitExceeded() {
        return new InvalidProtocolBufferException("Protocol message had too many levels of nesting.");
    }
}
