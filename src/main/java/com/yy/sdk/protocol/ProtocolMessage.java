/*
 * Marker type: a protocol message is a Marshallable with no added members.
 */
package com.yy.sdk.protocol;

import com.yy.sdk.proto.Marshallable;

public interface ProtocolMessage extends Marshallable {
}
