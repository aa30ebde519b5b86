/*
 * Decodes a photo list response made of two ints and a status byte, followed by a collection of
 * PhotoInfo entries that ProtoUtil reads into photos. Sizing and encoding throw
 * UnsupportedOperationException.
 */
package sg.bigo.drarimex.sdk.protocol.chatroom.random;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;
import sg.bigo.drarimex.sdk.proto.ProtoUtil;

public class RandomPhotoListResp implements Marshallable {
    public int seqNo, roomId;
    public byte status;
    /**
     * Created here because unmarshall fills this list in place, so it must not be null before
     * decoding.
     */
    public ArrayList<PhotoInfo> photos = new ArrayList<PhotoInfo>();

    @Override
    public int size() {
        throw new UnsupportedOperationException();
    }

    @Override
    public ByteBuffer marshall(ByteBuffer bb) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void unmarshall(ByteBuffer payload) throws InvalidProtocolData {
        try {
            this.seqNo = payload.getInt();
            this.roomId = payload.getInt();
            this.status = payload.get();
            // ProtoUtil decodes each element from PhotoInfo.class; an underflow while doing so is
            // caught below, just as for the fixed 9 bytes before it.
            ProtoUtil.unmarshallCollection(payload, photos, PhotoInfo.class);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

}
