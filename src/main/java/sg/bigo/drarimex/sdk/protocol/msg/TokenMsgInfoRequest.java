/*
 * Encodes a request carrying app, user and sequence ids, an int-to-int map, a language code, a
 * token type and a client version. It only sends, since unmarshall throws
 * UnsupportedOperationException. The constructor creates the map empty, and the caller fills it
 * before size and marshall are called, both of which read it.
 */
package sg.bigo.drarimex.sdk.protocol.msg;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;
import sg.bigo.drarimex.sdk.proto.ProtoUtil;

public class TokenMsgInfoRequest implements Marshallable {

    public TokenMsgInfoRequest() {
        lastMsgIds = new HashMap<Integer, Integer>();
    }
    
    @Override
    public int size() {
        // The 12 bytes cover appId, uid and seqId; the two 2-byte terms are langCode and tokenType,
        // and 4 is clientVersion.
        int len = 0;
        len += 12;
        len += 2;
        len += 2;
        len += 4;
        // The fixed fields add up to 12+2+2+4 = 20 bytes, and the map adds whatever
        // ProtoUtil.calcMarshallSize reports for it.
        len += ProtoUtil.calcMarshallSize(lastMsgIds);
        return len;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(appId);
        out.putInt(uid);
        out.putInt(seqId);
        // The map goes before langCode, tokenType and clientVersion, so the wire order differs from the
        // order of the size terms.
        ProtoUtil.marshall(out, lastMsgIds, Integer.class);
        out.putShort(langCode);
        out.putShort(tokenType);
        out.putInt(clientVersion);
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
        builder.append("uid(" + ((long) uid & 0xFFFFFFFFL) + ") ");
        builder.append("seqId(" + ((long) seqId & 0xFFFFFFFFL) + ") ");
        builder.append("lastMsgIds(" + lastMsgIds.size() + ") ");
        // lastMsgIds must not be null here. With the HashMap from the constructor, the key/value
        // pairs print in no fixed order, and there is no separator between pairs.
        for (Integer k : lastMsgIds.keySet()) {
            builder.append("key(" + ((long) k & 0xFFFFFFFFL) + ") value(" + ((long) lastMsgIds.get(k) & 0xFFFFFFFFL) + ")");
        }
        builder.append("langCode(" + (int) langCode + ") ");
        builder.append("tokenType(" + (int) tokenType + ") ");
        builder.append("clientVersion(" + clientVersion + ") ");
        return builder.toString();
    }

    public int appId;
    public int uid;
    public int seqId;
    public Map<Integer, Integer> lastMsgIds;
    public short langCode;
    public short tokenType;
    public int clientVersion;
}
