package com.yy.sdk.proto;

/**
 * Marshallable under the short name that the message-app records implement.
 */
public interface MsgAppMarshallable extends Marshallable {
}
