/*
 * Fixed 28-byte message that marshall and unmarshall handle in the same field order: seqId,
 * resCode, gid, sid, maxNum, totalNum.
 */
package sg.bigo.drarimex.sdk.protocol.groupchat;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;

public class GroupInfoReq implements Marshallable {

    public int seqId;

    public int resCode;

    public long gid;

    public int sid;

    public int maxNum;

    public int totalNum;

    @Override
    public int size() {
        // 4 + 4 + 8 + 4 + 4 + 4 = 28 bytes; this count must change together with marshall if a
        // field is added or removed.
        return 28;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer buffer) {
        buffer.putInt(seqId);
        buffer.putInt(resCode);
        buffer.putLong(gid);
        buffer.putInt(sid);
        buffer.putInt(maxNum);
        buffer.putInt(totalNum);

        return buffer;
    }

    @Override
    public void unmarshall(ByteBuffer buffer) throws InvalidProtocolData {
        try {
            seqId = buffer.getInt();
            resCode = buffer.getInt();
            gid = buffer.getLong();
            sid = buffer.getInt();
            maxNum = buffer.getInt();
            totalNum = buffer.getInt();
        } catch (BufferUnderflowException e) {
            // A buffer shorter than 28 bytes ends here as InvalidProtocolData, and fields read
            // before the underflow keep their new values.
            throw new InvalidProtocolData(e);
        }
    }
}
