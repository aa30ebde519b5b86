package sg.bigo.drarimex.sdk.protocol.chatroom;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;

/**
 * The answer to a chat-room invitation, single (uri 261769) or batch (uri 265865): the request's
 * seqId and the result code.
 */
public class RoomInviteRes implements Marshallable {
    public int seqId;
    public int resCode;

    /**
     * Two ints, seqId then resCode, make 8 bytes. The same layout answers single and batch
     * invitations.
     */
    @Override
    public int size() {
        return 8;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(seqId);
        out.putInt(resCode);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            seqId = in.getInt();
            resCode = in.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "RoomInviteRes{seqId=" + (seqId & 0xFFFFFFFFL) + ", resCode=" + resCode + "}";
    }
}
