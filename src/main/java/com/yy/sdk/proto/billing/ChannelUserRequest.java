/*
 * Encode-only request carrying app and user ids, a packet id, a phone number, a channel name, a
 * third-party user id and a one-byte flag. size sums the same pieces that marshall writes, with
 * the strings and the byte array measured by ProtoCodec.
 */
package com.yy.sdk.proto.billing;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.ProtoCodec;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.ByteBuffer;

public class ChannelUserRequest implements ProtocolMessage {

    public static int typeId = 776136;

    public int appId;
    public String packetId;
    public int seqId;
    public int uid;
    public byte[] channel;  //各类渠道名称
    public long showPhone;
    public String thirdPartyUserId;//渠道用户id

    /**
     * Defaults to 1 and is written as the final byte.
     */
    public byte mFlag = 1;
    @Override
    public int size() {
        // 4 is appId, 16 is seqId, uid and the 8-byte showPhone, and 1 is mFlag; if each variable
        // part measured 2 bytes, size would be 4+2+16+2+2+1 = 27.
        return 4 + ProtoCodec.calcMarshallSize(channel) + 16 + ProtoCodec.calcMarshallSize(thirdPartyUserId) + ProtoCodec.calcMarshallSize(packetId) + 1;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        // The wire order differs from the order of the terms in size: packetId follows appId, and
        // channel comes after showPhone.
        out.putInt(appId);
        ProtoCodec.marshall(out, packetId);
        out.putInt(seqId);
        out.putInt(uid);
        out.putLong(showPhone);
        ProtoCodec.marshall(out, channel);
        ProtoCodec.marshall(out, thirdPartyUserId);
        out.put(mFlag);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        throw new UnsupportedOperationException();
    }

    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("seqId(" + (seqId & 0xFFFFFFFFL) + ") ")
                .append("packetId(" + (packetId + ") "))
                .append("uid(" + (uid & 0xFFFFFFFFL) + ") ")
                .append("appId(" + (appId & 0xFFFFFFFFL) + ") ");
        // channel is appended only when set, decoded with the platform default charset.
        if (channel != null) {
            sb.append("channel(" + (new String(channel) + ") "));
        }
        sb.append("showPhone(" + showPhone + ") ")
                .append("thirdPartyUserId(" + (thirdPartyUserId + ") "))
                .append("mFlag(" + mFlag + ") ");
        return sb.toString();
    }


}
