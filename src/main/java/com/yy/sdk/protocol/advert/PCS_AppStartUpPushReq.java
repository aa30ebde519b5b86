package com.yy.sdk.protocol.advert;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.ProtoCodec;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

/**
 * Asks for the start-up (splash) entrances of the client (uri 613917), with the client's
 * description in params.
 */
public class PCS_AppStartUpPushReq implements ProtocolMessage {
    public int appId;
    public int uid;
    public int seqId;
    public byte platform;
    public Map<String, String> params = new HashMap<>();

    @Override
    public int size() {
        // 13 = 4 + 4 + 4 for appId, uid and seqId, plus 1 byte for platform.
        return 13 + ProtoCodec.calcMarshallSize(params);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(appId);
        out.putInt(uid);
        out.putInt(seqId);
        // platform is a single signed byte, so values above 127 read back negative.
        out.put(platform);
        ProtoCodec.marshall(out, params, String.class);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            appId = in.getInt();
            uid = in.getInt();
            seqId = in.getInt();
            platform = in.get();
            // params is filled in place without clearing, so a reused instance keeps earlier
            // entries.
            ProtoCodec.unMarshall(in, params, String.class, String.class);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "PCS_AppStartUpPushReq{"
                + "appId=" + appId
                + ", uid=" + (uid & 0xFFFFFFFFL)
                + ", seqId=" + seqId
                + ", platform=" + platform
                + ", params=" + params
                + "}";
    }

    /** One start-up entrance: its id, the link it opens and its icon. */
    public static class EntranceInfo implements com.yy.sdk.proto.Marshallable {
        /**
         * The order id, href, iconUrl must match across size, marshall and unmarshall.
         */
        public int id;
        public String href;
        public String iconUrl;

        @Override
        public int size() {
            return 4 + ProtoCodec.calcMarshallSize(href) + ProtoCodec.calcMarshallSize(iconUrl);
        }

        @Override
        public ByteBuffer marshall(ByteBuffer out) {
            out.putInt(id);
            ProtoCodec.marshall(out, href);
            return ProtoCodec.marshall(out, iconUrl);
        }

        @Override
        public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
            try {
                id = in.getInt();
                // Both strings use the 2-byte-length reader, so a zero length reads back as null.
                href = ProtoCodec.unMarshallShortString(in);
                iconUrl = ProtoCodec.unMarshallShortString(in);
            } catch (BufferUnderflowException e) {
                throw new InvalidProtocolData(e);
            }
        }

        @Override
        public String toString() {
            return "[" + id + "," + href + "," + iconUrl + "]";
        }
    }
}
