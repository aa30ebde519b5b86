/*
 * Encodes appId, uid and seqId as three ints in a fixed 12 bytes, the same layout as the other
 * app/uid/seq messages in this package, with only typeId differing. Decoding throws
 * UnsupportedOperationException.
 */
package sg.bigo.drarimex.sdk.proto.reward;

import java.nio.ByteBuffer;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;

public class AppUidSeqPush implements Marshallable {
    // Uri: 0x000bd4c8 - 775368
    public static int typeId = 0x000bd4c8;
    public int appId;
    public int uid;
    public int seqId;

    @Override
    public int size() {
        // Three 4-byte ints, in the same order marshall writes them.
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
}
