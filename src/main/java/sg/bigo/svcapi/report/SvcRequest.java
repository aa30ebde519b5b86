package sg.bigo.svcapi.report;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.Marshallable;
import sg.bigo.svcapi.proto.ProtoMarshaller;

/**
 * One failure report of a module's request: which module, what went wrong (action 1 no answer in
 * time, 2 an error result), the uri of the request and the result code, plus named extras such
 * as the sequence id. The report router sends it to the stat server. put and its other names
 * add an extra.
 */
public class SvcRequest implements Marshallable {

    public static final int ACTION_TIMEOUT = 1;
    public static final int ACTION_ERROR = 2;

    public int module;
    public int action;
    public int uri;
    public int code;
    /** When the report was made, in ms. */
    public long time = System.currentTimeMillis();
    /**
     * Final, so unmarshall clears and refills the same map.
     */
    public final HashMap<String, String> extras = new HashMap<String, String>();

    public SvcRequest() {
    }

    public SvcRequest(int module, int action, int uri) {
        this(module, action, uri, 0);
    }

    public SvcRequest(int module, int action, int uri, int code) {
        this.module = module;
        this.action = action;
        this.uri = uri;
        this.code = code;
    }

    /**
     * The same key replaces its earlier value; returns this for chaining.
     */
    public SvcRequest put(String key, String value) {
        extras.put(key, value);
        return this;
    }

    public SvcRequest putExtra(String key, String value) {
        return put(key, value);
    }

    public SvcRequest putParam(String key, String value) {
        return put(key, value);
    }

    public SvcRequest addParam(String key, String value) {
        return put(key, value);
    }

    @Override
    public int size() {
        // Four ints (16) and the time (8), then the extras map: one extra "ssid" to "x" adds 4 + 6
        // + 3, giving 37.
        return 16 + 8 + ProtoMarshaller.calcMarshallSize(extras);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(module);
        out.putInt(action);
        out.putInt(uri);
        out.putInt(code);
        out.putLong(time);
        // Extras follow the fixed 24 bytes, in HashMap iteration order; keys and values are
        // Strings.
        ProtoMarshaller.marshall(out, extras, String.class);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            module = in.getInt();
            action = in.getInt();
            uri = in.getInt();
            code = in.getInt();
            time = in.getLong();
            // Cleared first, so extras from an earlier value don't mix with the decoded ones.
            extras.clear();
            ProtoMarshaller.unMarshallMap(in, extras, String.class, String.class);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("SvcRequest[module=").append(module).append(",action=")
                .append(action).append(",uri=").append(uri & 0xFFFFFFFFL).append(",code=").append(code);
        for (Map.Entry<String, String> e : extras.entrySet()) {
            sb.append(',').append(e.getKey()).append('=').append(e.getValue());
        }
        return sb.append(']').toString();
    }
}
