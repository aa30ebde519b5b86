/*
 * Encodes a fixed 16-byte request of four ints, appId, uid, seqId and resCode, in that order.
 * Decoding throws UnsupportedOperationException.
 */
package sg.bigo.drarimex.sdk.proto.reward;

import java.nio.ByteBuffer;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;

public class QuotaRequest implements Marshallable {
    // Uri: 0x000afd89 - 720265
    public static int typeId = 0x000afd89;

    public int appId;
    public int uid;
    public int seqId;
    public int resCode;


    @Override
    public int size() {
        // One 4-byte int for each field that marshall writes.
        return 4 + 4 + 4 + 4;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(appId);
        out.putInt(uid);
        out.putInt(seqId);
        out.putInt(resCode);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        throw new UnsupportedOperationException();
    }
}
