/*
 * Builds an outgoing click-count statistic in the svcapi marshalling format: marshall writes
 * appId, uid, seqId, clickCount, eventId, param0, param1, flag, clientVersion and channel in
 * order, size counts the same bytes, and unmarshall throws.
 */
package com.yy.sdk.protocol.stats;

import java.nio.ByteBuffer;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.ProtoMarshaller;
import sg.bigo.svcapi.proto.SvcMarshallable;

public class ClickCountStats implements SvcMarshallable {
    public String channel;
    public short clickCount;
    public int clientVersion;
    public int appId;
    public short eventId;
    public int flag;
    public int param0;
    public String param1;
    public int seqId;
    public int uid;

    public int size() {
        // The 28 fixed bytes are six ints (appId, uid, seqId, param0, flag, clientVersion) making
        // 24, plus 4 for the two shorts clickCount and eventId; stringSize counts the two strings.
        return ProtoMarshaller.stringSize(this.param1) + 28 + ProtoMarshaller.stringSize(this.channel);
    }

    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(this.appId);
        out.putInt(this.uid);
        out.putInt(this.seqId);
        out.putShort(this.clickCount);
        out.putShort(this.eventId);
        out.putInt(this.param0);
        ProtoMarshaller.putString(out, this.param1);
        out.putInt(this.flag);
        out.putInt(this.clientVersion);
        ProtoMarshaller.putString(out, this.channel);
        return out;
    }

    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        throw new UnsupportedOperationException();
    }

    public String toString() {
        // The log labels carry an m prefix, so search for mClickCount rather than clickCount.
        return "PClickCountStats [mAppId=" + this.appId + ", mUid=" + this.uid + ", mSeqId=" + this.seqId + ", mClickCount=" + this.clickCount + ", mEventId=" + this.eventId + ", mParam0=" + this.param0 + ", mParam1=" + this.param1 + ", mFlag=" + this.flag + ", mClientVersion=" + this.clientVersion + ", mChannel=" + this.channel + "]";
    }
}
