package sg.bigo.svcapi.report;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.svcapi.proto.InvalidProtocolData;

/**
 * A report of how a connection attempt went: module, action, result and code, with the wifi
 * SSID and the start time of the attempt as extras. The result follows the report's fields on
 * the wire.
 */
public class ReportRecord extends SvcRequest {

    /** 0 success, otherwise the failure. */
    public int result;

    public void setSsid(String ssid) {
        // A null ssid is left out instead of stored.
        if (ssid != null) {
            put("ssid", ssid);
        }
    }

    public void setStartTime(long startTime) {
        // Stored as decimal text, since extras hold only strings.
        put("start", String.valueOf(startTime));
    }

    @Override
    public int size() {
        // Four bytes for result, written after all the base fields.
        return super.size() + 4;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        super.marshall(out);
        out.putInt(result);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        // Base fields first, in the order marshall writes them.
        super.unmarshall(in);
        try {
            result = in.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
