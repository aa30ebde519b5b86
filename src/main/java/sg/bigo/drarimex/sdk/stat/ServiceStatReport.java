/*
 * Report record made of identity fields, three strings, several short counters and two lists of
 * shorts. marshall writes it to a buffer and size gives the matching byte count. toJson and
 * fromJson save and restore a subset of the fields as a JSON object with short keys. Decoding from
 * a buffer is not supported.
 */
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
    public int seqId;
    public int day;
    public int versionCode;
    public String channel;
    public String model;
    public String rom;
    public byte startType;
    /**
     * Both lists start empty and are never cleared in this class; fromJson appends to them.
     */
    public List<Short> networkTimes = new ArrayList<Short>();
    public List<Short> connectedTimes = new ArrayList<Short>();
    public short startCount;
    public short runTime;
    public short uiForegroundTime;
    public int uid;

    public int appId;

    @Override
    public int size() {
        // Sizes must follow the order written in marshall: 4+4+1+4+4+4 for the leading fields,
        // then 1+2+2+2 for startType and the three codes, plus the variable-length strings and lists.
        return 4 + 4 + 1 + 4 + 4 + 4 + ProtoMarshaller.sizeOf(channel)
                + ProtoMarshaller.sizeOf(model)
                + ProtoMarshaller.sizeOf(rom) + 1 + 2 + 2 + 2
                + ProtoMarshaller.sizeOf(networkTimes)
                + ProtoMarshaller.sizeOf(connectedTimes);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer buffer) {
        // appId and uid go first even though they are declared after the other fields; the
        // receiver depends on this order.
        buffer.putInt(appId);
        buffer.putInt(uid);
        buffer.put(protocolVersion);
        buffer.putInt(seqId);
        buffer.putInt(day);
        buffer.putInt(versionCode);
        ProtoMarshaller.putString(buffer, channel);
        ProtoMarshaller.putString(buffer, model);
        ProtoMarshaller.putString(buffer, rom);
        buffer.put(startType);
        buffer.putShort(startCount);
        buffer.putShort(runTime);
        buffer.putShort(uiForegroundTime);
        ProtoMarshaller.putList(buffer, networkTimes, Short.class);
        ProtoMarshaller.putList(buffer, connectedTimes, Short.class);
        return buffer;
    }

    /**
     * Returns null if building the JSON fails. seqId, uid, appId and the channel, model and rom
     * strings are not saved.
     */
    JSONObject toJson() {
        JSONObject ret = null;
        try {
            JSONObject o = new JSONObject();
            // These short keys are the stored format. fromJson reads back the same keys, so
            // renaming one here makes saved data unreadable.
            o.put("pv", protocolVersion);
            o.put("da", day);
            o.put("av", versionCode);
            o.put("ab", startType);
            o.put("sc", startCount);
            o.put("bt", runTime);
            o.put("ft", uiForegroundTime);
            JSONArray n = new JSONArray();
            for (Short i : networkTimes) {
                n.put(i.shortValue());
            }
            o.put("nt", n);
            JSONArray l = new JSONArray();
            for (Short i : connectedTimes) {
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
     * Returns false on a missing key or a wrong type, and fields read before the failure keep
     * their new values. Call it on a fresh object, since list entries are appended to what is
     * already there.
     */
    boolean fromJson(JSONObject obj) {
        try {
            protocolVersion = (byte) obj.getInt("pv");
            day = obj.getInt("da");
            versionCode = obj.getInt("av");
            startType = (byte) obj.getInt("ab");
            // Values are narrowed by casts: a stored 40000 becomes (short) -25536, and the byte
            // fields keep only their low 8 bits.
            startCount = (short) obj.getInt("sc");
            runTime = (short) obj.getInt("bt");
            uiForegroundTime = (short) obj.getInt("ft");

            JSONArray n = obj.getJSONArray("nt");
            int index = 0;
            while (index < n.length()) {
                networkTimes.add((short) n.getInt(index));
                index++;
            }

            JSONArray l = obj.getJSONArray("lt");
            index = 0;
            while (index < l.length()) {
                connectedTimes.add((short) l.getInt(index));
                index++;
            }
            return true;
        } catch (Exception e) {
            AppLog.error("ServiceStat", "load stat failed", e);
            return false;
        }
    }

    @Override
    public void unmarshall(ByteBuffer in) {
        throw new UnsupportedOperationException();
    }

}
