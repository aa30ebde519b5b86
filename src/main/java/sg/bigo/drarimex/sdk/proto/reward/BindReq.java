/*
 * Request body that writes a fixed 20-byte record in the order appId, uid, telephone, seqId. It is
 * send-only, since unmarshall throws.
 */
package sg.bigo.drarimex.sdk.proto.reward;

import java.nio.ByteBuffer;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;

public class BindReq implements Marshallable {
    public static int PROTO_ID = 777928;

    public int seqId;       //uint32
    public int appId;       //uint32
    public long telephone;       //int64
    public int uid;       //uint32

    @Override
    public int size() {
		// 4 + 4 + 8 + 4 gives 20 bytes, one term per write in marshall, so both must change
		// together.
		return 4 + 4 + 8 + 4;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(appId);
        out.putInt(uid);
        out.putLong(telephone);
		out.putInt(seqId);
	return out;
}

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
            throw new UnsupportedOperationException();
	}

	public String toString() {
		String str = "";

		// Masking with 0xFFFFFFFFL prints uint32 fields as unsigned, so an int of -1 shows as
		// 4294967295.
		str += "seqId" + "(" + (seqId & 0xFFFFFFFFL) + ") ";
		str += "telephone" + "(" + telephone + ") ";
		str += "uid" + "(" + (uid & 0xFFFFFFFFL) + ") ";
		str += "appId" + "(" + (appId & 0xFFFFFFFFL) + ") ";
		return str;
	}
}
