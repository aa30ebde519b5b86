package com.yy.sdk.protocol.chatroom.random.dice;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.ProtoCodec;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

/**
 * The dice results of a round in a random room, by uid (pushed as uri 704649); status 0 means the
 * round has results.
 */
public class PCS_NotifyPlayDiceResult implements ProtocolMessage {
    public long roomId;
    public int round;
    public Map<Integer, Short> results = new HashMap<>();
    public byte status;

    @Override
    public int size() {
        // 8 for roomId, 4 for round and 1 for status give 13, plus the results map.
        return 13 + ProtoCodec.calcMarshallSize(results);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putLong(roomId);
        out.putInt(round);
        // status follows the map on the wire, so it can only be read once the whole map is
        // decoded.
        ProtoCodec.marshall(out, results, Short.class);
        out.put(status);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            roomId = in.getLong();
            round = in.getInt();
            // Keys decode as Integer uids and values as Short results; the marshall call names
            // only the value class.
            ProtoCodec.unMarshall(in, results, Integer.class, Short.class);
            status = in.get();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "PCS_NotifyPlayDiceResult{"
                + "roomId=" + roomId
                + ", round=" + round
                + ", results=" + results
                + ", status=" + status
                + "}";
    }
}
