/*
 * Receive-only reply: unmarshall reads a sequence id and then an int response code, while size and
 * marshall throw UnsupportedOperationException.
 */
package com.yy.sdk.protocol.userinfo;

import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.ByteBuffer;

public class PostFeedBackRes implements ProtocolMessage {
    public int responseCode;
    public int seqId;

    public PostFeedBackRes() {
    }

    public int size() {
        throw new UnsupportedOperationException();
    }

    public ByteBuffer marshall(ByteBuffer out) {
        throw new UnsupportedOperationException();
    }

    public void unmarshall(ByteBuffer in) {
        this.seqId = in.getInt();
        this.responseCode = in.getInt();
    }

    public String toString() {
        // Only responseCode is printed; seqId is left out.
        return "PCS_PostFeedBackRes responseCode=" + this.responseCode;
    }
}
