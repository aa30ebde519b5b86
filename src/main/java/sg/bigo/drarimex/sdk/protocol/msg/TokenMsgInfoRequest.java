package sg.bigo.drarimex.sdk.protocol.msg;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;
import sg.bigo.drarimex.sdk.proto.ProtoUtil;

/**
 * Encode-only request; unmarshall throws.
 */
public class TokenMsgInfoRequest implements Marshallable {

    public TokenMsgInfoRequest() {
        myMsgInfo = new HashMap<Integer, Integer>();
    }
    
    @Override
    public int size() {
        // The 12 bytes cover appId, myUid and seqId; the two 2-byte terms are lang and tokenType,
        // and 4 is version.
        int len = 0;
        len += 12;
        len += 2;
        len += 2;
        len += 4;
        // Must track marshall's map encoding exactly, or the buffer sized from this value
        // overflows or leaves slack.
        len += ProtoUtil.calcMarshallSize(myMsgInfo);
        return len;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(appId);
        out.putInt(myUid);
        out.putInt(seqId);
        // The map goes before lang, tokenType and version, so the wire order differs from the
        // order of the size terms.
        ProtoUtil.marshall(out, myMsgInfo, Integer.class);
        out.putShort(lang);
        out.putShort(tokenType);
        out.putInt(version);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        throw new UnsupportedOperationException();
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("appId(" + ((long) appId & 0xFFFFFFFFL) + ") ");
        builder.append("myUid(" + ((long) myUid & 0xFFFFFFFFL) + ") ");
        builder.append("seqId(" + ((long) seqId & 0xFFFFFFFFL) + ") ");
        builder.append("myMsgInfo(" + myMsgInfo.size() + ") ");
        // Ints are printed as unsigned 32-bit values; -1 shows as 4294967295.
        for (Integer k : myMsgInfo.keySet()) {
            builder.append("key(" + ((long) k & 0xFFFFFFFFL) + ") value(" + ((long) myMsgInfo.get(k) & 0xFFFFFFFFL) + ")");
        }
        builder.append("lang(" + (int) lang + ") ");
        builder.append("tokenType(" + (int) tokenType + ") ");
        builder.append("version(" + (int) version + ") ");
        return builder.toString();
    }

    public int appId;
    public int myUid;
    public int seqId;
    public Map<Integer, Integer> myMsgInfo;
    public short lang;
    public short tokenType;
    public int version;
}
