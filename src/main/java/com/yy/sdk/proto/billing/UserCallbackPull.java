/*
 * Encode-only pull request: four ints, a one-byte qryVipTrial, then an 8-byte telephone. size
 * reports the fixed 25 bytes that marshall writes.
 */
package com.yy.sdk.proto.billing;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.ByteBuffer;

public class UserCallbackPull implements ProtocolMessage {

    public static int typeId = 772808;

    /** The same uri under the name the timeout reporters read. */

    public static final int TYPEID = typeId;

    public int appId;
    public int uid;
    public int seqId;
    /**
     * Sent as 0 unless a caller sets it.
     */
    public int flag = 0;
    public byte qryVipTrial;
    public long telephone;

    public UserCallbackPull() {
    }

    @Override
    public int size() {
        // Four 4-byte ints, one byte and an 8-byte long: 16 + 1 + 8 = 25.
        return 4 + 4 + 4 + 4 + 1 + 8;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(appId);
        out.putInt(uid);
        out.putInt(seqId);
        out.putInt(flag);
        out.put(qryVipTrial);
        out.putLong(telephone);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        throw new UnsupportedOperationException();
    }

    @Override
    public String toString() {
        // Unlike the other messages, values here print signed, so a uid above the signed int range
        // shows negative.
        return "PUserCallbackPull{" +
                "appId=" + appId +
                ", uid=" + uid +
                ", seqId=" + seqId +
                ", flag=" + flag +
                ", qryVipTrial=" + qryVipTrial +
                ", telephone=" + telephone +
                '}';
    }


}
