package sg.bigo.drarimex.sdk.protocol.gift;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;

/**
 * Asks for this user's place in the gift ranking of a type (uri 719241, answered on 719497 with a
 * GetRankingListRes).
 */
public class GetRankingListReq implements Marshallable {
    public int appId;
    public int seqId;
    public int uid;
    public int type;

    @Override
    public int size() {
        return 16;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(appId);
        out.putInt(seqId);
        out.putInt(uid);
        out.putInt(type);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            appId = in.getInt();
            seqId = in.getInt();
            uid = in.getInt();
            type = in.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "GetRankingListReq{appId=" + appId + ", seqId=" + (seqId & 0xFFFFFFFFL) + ", uid=" + (uid & 0xFFFFFFFFL)
                + ", type=" + type + "}";
    }
}
