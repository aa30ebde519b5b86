/*
 * Encodes and decodes a call-info packet. It carries uids, a version byte, a session id, an
 * integer-keyed string map, and a media server block that is present only when bit 0 of version is
 * set. size must count exactly the bytes marshall writes, so both walk the same variable parts:
 * the map entries, the media block or a 4-byte zero in its place, and extInfo when non-null.
 * unmarshall reads the same head, but after tailShort it decodes otherInfo, extraInt and extInfo
 * only while bytes remain.
 */
package sg.bigo.sdk.call.proto;

import android.annotation.SuppressLint;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.ProtoMarshaller;

/**
 * The annotation silences the Android lint hint to prefer SparseArray for the Integer-keyed map.
 */
@SuppressLint("UseSparseArrays")
public class CallInfoPacket implements sg.bigo.svcapi.proto.Marshallable {
    public int srcUid;
    public int tarUid;
    public byte version;
    public int sid;

    /**
     * Pre-built for encoding. unmarshall replaces it with a fresh instance only when bit 0 of
     * version is set; otherwise the existing one is kept.
     */
    public PYYMediaServerInfo msInfo = new PYYMediaServerInfo();

    public short tailShort;


    /**
     * Null until unmarshall. size and marshall treat null and empty alike, emitting just a 0
     * count.
     */
    public Map<Integer, String> attenderInfo;
    public int trailerInt;
    public String otherInfo;
    public CallPeerInfo extInfo;
    public int extraInt;


    @Override
    public String toString() {
        String ret = "";
        ret += "mSrcUid:" + srcUid;
        ret += " mTarUid:" + tarUid;
        ret += " mVersion:" + version;
        ret += " mSid:" + sid;
        ret += " mAttenderInfo.len:" + (attenderInfo == null ? 0 : attenderInfo.size());
        if (msInfo != null) {
            ret += "\n mMsInfo.info:" + msInfo.toString();
        }

        if (otherInfo != null) {
            ret += "\n mOtherInfo.info:" + otherInfo;
        }
        return ret;
    }

    @Override
    public int size() {
        //4 4 1 4 4 4
        int size = 21;
        // Each entry costs a 4-byte key, the 1-byte '=' separator and the marshalled string; two
        // entries contribute 10 bytes plus both string sizes.
        if (this.attenderInfo != null && this.attenderInfo.size() > 0) {
            //attenderInfo: key:value handling
            Iterator<Integer> iterator = attenderInfo.keySet().iterator();

            while (iterator.hasNext()) {
                //4 bytes int
                size += 4;
                //1 byte (=)
                size += 1;
                int key = iterator.next();
                size += ProtoMarshaller.calcMarshallSize(attenderInfo.get(key));
            }
        }

        // Version 3 adds msInfo.size(), while version 2 adds the 4 bytes of the zero int that
        // marshall writes instead. A null msInfo also counts 4, matching marshall.
        if ((this.version & 0x01) > 0) {
            size += this.msInfo != null ? this.msInfo.size() : 4;
        } else {
            size += 4;
        }
        //2bytes + 2bytes placeholder + 4bytes
        size += 2 + 2 + 4;
        if (extInfo != null) {
            size += extInfo.size();
        }
        return size;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(this.srcUid);
        out.putInt(this.tarUid);
        out.put(this.version);
        out.putInt(this.sid);
        // The count is written first, then entries in whatever order the map's iterator yields.
        if (this.attenderInfo != null && !this.attenderInfo.isEmpty()) {
            //4 bytes count
            out.putInt(attenderInfo.size());
            //attenderInfo: key:value handling
            Iterator<Integer> iterator = attenderInfo.keySet().iterator();
            while (iterator.hasNext()) {
                int key = iterator.next();
                out.putInt(key);
                out.put((byte) '=');
                ProtoMarshaller.marshall(out, attenderInfo.get(key));
            }
        } else {
            out.putInt(0);
        }

        // trailerInt comes before the media block, both here and in unmarshall.
        out.putInt(this.trailerInt);
        if ((this.version & 0x01) > 0 && this.msInfo != null) {
            out = this.msInfo.marshall(out);
        } else {
            out.putInt(0);
        }
        //2bytes + 2bytes placeholder + 4bytes
        out.putShort(this.tailShort);
        out.putShort((short) 0x00);
        out.putInt(this.extraInt);
        if (this.extInfo != null) {
            out = this.extInfo.marshall(out);
        }
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            this.srcUid = in.getInt();
            this.tarUid = in.getInt();
            this.version = in.get();
            this.sid = in.getInt();
            // The map and extInfo are recreated on every decode, so values from an earlier packet
            // do not carry over; a duplicate key keeps the last value read.
            this.attenderInfo = new HashMap<Integer, String>();
            this.extInfo = new CallPeerInfo();
            //4 bytes count
            int len = in.getInt();
            //attenderInfo: key:value handling
            int i;
            for (i = 0; i < len; i++) {
                int key = in.getInt();
                // skip the '=' separator
                in.get();
                String value = ProtoMarshaller.unmarshallString(in);
                attenderInfo.put(key, value);
            }
            this.trailerInt = in.getInt();
            if ((this.version & 0x01) > 0) {
                this.msInfo = new PYYMediaServerInfo();
                this.msInfo.unmarshall(in);
            } else {
                in.getInt();
            }
            this.tailShort = in.getShort();
            // A packet ending at tailShort leaves otherInfo null, extraInt at its prior value and
            // extInfo freshly constructed.
            if (in.remaining() > 0) {
                this.otherInfo = ProtoMarshaller.unmarshallString(in);
            }
            if (in.remaining() > 0) {
                this.extraInt = in.getInt();
            }
            if (in.remaining() > 0) {
                this.extInfo.unmarshall(in);
            }
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
