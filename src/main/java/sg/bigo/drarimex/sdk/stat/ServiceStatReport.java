package sg.bigo.drarimex.sdk.stat;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import sg.bigo.svcapi.proto.ProtoMarshallable;
import sg.bigo.svcapi.proto.ProtoMarshaller;
import sg.bigo.drarimex.sdk.util.AppLog;

public class ServiceStatReport implements ProtoMarshallable {
    public byte protocolVersion = 1;
    public int sessionId;
    public int dataApi;
    public int appVersion;
    public String deviceId;
    public String deviceModel;
    public String osVersion;
    public byte abType;
    public List<Short> netTypes = new ArrayList<Short>();
    public List<Short> linkTypes = new ArrayList<Short>();
    public short scCode;
    public short btCode;
    public short ftCode;
    public int startTime;

    public int appId;

    @Override
    public int size() {
        // Sizes must follow the order written in marshall: 4+4+1+4+4+4 for the leading fields,
        // then 1+2+2+2 for abType and the three codes, plus the variable-length strings and lists.
        return 4 + 4 + 1 + 4 + 4 + 4 + ProtoMarshaller.sizeOf(deviceId)
                + ProtoMarshaller.sizeOf(deviceModel)
                + ProtoMarshaller.sizeOf(osVersion) + 1 + 2 + 2 + 2
                + ProtoMarshaller.sizeOf(netTypes)
                + ProtoMarshaller.sizeOf(linkTypes);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer buffer) {
        // appId and startTime go first even though they are declared after the other fields; the
        // receiver depends on this order.
        buffer.putInt(appId);
        buffer.putInt(startTime);
        buffer.put(protocolVersion);
        buffer.putInt(sessionId);
        buffer.putInt(dataApi);
        buffer.putInt(appVersion);
        ProtoMarshaller.putString(buffer, deviceId);
        ProtoMarshaller.putString(buffer, deviceModel);
        ProtoMarshaller.putString(buffer, osVersion);
        buffer.put(abType);
        buffer.putShort(scCode);
        buffer.putShort(btCode);
        buffer.putShort(ftCode);
        ProtoMarshaller.putList(buffer, netTypes, Short.class);
        ProtoMarshaller.putList(buffer, linkTypes, Short.class);
        return buffer;
    }

    /**
     * Returns null if building the JSON fails. sessionId, startTime, appId and the device strings
     * are not saved.
     */
    JSONObject toJson() {
        JSONObject ret = null;
        try {
            JSONObject o = new JSONObject();
            o.put("pv", protocolVersion);
            o.put("da", dataApi);
            o.put("av", appVersion);
            o.put("ab", abType);
            o.put("sc", scCode);
            o.put("bt", btCode);
            o.put("ft", ftCode);
            JSONArray n = new JSONArray();
            for (Short i : netTypes) {
                n.put(i.shortValue());
            }
            o.put("nt", n);
            JSONArray l = new JSONArray();
            for (Short i : linkTypes) {
                l.put(i.shortValue());
            }
            o.put("lt", l);
            ret = o;
        } catch (Exception e) {
            AppLog.error("ServiceStat", "save stat failed", e);
        }
        return ret;
    }

    /**
     * Lists are appended to, not cleared, so calling this on a filled object duplicates entries.
     */
    boolean fromJson(JSONObject obj) {
        try {
            // Values are narrowed with casts, so stored numbers outside the byte or short range
            // wrap.
            protocolVersion = (byte) obj.getInt("pv");
            dataApi = obj.getInt("da");
            appVersion = obj.getInt("av");
            abType = (byte) obj.getInt("ab");
            scCode = (short) obj.getInt("sc");
            btCode = (short) obj.getInt("bt");
            ftCode = (short) obj.getInt("ft");

            JSONArray n = obj.getJSONArray("nt");
            int index = 0;
            while (index < n.length()) {
                netTypes.add((short) n.getInt(index));
                index++;
            }

            JSONArray l = obj.getJSONArray("lt");
            index = 0;
            while (index < l.length()) {
                linkTypes.add((short) l.getInt(index));
                index++;
            }
            return true;
        } catch (Exception e) {
            AppLog.error("ServiceStat", "load stat failed", e);
            // A missing key returns false, but fields read before the failure keep their new
            // values.
            return false;
        }
    }

    @Override
    public void unmarshall(ByteBuffer in) {
        throw new UnsupportedOperationException();
    }

}
