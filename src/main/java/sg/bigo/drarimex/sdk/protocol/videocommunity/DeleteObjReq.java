package sg.bigo.drarimex.sdk.protocol.videocommunity;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;

/**
 * Deletes a comment or like of a post (uri 824605): uid, seqId, the kind of object, the post
 * and the object's id.
 */
public class DeleteObjReq implements Marshallable {
    public int uid;
    public int seqId;
    public byte objType;
    public long postId;
    public long objId;

    /**
     * 4 (uid) + 4 (seqId) + 1 (objType) + 8 (postId) + 8 (objId) = 25.
     */
    @Override
    public int size() {
        return 25;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(uid);
        out.putInt(seqId);
        // objType is one byte, so postId starts at offset 9. A reader must not assume 4- or 8-byte
        // alignment.
        out.put(objType);
        out.putLong(postId);
        out.putLong(objId);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        // Underflow becomes InvalidProtocolData, with earlier fields already overwritten.
        try {
            uid = in.getInt();
            seqId = in.getInt();
            objType = in.get();
            postId = in.getLong();
            objId = in.getLong();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "DeleteObjReq{uid=" + (uid & 0xFFFFFFFFL)
                + ", seqId=" + (seqId & 0xFFFFFFFFL)
                + ", objType=" + objType
                + ", postId=" + postId
                + ", objId=" + objId + "}";
    }
}
