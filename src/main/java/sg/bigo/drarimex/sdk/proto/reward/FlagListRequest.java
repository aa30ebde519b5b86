/*
 * Encodes a request carrying three ints, a list of Integer flags, a preset int and a short version
 * number. Decoding is unsupported.
 */
package sg.bigo.drarimex.sdk.proto.reward;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;
import sg.bigo.drarimex.sdk.proto.ProtoUtil;

public class FlagListRequest implements Marshallable {
    // Uri: 0x000bc2c8 - 770760
    public static int typeId = 0x000bc2c8;

    public int appId;
    public int uid;
    public int seqId;
    public List<Integer> flags = new ArrayList<>();
    /**
     * These defaults are sent unless the caller sets other values before marshall.
     */
    public int flag500 = 0x3;
    public short version = 0x1;

    @Override
    public int size() {
        // 12 bytes for the leading ints, the list as ProtoUtil sizes it, then 4 for flag500 and 2
        // for the short version.
        return 4 + 4 + 4 + ProtoUtil.calcMarshallSize(flags) + 4 + 2;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(appId);
        out.putInt(uid);
        out.putInt(seqId);
        // The list is written between seqId and flag500, so its encoded length moves the offset of
        // the last two fields.
        ProtoUtil.marshall(out, flags, Integer.class);
        out.putInt(flag500);
        out.putShort(version);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        throw new UnsupportedOperationException();
    }

    @Override
    public String toString() {
        String str = "";
        str += "appId(" + (appId & 0xFFFFFFFFl) + ") ";
        str += "uid(" + (uid & 0xFFFFFFFFl) + ") ";
        str += "seqId(" + (seqId & 0xFFFFFFFFl) + ") ";
        // Only the four scalar ints are printed; flags and version are left out.
        str += "flag500(" + (flag500 & 0xFFFFFFFFl) + ")";
        return str;
    }
}
