/*
 * Decodes the reply to a followed-user request: four ints and an option byte, then a list of
 * FollowUserInfo entries that ProtoUtil reads into followUsers. Only unmarshall works; size and
 * marshall throw UnsupportedOperationException.
 */
package sg.bigo.drarimex.sdk.protocol.videocommunity;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.ProtoUtil;
import sg.bigo.drarimex.sdk.protocol.ProtocolMessage;

public class GetFollowUserRes implements ProtocolMessage {

    public int seqId;
    public int myUid;
    public int res;
    public int total;
    public byte option;
    public ArrayList<FollowUserInfo> followUsers = new ArrayList<FollowUserInfo>();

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
        // If the buffer runs out at any read, the BufferUnderflowException becomes
        // InvalidProtocolData, and the fields read so far stay set.
        try {
            seqId = in.getInt();
            myUid = in.getInt();
            res = in.getInt();
            total = in.getInt();
            option = in.get();
            ProtoUtil.unmarshallList(in, followUsers, FollowUserInfo.class);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();

        // Masking with 0xFFFFFFFF prints seqId and myUid as unsigned, so -1 shows as 4294967295;
        // the follow list itself is left out of the text.
        sb.append(" seqId:").append(seqId & 0xFFFFFFFFl)
        .append(" myUid:").append(myUid & 0xFFFFFFFFl)
        .append(" res:").append(res)
        .append(" total:").append(total)
        .append(" option:").append(option);

        return sb.toString();
    }

}
