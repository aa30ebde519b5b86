/*
 * Friend invitation record with the inviter uid, app id, inviter name and timestamp, followed by a
 * user info map block, a flag byte, a remark and an extra string. Writing always emits every part
 * up through the remark. Reading treats each part after the timestamp as optional and consumes it
 * only while bytes remain, so shorter records still decode. size() must make the same choices as
 * marshall.
 */
package sg.bigo.drarimex.sdk.protocol.friend;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;
import sg.bigo.drarimex.sdk.proto.ProtoUtil;
import sg.bigo.drarimex.sdk.protocol.userinfo.AppUserInfoMap;

public class FriendInviteInfo implements Marshallable {

    public int uid;
    public int appId;
    public String inviterName;
    public int timestamp;
    public AppUserInfoMap userInfo;
    public String extra;
    public String remark;
    public byte flag;

    @Override
    public int size() {
        // The userInfo block (empty when userInfo is null) and its trailing flag byte are always
        // counted, mirroring marshall.
        return 1 + (null != userInfo ? userInfo : new AppUserInfoMap()).size() + 4 + ProtoUtil.calcMarshallSize(inviterName) + 4 * 2 + ProtoUtil
                .calcMarshallSize(remark) + ProtoUtil.calcMarshallSize(extra);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer bin) {
        bin.putInt(uid);
        bin.putInt(appId);
        ProtoUtil.marshall(bin, inviterName);
        bin.putInt(timestamp);

        // flag is written together with userInfo; an empty userInfo block is sent when userInfo is null.
        (null != userInfo ? userInfo : new AppUserInfoMap()).marshall(bin);
        bin.put(flag);

        ProtoUtil.marshall(bin, remark);
        // extra is written only when it is non-null, so a null extra makes the record end at the
        // remark.
        if (null != extra) {
            ProtoUtil.marshall(bin, extra);
        }

        return bin;
    }

    @Override
    public void unmarshall(ByteBuffer bout) throws InvalidProtocolData {
        try {
            uid = bout.getInt();
            appId = bout.getInt();
            inviterName = ProtoUtil.unMarshallString(bout);
            timestamp = bout.getInt();
            // Each optional part is checked on its own in wire order. For example, a record that
            // ends right after the flag leaves remark and extra as they were (null on a new
            // object).
            if (bout.remaining() > 0) {
                // A fresh map is created before decoding, so an earlier userInfo is replaced only
                // when bytes remain for it.
                userInfo = new AppUserInfoMap();
                userInfo.unmarshall(bout);
            }

            if (bout.remaining() > 0) {
                flag = bout.get();
            }

            if (bout.remaining() > 0) {
                remark = ProtoUtil.unMarshallString(bout);
            }

            if (bout.remaining() > 0) {
                extra = ProtoUtil.unMarshallString(bout);
            }
        } catch (BufferUnderflowException e) {

            // Underflow inside any part, including the map block, becomes InvalidProtocolData.
            // Parts decoded before it stay set.
            throw new InvalidProtocolData(e);
        }
    }
}
