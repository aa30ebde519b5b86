package sg.bigo.drarimex.sdk.protocol.groupchat;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.ProtoUtil;
import sg.bigo.drarimex.sdk.proto.Marshallable;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * The answer to kicking users out of a media channel (uri 6344).
 */
public class KickUserFromChannelRes implements Marshallable {
    public int reqId;
    public int sid;
    public int resCode;
    /**
     * The list starts empty so size() and marshall never meet a null list. unmarshall fills this
     * same instance.
     */
    public List<Integer> uids = new ArrayList<>();

    @Override
    public int size() {
        // 12 = reqId, sid and resCode at 4 bytes each. The uid list follows.
        return 12 + ProtoUtil.calcMarshallSize(uids);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(reqId);
        out.putInt(sid);
        out.putInt(resCode);
        ProtoUtil.marshall(out, uids, Integer.class);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            reqId = in.getInt();
            sid = in.getInt();
            resCode = in.getInt();
            // The uid list comes after the three ints and runs to its own encoded length.
            ProtoUtil.unMarshall(in, uids, Integer.class);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "KickUserFromChannelRes{"
                + "reqId=" + reqId
                + ", sid=" + sid
                + ", resCode=" + resCode
                + ", uids=" + uids
                + "}";
    }
}
