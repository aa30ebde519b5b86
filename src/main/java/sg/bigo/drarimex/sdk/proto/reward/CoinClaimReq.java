/*
 * Request body for a coin claim, written as appId, uid, telephone, seqId, the string by, and a
 * flag byte. It cannot be read back, because unmarshall throws.
 */
package sg.bigo.drarimex.sdk.proto.reward;

import java.nio.ByteBuffer;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;
import sg.bigo.drarimex.sdk.proto.ProtoUtil;

public class CoinClaimReq implements Marshallable {
    public static int PROTO_ID = 777416;

    public int seqId;       //uint32
    public int appId;       //uint32
    public long telephone;       //int64
    public String by;
    public int uid;       //uint32
    /**
     * Defaults to 1 and is written as the last byte by marshall, though toString leaves it out.
     */
    public byte flag = (byte)0x01;       //uint8

    @Override
    public int size() {
		// The 20 bytes of fixed fields, plus whatever ProtoUtil.stringSize reports for by, plus 1
		// for the flag byte, following the same order marshall writes them.
		return 4 + 4 + 8 + 4 + ProtoUtil.stringSize(by) + 1;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(appId);
        out.putInt(uid);
        out.putLong(telephone);
		out.putInt(seqId);
        ProtoUtil.marshallString(out, by);
        out.put(flag);
	return out;
}

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
            throw new UnsupportedOperationException();
	}

	public String toString() {
		String str = "";

		str += "seqId" + "(" + (seqId & 0xFFFFFFFFL) + ") ";
		str += "telephone" + "(" + telephone + ") ";
		str += "uid" + "(" + (uid & 0xFFFFFFFFL) + ") ";
		str += "appId" + "(" + (appId & 0xFFFFFFFFL) + ") ";
		str += "by" + "(" + by + ") ";
		return str;
	}
}
