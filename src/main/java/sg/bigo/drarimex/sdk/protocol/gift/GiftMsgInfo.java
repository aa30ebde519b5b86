/*
 * Decodes a gift message entry: a uid int and a count int, followed by an extra string read
 * through ProtoUtil.
 */
package sg.bigo.drarimex.sdk.protocol.gift;

import java.nio.ByteBuffer;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;
import sg.bigo.drarimex.sdk.proto.ProtoUtil;

public class GiftMsgInfo implements Marshallable {
    public int uid;
    public int count;
    public String extra;

    @Override
    public int size() {
        // 8 covers the two ints, and extra adds its ProtoUtil size.
        return 8 + ProtoUtil.sizeOf(extra);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        return null;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        uid = in.getInt();
        count = in.getInt();
        extra = ProtoUtil.unmarshallString(in);

    }
}
