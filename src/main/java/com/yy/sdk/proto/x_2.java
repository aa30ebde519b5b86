package com.yy.sdk.proto;

/**
 * Marshallable under the short name that the message-app records implement.
 */
public interface x_2 extends Marshallable {
}
