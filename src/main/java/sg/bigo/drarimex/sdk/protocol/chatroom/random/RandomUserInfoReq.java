/*
 * Encodes a user-info request made of seqNo, reqId, a short gender, an int ipAddr and a
 * Short-to-String map. toString prints everything except seqNo, with the address shown as
 * unsigned. The request is send-only.
 */
package sg.bigo.drarimex.sdk.protocol.chatroom.random;

import java.nio.ByteBuffer;
import java.util.HashMap;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;
import sg.bigo.drarimex.sdk.proto.ProtoUtil;

public class RandomUserInfoReq implements Marshallable {
    public int seqNo, reqId, ipAddr;
    public short gender;
    public HashMap<Short, String> ext = new HashMap<Short, String>();

    @Override
    public int size() {
        // 4 + 4 + 2 + 4 = 14 fixed bytes, plus the map size from ProtoUtil.
        return 14 + ProtoUtil.calcMapSize(this.ext);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer bb) {
        bb.putInt(this.seqNo);
        // gender is written before ipAddr, the reverse of their declaration order, so the puts
        // alone decide the layout.
        bb.putInt(this.reqId);
        bb.putShort(this.gender);
        bb.putInt(this.ipAddr);
        // Only the value class is passed here, and ProtoUtil handles the Short keys itself.
        ProtoUtil.marshallMap(bb, this.ext, String.class);
        return bb;
    }

    @Override
    public void unmarshall(ByteBuffer payload) throws InvalidProtocolData {
        throw new UnsupportedOperationException();
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(" reqId:").append(this.reqId);
        sb.append(" gender:").append(this.gender);
        // Masking with 0xFFFFFFFFL widens the int as unsigned, so an ipAddr of -1 prints as
        // 4294967295 rather than -1.
        sb.append(" ipAddr:").append(0xFFFFFFFFL & this.ipAddr);
        sb.append(" ext:").append(this.ext);
        return sb.toString();
    }
}
