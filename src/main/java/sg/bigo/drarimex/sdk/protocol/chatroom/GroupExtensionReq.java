/*
 * Request carrying a group id and sequence id. marshall writes a fixed 12-byte body, the 8-byte
 * gid then the 4-byte seqId, which is the length size() reports. unmarshall leaves every field
 * untouched.
 */
package sg.bigo.drarimex.sdk.protocol.chatroom;

import java.nio.ByteBuffer;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;

public class GroupExtensionReq implements Marshallable {
    public long gid;
    public int seqId;

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putLong(gid);
        out.putInt(seqId);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        // do nothing
    }

    @Override
    public int size() {
        return 12;
    }

    @Override
    public String toString() {
        // seqId is masked to print as unsigned, so a seqId of -1 shows as 4294967295.
        return "PGetGroupExtension gid=" + gid + ", seqId=" + (seqId & 0xFFFFFFFFL);
    }

}
