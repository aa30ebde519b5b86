package sg.bigo.drarimex.sdk.protocol.chatroom;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;

/**
 * The answer to entering a chat room (uri 259721): the result code, whether the owner is in the
 * room (1), the room type, whether this user is in the room's group (1), the singing mode and one
 * more flag byte.
 */
public class LoginRoomRes implements Marshallable {
    public int seqId;
    public int opRes;
    public byte ownerInRoom;
    public byte roomType;
    public byte imInGroup;
    public byte singMode;
    public byte extra;

    /**
     * Two ints then the five flag bytes make 13 bytes, with no variable part.
     */
    @Override
    public int size() {
        return 4 + 4 + 5;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(seqId);
        out.putInt(opRes);
        // The five bytes follow opRes in this fixed order, and the receiver tells them apart only
        // by position.
        out.put(ownerInRoom);
        out.put(roomType);
        out.put(imInGroup);
        out.put(singMode);
        out.put(extra);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            seqId = in.getInt();
            opRes = in.getInt();
            ownerInRoom = in.get();
            roomType = in.get();
            imInGroup = in.get();
            singMode = in.get();
            extra = in.get();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "LoginRoomRes{seqId=" + (seqId & 0xFFFFFFFFL) + ", opRes=" + opRes + ", ownerInRoom=" + ownerInRoom
                + ", roomType=" + roomType + ", imInGroup=" + imInGroup + ", singMode=" + singMode
                + ", extra=" + extra + "}";
    }
}
