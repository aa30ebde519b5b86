/*
 * Encodes a fixed 12-byte message of three ints: appId, uid and seqId. Decoding is unsupported,
 * and toString prints the three values as unsigned numbers.
 */
package sg.bigo.drarimex.sdk.proto.reward;

import java.nio.ByteBuffer;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;

public class AppUidSeqAck implements Marshallable {
    // Uri: 0x000bd2c8 - 774856
    public static int typeId = 0x000bd2c8;
    public int appId;
    public int uid;
    public int seqId;

    @Override
    public int size() {
        // One 4-byte int per field; this must grow if marshall writes another field.
        return 4 + 4 + 4;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(appId);
        out.putInt(uid);
        out.putInt(seqId);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        throw new UnsupportedOperationException();
    }

    @Override
    public String toString() {
        String str = "";
        // Masking shows a negative int as its unsigned value, for example -2 as 4294967294.
        str += "appId(" + (appId & 0xFFFFFFFFl) + ") ";
        str += "uid(" + (uid & 0xFFFFFFFFl) + ") ";
        str += "seqId(" + (seqId & 0xFFFFFFFFl) + ")";
        return str;
    }
}
