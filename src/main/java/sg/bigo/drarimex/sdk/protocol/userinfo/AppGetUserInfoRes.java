/*
 * Holds a reply of user info entries keyed by an integer and converts it to and from a ByteBuffer.
 * The wire layout is three 4-byte ints (myUid, appId, seqId) followed by the infos map, whose own
 * encoding and length ProtoUtil handles. size, marshall and unmarshall all walk these parts in
 * that same order.
 */
package sg.bigo.drarimex.sdk.protocol.userinfo;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.HashMap;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;
import sg.bigo.drarimex.sdk.proto.ProtoUtil;

public class AppGetUserInfoRes implements Marshallable {
    public int myUid;

    public int appId;

    public int seqId;

    /**
     * Created empty in the constructor, so size and marshall can count and write it before any
     * entry is added, and unmarshall hands this same map to ProtoUtil for the decoded entries.
     */
    public HashMap<Integer, AppUserInfoMap> infos;

    public AppGetUserInfoRes() {
        infos = new HashMap<Integer, AppUserInfoMap>();
    }

    /* (non-Javadoc)
     * @see sg.bigo.drarimex.sdk.proto.Marshallable#size()
     */
    @Override
    public int size() {
        // The 12 fixed bytes are myUid, appId and seqId.
        return 12 + ProtoUtil.calcMarshallSize(infos);
    }

    /* (non-Javadoc)
     * @see sg.bigo.drarimex.sdk.proto.Marshallable#marshall(java.nio.ByteBuffer)
     */
    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(myUid);
        out.putInt(appId);
        out.putInt(seqId);
        ProtoUtil.marshall(out, infos, AppUserInfoMap.class);
        return out;
    }

    /* (non-Javadoc)
     * @see sg.bigo.drarimex.sdk.proto.Marshallable#unmarshall(java.nio.ByteBuffer)
     */
    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            myUid = in.getInt();
            appId = in.getInt();
            seqId = in.getInt();
            // Keys are decoded as Integer and values as AppUserInfoMap, which matches the map that
            // marshall writes.
            ProtoUtil.unMarshall(in, infos, Integer.class, AppUserInfoMap.class);

        } catch (BufferUnderflowException e) {
            // A buffer that ends before all fields are read comes back as InvalidProtocolData, so
            // callers deal with a single exception type for short input.
            throw new InvalidProtocolData(e);
        }
    }

    /**
     * Shows only myUid, the entry count and the entries; appId and seqId are left out.
     */
    @Override
    public String toString() {
        return "PCS_AppGetUserInfoRes myUid:" + myUid +
                ",size:" + infos.size() +
                ",infos:" + infos;
    }
}
