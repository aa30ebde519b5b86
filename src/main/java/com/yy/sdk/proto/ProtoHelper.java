package com.yy.sdk.proto;

/**
 * The wire helpers of ProtoCodec under the name that some messages and managers use.
 */
public final class ProtoHelper extends ProtoCodec {

    /**
     * Holds only static helpers inherited from ProtoCodec, so it is never instantiated.
     */
    private ProtoHelper() {
    }
}
