/*
 * Send-only request setting a room's name, type, flag and maximum count. size() truncates roomName
 * as a side effect, so it has to run before marshall for the written name to match the computed
 * length.
 */
package sg.bigo.drarimex.sdk.protocol.chatroom;

import java.nio.ByteBuffer;

import sg.bigo.drarimex.sdk.proto.Marshallable;
import sg.bigo.drarimex.sdk.proto.ProtoUtil;

public class RoomAttrReq implements Marshallable {

    public int uid;
    public int seqId;
    public String roomName;
    public short roomType;
    public int flag;
    public int maxCount;

    @Override
    public int size() {
        // limit roomName to 256 before sizing it
        roomName = ProtoUtil.truncateString(roomName, 256);
        // The first 0x8 is uid plus seqId, 0x2 is roomType, and the second 0x8 is flag plus
        // maxCount; the name adds its encoded string size.
        return 0x8 + 0x2 + 0x8 + ProtoUtil.calcStringSize(roomName);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(uid);
        out.putInt(seqId);
        ProtoUtil.marshallString(out, roomName);
        out.putShort(roomType);
        out.putInt(flag);
        out.putInt(maxCount);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) {
        throw new UnsupportedOperationException();
    }

}
