package com.yy.sdk.protocol.chatroom;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

/**
 * The answer to entering a chat room: result, room type and the room's modes (uri 259721).
 */
public class PCS_WeihuiLoginRoomRes implements ProtocolMessage {
    public int seqId;
    public int opRes;
    public byte ownerInRoom;
    public byte roomType;
    public byte imInGroup;
    public byte singMode;
    public byte extra;

    /**
     * 4 (seqId) + 4 (opRes) + five single bytes = 13 bytes.
     */
    @Override
    public int size() {
        return 13;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(seqId);
        out.putInt(opRes);
        // The five bytes follow each other in this fixed order with no padding. Reordering them on
        // one side only mixes up the room's modes.
        out.put(ownerInRoom);
        out.put(roomType);
        out.put(imInGroup);
        out.put(singMode);
        out.put(extra);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        // A buffer under 13 bytes ends in InvalidProtocolData, and the fields read before the gap
        // keep their new values.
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
        return "PCS_WeihuiLoginRoomRes{"
                + "seqId=" + seqId
                + ", opRes=" + opRes
                + ", ownerInRoom=" + ownerInRoom
                + ", roomType=" + roomType
                + ", imInGroup=" + imInGroup
                + ", singMode=" + singMode
                + ", extra=" + extra
                + "}";
    }
}
