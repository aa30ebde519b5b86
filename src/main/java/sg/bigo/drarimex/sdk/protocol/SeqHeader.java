/*
 * Four-byte header that writes only seqId; reading it throws, so it is send-only.
 */
package sg.bigo.drarimex.sdk.protocol;

import java.nio.ByteBuffer;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;

public class SeqHeader implements Marshallable {
    public int seqId;       //uint32

    @Override
    public int size() {
		// One 4-byte int, matching the single putInt in marshall.
		return 4;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
		out.putInt(seqId);
	return out;
}

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
            throw new UnsupportedOperationException();
	}

	public String toString() {
		String str = "";

		// Masked so the value prints as unsigned.
		str += "seqId" + "(" + (seqId & 0xFFFFFFFFL) + ") ";
		return str;
	}
}
