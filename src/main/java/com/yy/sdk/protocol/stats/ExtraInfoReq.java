/*
 * Builds an outgoing statistic with two tagged maps: marshall writes appId, uid, seqId and tag, a
 * counted list of short-keyed ints, tag2, a counted list of short-keyed byte blobs, then endFlag
 * and endValue, while size mirrors that layout and unmarshall throws.
 */
package com.yy.sdk.protocol.stats;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.Marshallable;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

public class ExtraInfoReq implements Marshallable {
    public int appId;
    public short endFlag;
    public int endValue;
    public HashMap<Short, byte[]> extraBlobs;
    public HashMap<Short, Integer> intParams;
    public int seqId;
    public short tag;
    public short tag2;
    public int uid;

    /**
     * Worked case: two int params and one 10-byte blob give 4+12 for the params, 4+14 for the
     * blobs and 12+2+2+2+4 for the scalars, 56 bytes in all, which matches marshall.
     */
    public int size() {
        int size;
        int AllSize = 4;
        if (this.intParams == null || this.intParams.size() <= 0) {
            size = 4;
        } else {
            size = (this.intParams.size() * 6) + 4;
        }
        if (this.extraBlobs != null && this.extraBlobs.size() > 0) {
            for (byte[] blob : this.extraBlobs.values()) {
                AllSize += blob.length + 4;
            }
        }
        return (AllSize + ((((size + 12) + 2) + 2) + 2)) + 4;
    }

    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(this.appId);
        out.putInt(this.uid);
        out.putInt(this.seqId);
        out.putShort(this.tag);
        // A null or empty map is written as count 0 with no entries, the same bytes as an empty
        // map.
        if (this.intParams == null || this.intParams.size() <= 0) {
            out.putInt(0);
        } else {
            out.putInt(this.intParams.size());
            // Entries go out in HashMap iteration order, not sorted by key.
            for (Map.Entry<Short, Integer> entry : this.intParams.entrySet()) {
                out.putShort(entry.getKey().shortValue());
                out.putInt(entry.getValue().intValue());
            }
        }
        out.putShort(this.tag2);
        if (this.extraBlobs == null || this.extraBlobs.size() <= 0) {
            out.putInt(0);
        } else {
            out.putInt(this.extraBlobs.size());
            for (Map.Entry<Short, byte[]> entry2 : this.extraBlobs.entrySet()) {
                out.putShort(entry2.getKey().shortValue());
                // Each blob is prefixed by its key and by its length as a short.
                out.putShort((short) entry2.getValue().length);
                out.put(entry2.getValue());
            }
        }
        out.putShort(this.endFlag);
        out.putInt(this.endValue);
        return out;
    }

    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        throw new UnsupportedOperationException();
    }
}
