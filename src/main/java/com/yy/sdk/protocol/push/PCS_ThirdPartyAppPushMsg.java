/*
 * Push message whose wire form puts three ints, appId, seqId and routeId, ahead of the inherited
 * PushPayload fields, with marshall and unmarshall using the same order.
 */
package com.yy.sdk.protocol.push;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.protocol.chatroom.PushPayload;

import java.nio.ByteBuffer;

public class PCS_ThirdPartyAppPushMsg extends PushPayload {

    /**
     * 745757
     */
    public static final int URI = 745757;

    public int appId;

    /**
     * seq id
     */
    public int seqId;

    public int routeId;

    @Override
    public int size() {
        // Three 4-byte ints add 12 bytes; if super.size() is 20, this reports 32.
        return super.size() + 12;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(appId);
        out.putInt(seqId);
        out.putInt(routeId);
        return super.marshall(out);
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        appId = in.getInt();
        seqId = in.getInt();
        routeId = in.getInt();
        // The inherited part is read only after the 12 prefix bytes, mirroring marshall.
        super.unmarshall(in);
    }

    @Override
    public String toString() {
        return "PCS_ThirdPartyAppPushMsg{" +
                "appId=" + appId +
                ", seqId=" + seqId +
                ", routeId=" + routeId +
                "} super: " + super.toString();
    }
}
