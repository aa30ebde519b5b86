package sg.bigo.drarimex.sdk.protocol.chatroom.random.gift;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;

/**
 * Asks for this user's gifts of a type (uri 719753, answered on 720009 with a GetUserGiftListAck).
 */
public class GetUserGiftListReq implements Marshallable {
    public int appId;
    public int seqId;
    public int uid;
    public int type;

    @Override
    public int size() {
        return 16;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(appId);
        out.putInt(seqId);
        out.putInt(uid);
        out.putInt(type);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            appId = in.getInt();
            seqId = in.getInt();
            uid = in.getInt();
            type = in.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "GetUserGiftListReq{appId=" + appId + ", seqId=" + (seqId & 0xFFFFFFFFL) + ", uid=" + (uid & 0xFFFFFFFFL)
                + ", type=" + type + "}";
    }
}
