/*
 * Reply to the group extension request. unmarshall reads, in wire order, an 8-byte gid, a 4-byte
 * seqId, a 4-byte resCode and then a ProtoUtil-encoded extension string. size() adds the string's
 * encoded size to the 16 fixed bytes.
 */
package sg.bigo.drarimex.sdk.protocol.chatroom;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;
import sg.bigo.drarimex.sdk.proto.ProtoUtil;

public class GroupExtensionRes implements Marshallable {
    public long gid;
    public int seqId;
    public int resCode;
    public String extension;

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        return null;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            gid = in.getLong();
            seqId = in.getInt();
            resCode = in.getInt();
            extension = ProtoUtil.unmarshallString(in);
        } catch (BufferUnderflowException e) {
            // A buffer shorter than the fields is logged and then rethrown as InvalidProtocolData,
            // so callers handle one checked exception type.
            e.printStackTrace();
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public int size() {
        // 16 covers gid (8), seqId (4) and resCode (4).
        return 16 + ProtoUtil.calcStringSize(extension);
    }

    @Override
    public String toString() {
        return "PGetGroupExtensionRes gid=" + gid + ", seqId=" + (seqId & 0xFFFFFFFFL) + ", resCode = " + resCode + "extension =" + extension;
    }


}
