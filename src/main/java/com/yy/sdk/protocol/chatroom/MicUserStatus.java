package com.yy.sdk.protocol.chatroom;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.Marshallable;

import java.io.Serializable;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.Map;

/**
 * One mic seat of a chat room: the user on it (0 when empty), the seat's status and a reserved
 * byte. Serializable so seat maps can cross the service boundary.
 */
public class MicUserStatus implements Marshallable, Serializable {

    /**
     * Pinned so that both sides of the service boundary agree on the serialized form while the
     * fields stay the same.
     */
    private static final long serialVersionUID = 1L;

    public int uid;
    public byte status;
    public byte reserve;

    @Override
    public int size() {
        // Fixed 6 bytes: a 4-byte uid, the status byte and the reserve byte.
        return 6;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(uid);
        out.put(status);
        out.put(reserve);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            uid = in.getInt();
            status = in.get();
            reserve = in.get();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        // uid is printed unsigned, so -1 shows as 4294967295.
        return "MicUserStatus{uid=" + (uid & 0xFFFFFFFFL) + ", status=" + status + ", reserve=" + reserve + "}";
    }

    /** The seats of a mic map as "seat:uid/status" entries, for logs; "null" for no map. */
    public static String dumpMicStatus(Map<Short, MicUserStatus> seats) {
        if (seats == null) {
            return "null";
        }
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<Short, MicUserStatus> entry : seats.entrySet()) {
            // The separator goes only between entries, so one seat yields e.g. "3:10001/1" with no
            // leading comma.
            if (sb.length() > 0) {
                sb.append(", ");
            }
            MicUserStatus seat = entry.getValue();
            sb.append(entry.getKey()).append(':');
            // A null seat value prints as "null" rather than throwing.
            if (seat == null) {
                sb.append("null");
            } else {
                sb.append(seat.uid & 0xFFFFFFFFL).append('/').append(seat.status);
            }
        }
        return sb.toString();
    }
}
