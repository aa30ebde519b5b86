/*
 * Inbound room status broadcast made of five fixed-width fields (4+4+8+4+4 = 24 bytes), which
 * unmarshall reads in declaration order. size and marshall are refused, and toString gives a short
 * tagged summary.
 */
package sg.bigo.drarimex.sdk.protocol.chatroom;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;

public class BroadcastRoomStatus implements Marshallable {

    public int status;
    public int uid;
    public long groupId;
    public int type;
    public int value;

    public BroadcastRoomStatus() {
    }

    @Override
    public int size() {
        throw new UnsupportedOperationException();
    }

    @Override
    public ByteBuffer marshall(ByteBuffer bb) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void unmarshall(ByteBuffer bb) throws InvalidProtocolData {
        // A buffer with fewer than 24 bytes left ends in InvalidProtocolData, and any field read
        // before the shortfall keeps its new value.
        try {
            this.status = bb.getInt();
            this.uid = bb.getInt();
            this.groupId = bb.getLong();
            this.type = bb.getInt();
            this.value = bb.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        // The labels are abbreviated: s is status, u is uid, g is groupId and t is type. value is
        // not printed.
        return "PCS_BroadcastRoomStatus"
                + " s:" + status
                + " u:" + uid
                + " g:" + groupId
                + " t:" + type;
    }
}
