/*
 * Decode-only pushed room list. unmarshall reads uid, seqId and a one-byte resCode, then fills
 * roomInfos with RoomInfo entries through ProtoUtil. It has the same layout as the pull reply up
 * to the list, but no trailing total. size() and marshall throw.
 */
package sg.bigo.drarimex.sdk.protocol.chatroom;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;

import sg.bigo.drarimex.sdk.module.chatroom.RoomInfo;
import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;
import sg.bigo.drarimex.sdk.proto.ProtoUtil;

public class RoomListPushRes implements Marshallable {

    public int uid;
    public int seqId;
    public byte resCode;
    /**
     * Created up front so unmarshallList always has a target list and readers never see null.
     */
    public ArrayList<RoomInfo> roomInfos = new ArrayList<>();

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
            resCode = in.get();
            ProtoUtil.unmarshallList(in, roomInfos, RoomInfo.class);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
