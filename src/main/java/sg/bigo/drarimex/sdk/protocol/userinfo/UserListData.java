/*
 * Message carrying seqId, appId and resultCode, followed by a list of integer uids and a list of
 * strings, and usable in both directions. size, marshall and unmarshall walk the same five parts
 * in the same order.
 */
package sg.bigo.drarimex.sdk.protocol.userinfo;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;
import sg.bigo.drarimex.sdk.proto.ProtoUtil;

public class UserListData implements Marshallable {

    public int seqId;

    public int appId;

    public int resultCode;

    public List<Integer> uids;

    public ArrayList<String> names;

    /**
     * Both lists start empty, so an unfilled message can still be counted and written.
     */
    public UserListData() {
        uids = new ArrayList<Integer>();
        names = new ArrayList<String>();
    }

    /* (non-Javadoc)
     * @see sg.bigo.drarimex.sdk.proto.Marshallable#size()
     */
    @Override
    public int size() {
        // 12 covers the three ints, and each list adds whatever ProtoUtil counts for its elements.
        return 12 + ProtoUtil.calcMarshallSize(uids) + ProtoUtil.calcMarshallSize(names);
    }

    /* (non-Javadoc)
     * @see sg.bigo.drarimex.sdk.proto.Marshallable#marshall(java.nio.ByteBuffer)
     */
    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(seqId);
        out.putInt(appId);
        out.putInt(resultCode);
        ProtoUtil.marshall(out, uids, Integer.class);
        ProtoUtil.marshall(out, names, String.class);
        return out;
    }

    /* (non-Javadoc)
     * @see sg.bigo.drarimex.sdk.proto.Marshallable#unmarshall(java.nio.ByteBuffer)
     */
    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            seqId = in.getInt();
            appId = in.getInt();
            resultCode = in.getInt();
            // Each list is decoded with its element class into the list this object already holds;
            // uids must come before names to match marshall.
            ProtoUtil.unMarshall(in, uids, Integer.class);
            ProtoUtil.unMarshall(in, names, String.class);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

}
