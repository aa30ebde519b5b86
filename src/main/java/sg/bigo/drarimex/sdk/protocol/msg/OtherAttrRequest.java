/*
 * Encodes a request that carries a list of strings together with app, sequence and user ids, a
 * language short and a one-byte flag. It only sends, since unmarshall throws
 * UnsupportedOperationException. size must match exactly what marshall writes, field by field.
 */
package sg.bigo.drarimex.sdk.protocol.msg;

import java.nio.ByteBuffer;
import java.util.ArrayList;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;
import sg.bigo.drarimex.sdk.proto.ProtoUtil;

public class OtherAttrRequest implements Marshallable {

    public OtherAttrRequest() {
        otherAttr = new ArrayList<String>();
        // auxFlag is sent as 1 unless the caller changes it, and otherAttr starts empty instead of
        // null.
        auxFlag = 1;
    }

    @Override
    public int size() {
        int len = 0;
        // The three 4-byte terms are appId, seqId and myUid, the 2 is lang and the final 1 is
        // auxFlag, while the list's bytes come from ProtoUtil.calcMarshallSize.
        len += 4;
        len += 4;
        len += 4;
        len += (2 + ProtoUtil.calcMarshallSize(otherAttr));
        len += 1;
        return len;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(appId);
        out.putInt(seqId);
        out.putInt(myUid);
        ProtoUtil.marshall(out, otherAttr, String.class);
        out.putShort(lang);
        out.put(auxFlag);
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
        builder.append("seqId(" + ((long) seqId & 0xFFFFFFFFL) + ") ");
        builder.append("myUid(" + ((long) myUid & 0xFFFFFFFFL) + ") ");
        builder.append("lang(" + ((long) lang & 0xFFFFFFFFL) + ") ");
        builder.append("otherAttr(" + (otherAttr == null ? 0 : otherAttr.size()) + ") ");
        builder.append("aux_flag(" + ((long) auxFlag & 0xFFFFFFFFL) + ") ");
        return builder.toString();
    }

    public int appId;
    public int seqId;
    public int myUid;
    public ArrayList<String> otherAttr;
    public short lang;
    public byte auxFlag;
}
