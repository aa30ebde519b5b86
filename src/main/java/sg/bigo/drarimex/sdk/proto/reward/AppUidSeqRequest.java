/*
 * Encodes a request whose body is appId, uid and seqId written as three consecutive 4-byte ints.
 * unmarshall throws UnsupportedOperationException, so instances are built by setting the public
 * fields and then calling marshall.
 */
package sg.bigo.drarimex.sdk.proto.reward;

import java.nio.ByteBuffer;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;

public class AppUidSeqRequest implements Marshallable {
    // Uri: 0x000bcac8 - 772808
    public static int typeId = 0x000bcac8;
    public int appId;
    public int uid;
    public int seqId;

    @Override
    public int size() {
        return 4 + 4 + 4;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(appId);
        out.putInt(uid);
        out.putInt(seqId);
        // The same buffer is returned, its position advanced past the 12 bytes just written.
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        throw new UnsupportedOperationException();
    }
}
