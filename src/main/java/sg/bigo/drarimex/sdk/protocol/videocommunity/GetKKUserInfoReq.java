/*
 * Encodes a batch user-info request: three ints, then the uid list and the list of attribute
 * names, both written through ProtoUtil collection encoding. Decoding throws
 * UnsupportedOperationException.
 */
package sg.bigo.drarimex.sdk.protocol.videocommunity;

import java.nio.ByteBuffer;
import java.util.ArrayList;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.ProtoUtil;
import sg.bigo.drarimex.sdk.protocol.ProtocolMessage;

public class GetKKUserInfoReq implements ProtocolMessage {

    public int myUid;
    public int appId;
    public int seqId;
    public ArrayList<Integer> uids = new ArrayList<Integer>();
    public ArrayList<String> otherAttrs = new ArrayList<String>();

    @Override
    public int size() {
        // The 12 bytes cover myUid, appId and seqId; the two list sizes come from ProtoUtil, so
        // the total grows with how many uids and attribute names are set.
        return 12 + ProtoUtil.sizeOf(uids) + ProtoUtil.sizeOf(otherAttrs);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        // The order myUid, appId, seqId is the wire layout.
        out.putInt(myUid);
        out.putInt(appId);
        out.putInt(seqId);
        ProtoUtil.marshallCollection(out, uids, Integer.class);
        ProtoUtil.marshallCollection(out, otherAttrs, String.class);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        throw new UnsupportedOperationException();
    }

    @Override
    public String toString() {
        return "PCS_GetKKUserInfo{" +
                "myUid=" + myUid +
                ", appId=" + appId +
                ", seqId=" + seqId +
                ", uids=" + uids +
                ", otherAttr=" + otherAttrs +
                '}';
    }
}
