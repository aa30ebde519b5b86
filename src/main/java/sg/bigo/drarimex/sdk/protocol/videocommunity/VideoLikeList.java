/*
 * Decodes a bare list of VideoLike entries, with no header fields, into likes through ProtoUtil
 * list decoding. Size and marshall throw UnsupportedOperationException, so the list can only be
 * read, never written.
 */
package sg.bigo.drarimex.sdk.protocol.videocommunity;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;
import sg.bigo.drarimex.sdk.proto.ProtoUtil;

public class VideoLikeList implements Marshallable {

    public ArrayList<VideoLike> likes = new ArrayList<VideoLike>();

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
            // Running out of bytes partway through the list is reported as InvalidProtocolData.
            ProtoUtil.unmarshallList(in, likes, VideoLike.class);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

}
