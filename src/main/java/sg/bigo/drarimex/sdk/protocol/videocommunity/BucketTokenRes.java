/*
 * Decodes a reply holding a uid, a sequence id, a bucket name and a map of string tokens from a
 * ByteBuffer. It is receive-only, because size and marshall throw UnsupportedOperationException.
 */
package sg.bigo.drarimex.sdk.protocol.videocommunity;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.HashMap;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.ProtoUtil;
import sg.bigo.drarimex.sdk.protocol.ProtocolMessage;

public class BucketTokenRes implements ProtocolMessage {

    public int uid;
    public int seqId;
    public String bucket;
    public HashMap<String, String> tokens = new HashMap<String, String>();

    @Override
    public int size() {
        throw new UnsupportedOperationException();
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        // Fields are read in wire order: two 4-byte ints, then a string and a string-to-string map
        // in the ProtoUtil encoding. A short buffer surfaces as InvalidProtocolData, and fields
        // read before the shortfall keep their new values.
        try {
            uid = in.getInt();
            seqId = in.getInt();
            bucket = ProtoUtil.unmarshallString(in);
            ProtoUtil.unmarshallMap(in, tokens, String.class, String.class);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();

        sb.append(" seqId:").append(seqId & 0xFFFFFFFFl);
        sb.append(" bucket:").append(bucket);
        sb.append(" token:").append(tokens);

        return sb.toString();
    }

}
