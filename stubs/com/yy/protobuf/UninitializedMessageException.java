// Stand-in for the protobuf-lite runtime bundled under com.yy.protobuf: UninitializedMessageException.
package com.yy.protobuf;

/**
 * Thrown by build() when a message lacks a required field.
 */
public class UninitializedMessageException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    public UninitializedMessageException(MessageLite message) {
        super("Message was missing required fields: " + message.getClass().getName());
    }

    /** The same failure as the checked exception that parsing reports. */
    public InvalidProtocolBufferException asInvalidProtocolBufferException() {
        return new InvalidProtocolBufferException(getMessage());
    }
}
