/*
 * Outgoing record for one click-count event. marshall writes the fields in a fixed order and size
 * reports the byte count the buffer needs; decoding is not supported.
 */
package sg.bigo.drarimex.sdk.stat;

import java.nio.ByteBuffer;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.ProtoMarshallable;
import sg.bigo.svcapi.proto.ProtoMarshaller;

/**
 * 埋点上报的统计数据包
 */
public class PClickCountStats implements ProtoMarshallable {
    public int appId;
    public int uid;
    public int seqId;
    public short clickCount;
    public short eventId;
    public int param0;
    public String param1;
    public int flag;
    public int clientVersion;
    public String channel;

    @Override
    public int size() {
        // 7 * 4 covers six ints (appId, uid, seqId, param0, flag, clientVersion) plus the two
        // shorts clickCount and eventId; the strings are sized by ProtoMarshaller.
        return 7 * 4
                + ProtoMarshaller.sizeOf(param1) + ProtoMarshaller.sizeOf(channel);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(this.appId);
        out.putInt(this.uid);
        out.putInt(this.seqId);
        out.putShort(this.clickCount);
        out.putShort(this.eventId);
        out.putInt(this.param0);
        // param1 is written between param0 and flag, not beside channel at the end; the layout
        // follows the write order here.
        ProtoMarshaller.putString(out, this.param1);
        out.putInt(this.flag);
        out.putInt(this.clientVersion);
        ProtoMarshaller.putString(out, this.channel);
        
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        throw new UnsupportedOperationException();
    }

    @Override
    public String toString() {
        return "PClickCountStats [mAppId=" + appId + ", mUid=" + uid + ", mSeqId=" + seqId
                + ", mClickCount=" + clickCount + ", mEventId=" + eventId + ", mParam0=" + param0
                + ", mParam1=" + param1 + ", mFlag=" + flag + ", mClientVersion=" + clientVersion
                + ", mChannel=" + channel + "]";
    }
}
