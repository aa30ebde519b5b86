/*
 * Encodes and decodes a 22-byte request of five ints and a short flag; marshall and unmarshall use
 * the same field order, and size() must equal the bytes they move. The parameter names are
 * reversed compared with the sibling classes: marshall writes to out and unmarshall reads from in.
 */
package sg.bigo.drarimex.sdk.proto.call;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;

/**
 * 重新请求媒体频道服务器 (uri 5576): seqId, fromUid, uid, clientIp, sid, then the short flag; the
 * answer is a RegetMediaServerRes.
 */
public class MediaServerRequest implements Marshallable {

    public int seqId;
    public int fromUid;
    public int uid;
    public int clientIp;
    public int sid;
    public short flag;

    @Override
    public int size() {
        // five ints and the short flag
        return 4 * 5 + 2;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(seqId);
        out.putInt(fromUid);
        out.putInt(uid);
        out.putInt(clientIp);
        out.putInt(sid);
        out.putShort(flag);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            seqId = in.getInt();
            fromUid = in.getInt();
            uid = in.getInt();
            clientIp = in.getInt();
            sid = in.getInt();
            flag = in.getShort();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        // Each int field is masked to an unsigned long for display, so clientIp prints as one
        // decimal number (-1 becomes 4294967295), while flag prints as a signed short.
        return "seqId:" + (seqId & 0xFFFFFFFFL) + " fromUid:" + (fromUid & 0xFFFFFFFFL)
                + " uid:" + (uid & 0xFFFFFFFFL) + " clientIp:" + (clientIp & 0xFFFFFFFFL)
                + " sid:" + (sid & 0xFFFFFFFFL) + " flag:" + flag;
    }
}
