/*
 * Decode-only list of special rooms. unmarshall reads uid, seqId, flag and a one-byte resCode,
 * then fills specialRooms with SpecialRoomInfo entries through ProtoUtil. Underflow anywhere
 * becomes InvalidProtocolData, and size() and marshall throw.
 */
package sg.bigo.drarimex.sdk.protocol.chatroom;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;
import sg.bigo.drarimex.sdk.proto.ProtoUtil;

public class SpecialRoomListRes implements Marshallable {
    public int uid;
    public int seqId;
    public int flag;
    public byte resCode;
    /**
     * Initialized to an empty list so the decoder has a target and readers never see null before a
     * decode.
     */
    public List<SpecialRoomInfo> specialRooms = new ArrayList<>();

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
            uid = in.getInt();
            seqId = in.getInt();
            flag = in.getInt();
            resCode = in.get();
            ProtoUtil.unmarshallList(in, specialRooms, SpecialRoomInfo.class);
        }  catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
