package com.yy.sdk.protocol.alert;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.ProtoCodec;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * The client's alert report (uri 533533): who sends it, from where, on which platform, with which
 * tag, and the alert items.
 */
public class AlertReportRequest implements ProtocolMessage {
    public int appId;
    public int uid;
    public int clientIp;
    public byte platform;
    public String tag;
    public List<AlertEventItem> items = new ArrayList<>();

    @Override
    public int size() {
        // 13 = appId, uid and clientIp at 4 bytes each, plus the platform byte.
        return 13 + ProtoCodec.calcMarshallSize(tag) + ProtoCodec.calcMarshallSize(items);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(appId);
        out.putInt(uid);
        out.putInt(clientIp);
        out.put(platform);
        ProtoCodec.marshall(out, tag);
        return ProtoCodec.marshall(out, items, AlertEventItem.class);
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            appId = in.getInt();
            uid = in.getInt();
            clientIp = in.getInt();
            platform = in.get();
            tag = ProtoCodec.unMarshallShortString(in);
            // Items are appended without clearing the list, and each one is decoded by
            // AlertEventItem.unmarshall.
            ProtoCodec.unMarshall(in, items, AlertEventItem.class);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        // uid prints unsigned, while clientIp prints as a signed int.
        return "appId=" + appId + ", uid=" + (uid & 0xFFFFFFFFL) + ", clientIp=" + clientIp
                + ", platform=" + platform + ", tag=" + tag + ", items=" + items;
    }
}
