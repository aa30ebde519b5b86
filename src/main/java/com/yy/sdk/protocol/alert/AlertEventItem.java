package com.yy.sdk.protocol.alert;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.Marshallable;
import com.yy.sdk.proto.ProtoCodec;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

/**
 * One reported alert: its event and error type, how often it happened, its code and detail, and
 * extra key-value pairs.
 */
public class AlertEventItem implements Marshallable {
    public int eventType;
    public int errorType;
    /**
     * count is carried as a string on the wire, not as a number.
     */
    public String count;
    public int code;
    public String detail;
    public Map<String, String> extras = new HashMap<>();

    @Override
    public int size() {
        // 12 = three 4-byte ints (eventType, errorType, code); the two strings and extras add
        // their own sizes.
        return 12 + ProtoCodec.calcMarshallSize(count) + ProtoCodec.calcMarshallSize(detail)
                + ProtoCodec.calcMarshallSize(extras);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(eventType);
        out.putInt(errorType);
        ProtoCodec.marshall(out, count);
        // code sits between the two strings, so the reader must take count, then code, then
        // detail.
        out.putInt(code);
        ProtoCodec.marshall(out, detail);
        return ProtoCodec.marshall(out, extras, String.class);
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            eventType = in.getInt();
            errorType = in.getInt();
            count = ProtoCodec.unMarshallShortString(in);
            code = in.getInt();
            detail = ProtoCodec.unMarshallShortString(in);
            // extras is filled in place without clearing, so a reused item keeps earlier entries.
            ProtoCodec.unMarshall(in, extras, String.class, String.class);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "eventType=" + eventType + ", errorType=" + errorType + ", count=" + count
                + ", code=" + code + ", detail=" + detail + ", extras=" + extras;
    }
}
