/*
 * Decodes the reply to a batch user-info request into its four header ints and a map from integer
 * keys to KKUserInfo values, which ProtoUtil fills. It is receive-only: size and marshall throw
 * UnsupportedOperationException.
 */
package sg.bigo.drarimex.sdk.protocol.videocommunity;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.HashMap;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.ProtoUtil;
import sg.bigo.drarimex.sdk.protocol.ProtocolMessage;

public class GetKKUserInfoRes implements ProtocolMessage {

    public int myUid;
    public int appId;
    public int seqId;
    public int ret;
    /**
     * Created empty so that unmarshall can add the decoded entries into it.
     */
    public HashMap<Integer, KKUserInfo> userInfoMap = new HashMap<Integer, KKUserInfo>();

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
        // Reads myUid, appId, seqId and ret as 4-byte ints before the map; a buffer that ends
        // early is reported as InvalidProtocolData instead of BufferUnderflowException.
        try {
            myUid = in.getInt();
            appId = in.getInt();
            seqId = in.getInt();
            ret = in.getInt();
            ProtoUtil.unmarshallMap(in, userInfoMap, Integer.class, KKUserInfo.class);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "PCS_GetKKUserInfoRes{" +
                "myUid=" + myUid +
                ", appId=" + appId +
                ", seqId=" + seqId +
                ", ret=" + ret +
                ", userInfoMap=" + userInfoMap +
                '}';
    }
}
