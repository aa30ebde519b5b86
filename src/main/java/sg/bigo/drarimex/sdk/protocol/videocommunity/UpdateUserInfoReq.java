/*
 * Encodes a request to update user info: appId, uid and seqId as ints, then the uinfo string map
 * written by ProtoUtil.marshallMap. Decoding throws UnsupportedOperationException.
 */
package sg.bigo.drarimex.sdk.protocol.videocommunity;

import java.nio.ByteBuffer;
import java.util.HashMap;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.ProtoUtil;
import sg.bigo.drarimex.sdk.protocol.ProtocolMessage;

public class UpdateUserInfoReq implements ProtocolMessage {

    public int appId;
    
    public int uid;
    
    public int seqId;
    
    public HashMap<String, String> uinfo = new HashMap<String, String>();

    @Override
    public int size() {
        // 3*4 is the 12 bytes of the three ints; the rest is whatever ProtoUtil.sizeOfMap reports
        // for uinfo, so an empty map adds only that helper's figure.
        return 3*4 + ProtoUtil.sizeOfMap(uinfo);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(appId);
        out.putInt(uid);
        out.putInt(seqId);
        ProtoUtil.marshallMap(out, uinfo, String.class);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        throw new UnsupportedOperationException();
    }

    @Override
    public String toString() {
        return "PCS_KKUpdateUserInfo{" +
                "appId=" + appId +
                ", uid=" + uid +
                ", seqId=" + seqId +
                ", uinfo=" + uinfo +
                '}';
    }
}
