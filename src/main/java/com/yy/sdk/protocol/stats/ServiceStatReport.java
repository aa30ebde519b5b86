package com.yy.sdk.protocol.stats;

import com.yy.sdk.util.BaseLogger;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import sg.bigo.svcapi.proto.ProtoMarshaller;
import sg.bigo.svcapi.proto.SvcMarshallable;

/**
 * Carries a service statistic that is written to the wire and also saved and restored as JSON.
 * marshall writes seqId, uid, protoVersion, wTag, dataArea, appVersion, three strings, abType,
 * three shorts and two short lists, and size counts the same bytes. toJson and fromJson keep only
 * the version, area and type fields and the two lists, under short keys, so seqId, uid, wTag and
 * the param strings do not survive a round trip.
 */
public class ServiceStatReport implements SvcMarshallable {
    public short btType;
    public int dataArea;
    public short ftType;
    public String param1;
    public String param2;
    public String param3;
    public byte protoVersion = (byte) 1;
    public short scType;
    public int seqId;
    public int uid;
    public int wTag;
    public int appVersion;
    public List<Short> networkTypes = new ArrayList();
    public List<Short> linkTypes = new ArrayList();
    public byte abType;

    public int size() {
        // The 28 fixed bytes are five ints (seqId, uid, wTag, dataArea, appVersion) making 20,
        // protoVersion and abType adding 2, and the three shorts adding 6.
        return (((28 + ProtoMarshaller.stringSize(this.param1)) + ProtoMarshaller.stringSize(this.param2)) + ProtoMarshaller.stringSize(this.param3)) + ProtoMarshaller.listSize(this.networkTypes) + ProtoMarshaller.listSize(this.linkTypes);
    }

    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(this.seqId);
        out.putInt(this.uid);
        out.put(this.protoVersion);
        out.putInt(this.wTag);
        out.putInt(this.dataArea);
        out.putInt(this.appVersion);
        ProtoMarshaller.putString(out, this.param1);
        ProtoMarshaller.putString(out, this.param2);
        ProtoMarshaller.putString(out, this.param3);
        out.put(this.abType);
        out.putShort(this.scType);
        out.putShort(this.btType);
        out.putShort(this.ftType);
        ProtoMarshaller.putList(out, this.networkTypes, Short.class);
        ProtoMarshaller.putList(out, this.linkTypes, Short.class);
        return out;
    }

    public void unmarshall(ByteBuffer in) {
        throw new UnsupportedOperationException();
    }

    public JSONObject toJson() {
        try {
            JSONObject json = new JSONObject();
            // Bytes and shorts are widened to int so the JSON holds plain numbers; fromJson
            // narrows them back.
            json.put("pv", (int) this.protoVersion);
            json.put("da", this.dataArea);
            json.put("av", this.appVersion);
            json.put("ab", (int) this.abType);
            json.put("sc", (int) this.scType);
            json.put("bt", (int) this.btType);
            json.put("ft", (int) this.ftType);
            JSONArray nts = new JSONArray();
            for (Short s : this.networkTypes) {
                nts.put((int) s.shortValue());
            }
            json.put("nt", nts);
            JSONArray lts = new JSONArray();
            for (Short s : this.linkTypes) {
                lts.put((int) s.shortValue());
            }
            json.put("lt", lts);
            return json;
        } catch (Exception e) {
            BaseLogger.error("ServiceStat", "save stat failed", e);
            return null;
        }
    }

    /**
     * Returns true only when every key was read and both lists were filled. On a missing key or
     * bad value it logs and returns false, and fields read before the failure stay changed.
     */
    public boolean fromJson(JSONObject json) {
        boolean loaded = false;
        try {
            this.protoVersion = (byte) json.getInt("pv");
            this.dataArea = json.getInt("da");
            this.appVersion = json.getInt("av");
            this.abType = (byte) json.getInt("ab");
            // Values are narrowed by cast with no range check, so an sc of 70000 becomes 4464.
            this.scType = (short) json.getInt("sc");
            this.btType = (short) json.getInt("bt");
            this.ftType = (short) json.getInt("ft");
            JSONArray nts = json.getJSONArray("nt");
            for (int i = 0; i < nts.length(); i++) {
                // Lists are appended to, not replaced, so loading into an instance that already
                // holds entries adds to them.
                this.networkTypes.add(Short.valueOf((short) nts.getInt(i)));
            }
            JSONArray lts = json.getJSONArray("lt");
            int index = 0;
            while (true) {
                if (index >= lts.length()) {
                    loaded = true;
                    break;
                }
                this.linkTypes.add(Short.valueOf((short) lts.getInt(index)));
                index++;
            }
        } catch (Exception e) {
            BaseLogger.error("ServiceStat", "load stat failed", e);
        }
        return loaded;
    }
}
