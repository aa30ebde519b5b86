package com.yy.sdk.protocol.chatroom;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.ProtoCodec;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

/**
 * Pushed mic seat changes of a chat room (uri 2049411): seats added and seats changed; flag 1 asks
 * for an ack.
 */
public class PMicStatusPushData implements ProtocolMessage {
    /**
     * The maps start empty and are keyed by seat number as a short.
     */
    public long roomId;
    public long transId;
    public byte flag;
    public Map<Short, MicUserStatus> addList = new HashMap<>();
    public Map<Short, MicUserStatus> changeList = new HashMap<>();

    @Override
    public int size() {
        // The fixed head is 17 bytes (roomId 8, transId 8, flag 1), followed by the two encoded
        // maps.
        return 17
                + ProtoCodec.calcMarshallSize(addList)
                + ProtoCodec.calcMarshallSize(changeList);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putLong(roomId);
        out.putLong(transId);
        out.put(flag);
        // addList is written before changeList, and unmarshall must read them in that order.
        // Swapping either side exchanges the two maps' contents.
        ProtoCodec.marshall(out, addList, MicUserStatus.class);
        ProtoCodec.marshall(out, changeList, MicUserStatus.class);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            roomId = in.getLong();
            transId = in.getLong();
            flag = in.get();
            // Reading needs the Short key class as well as the value class, while writing passes
            // only the value class.
            ProtoCodec.unMarshall(in, addList, Short.class, MicUserStatus.class);
            ProtoCodec.unMarshall(in, changeList, Short.class, MicUserStatus.class);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "PMicStatusPushData{"
                + "roomId=" + roomId
                + ", transId=" + transId
                + ", flag=" + flag
                + ", addList=" + addList
                + ", changeList=" + changeList
                + "}";
    }
}
