/*
 * Encodes and decodes the same layout in both directions: four numeric fields, a one-byte isFrom,
 * then the cookie byte array through ProtoUtil. marshall and unmarshall must keep the same field
 * order, and size must agree with what marshall writes.
 */
package sg.bigo.drarimex.sdk.protocol.chatroom.random.match;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;
import sg.bigo.drarimex.sdk.proto.ProtoUtil;

public class RandomRoomStatus implements Marshallable {
    public int seq;
    public int uid;
    public long gid;
    public int status;
    public long invitee;
    public byte isFrom;
    /**
     * unmarshall replaces this reference with whatever unMarshallByteArray returns.
     */
    public byte[] cookie;

    @Override
    public int size() {
        // 29 = seq 4 + uid 4 + gid 8 + status 4 + invitee 8 + isFrom 1; the encoded cookie
        // bytes are added on top.
        return (ProtoUtil.sizeOf(this.cookie) + 29);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(this.seq);
        out.putInt(this.uid);
        out.putLong(this.gid);
        out.putInt(this.status);
        out.putLong(this.invitee);
        out.put(this.isFrom);
        // The cookie is the trailing field. It is written by ProtoUtil.marshall and read back by
        // unMarshallByteArray, so those two calls must stay paired.
        ProtoUtil.marshall(out, this.cookie);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            this.seq = in.getInt();
            this.uid = in.getInt();
            this.gid = in.getLong();
            this.status = in.getInt();
            this.invitee = in.getLong();
            // isFrom is a single byte, not an int.
            this.isFrom = in.get();
            this.cookie = ProtoUtil.unMarshallByteArray(in);
        } catch (BufferUnderflowException err) {
            // A truncated message reaches callers as InvalidProtocolData instead of
            // BufferUnderflowException.
            throw new InvalidProtocolData(err);
        }
    }
}
