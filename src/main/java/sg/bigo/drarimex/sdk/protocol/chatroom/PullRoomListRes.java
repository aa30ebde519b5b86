/*
 * Decode-only reply to the room list pull. unmarshall reads uid, seqId, a one-byte resCode, a
 * ProtoUtil-encoded list of RoomInfo entries into roomInfos, and finally total. size() and
 * marshall throw. Any buffer underflow becomes InvalidProtocolData.
 */
package sg.bigo.drarimex.sdk.protocol.chatroom;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;

import sg.bigo.drarimex.sdk.module.chatroom.RoomInfo;
import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;
import sg.bigo.drarimex.sdk.proto.ProtoUtil;

/**
 * 拉取语音房列表回包消息
 */
public class PullRoomListRes implements Marshallable {
    public int uid;
    public int seqId;
    public byte resCode;
    /**
     * Created up front so unmarshallList has a list to fill and toString never sees null.
     */
    public ArrayList<RoomInfo> roomInfos = new ArrayList<>();
    public int total;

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
            // total comes from a single byte sign-extended into the int, so a wire value of 0xFF
            // reads as -1.
            total = in.get();

        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "PCS_WeihuiPullRoomListRes{" +
                "uid=" + (0xFFFFFFFFL & uid) +
                ", seqId=" + seqId +
                ", resCode=" + resCode +
                ", roomInfos=" + roomInfos +
                ", total=" + total +
                '}';
    }
}
