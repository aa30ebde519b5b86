package sg.bigo.drarimex.sdk.protocol.alert;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;
import sg.bigo.drarimex.sdk.proto.ProtoUtil;

/**
 * One reported alert: event type, error type, how many times it happened (as text), the code,
 * the sub code (as text) and the extra key/value pairs.
 */
public class AlertEventInfo implements Marshallable {
    public int eventType;
    public int errorType;
    public String count;
    public int code;
    public String subCode;
    public Map<String, String> extras = new HashMap<String, String>();

    @Override
    public int size() {
        return 12 + ProtoUtil.calcMarshallSize(count) + ProtoUtil.calcMarshallSize(subCode) + ProtoUtil.calcMarshallSize(extras);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(eventType);
        out.putInt(errorType);
        ProtoUtil.marshall(out, count);
        out.putInt(code);
        ProtoUtil.marshall(out, subCode);
        ProtoUtil.marshall(out, extras, String.class);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            eventType = in.getInt();
            errorType = in.getInt();
            count = ProtoUtil.unMarshallShortString(in);
            code = in.getInt();
            subCode = ProtoUtil.unMarshallShortString(in);
            ProtoUtil.unMarshall(in, extras, String.class, String.class);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "AlertEventInfo{eventType=" + eventType
                + ", errorType=" + errorType
                + ", count=" + count
                + ", code=" + code
                + ", subCode=" + subCode
                + ", extras=" + extras + "}";
    }
}
