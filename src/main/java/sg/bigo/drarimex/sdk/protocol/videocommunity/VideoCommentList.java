/*
 * Decodes a bare list of VideoComment entries, with no header fields, into comments using
 * ProtoUtil list decoding. It is receive-only: size and marshall throw
 * UnsupportedOperationException.
 */
package sg.bigo.drarimex.sdk.protocol.videocommunity;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;
import sg.bigo.drarimex.sdk.proto.ProtoUtil;

public class VideoCommentList implements Marshallable {

    public ArrayList<VideoComment> comments = new ArrayList<VideoComment>();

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
        try {
            // A buffer that ends partway through the list yields InvalidProtocolData instead of
            // BufferUnderflowException.
            ProtoUtil.unmarshallList(in, comments, VideoComment.class);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

}
