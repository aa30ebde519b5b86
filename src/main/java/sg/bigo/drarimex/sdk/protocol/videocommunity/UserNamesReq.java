/*
 * Encodes a request with the caller's uid, a sequence id and a list of names; the list is written
 * with ProtoUtil collection encoding after the two ints. Decoding throws
 * UnsupportedOperationException.
 */
package sg.bigo.drarimex.sdk.protocol.videocommunity;

import java.nio.ByteBuffer;
import java.util.ArrayList;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.ProtoUtil;
import sg.bigo.drarimex.sdk.protocol.ProtocolMessage;

public class UserNamesReq implements ProtocolMessage {

    public int uid;
    public int seqId;
    public ArrayList<String> names = new ArrayList<String>();

    @Override
    public int size() {
        // 8 bytes for uid and seqId, matching the two putInt calls in marshall, plus ProtoUtil's
        // size of the names list.
        return 8 + ProtoUtil.sizeOf(names);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(uid);
        out.putInt(seqId);
        ProtoUtil.marshallCollection(out, names, String.class);
        
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        throw new UnsupportedOperationException();
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        
        sb.append(" seqId:").append(seqId & 0xFFFFFFFFl);
        sb.append(" names:").append(names);
        
        return sb.toString();
    }

}
