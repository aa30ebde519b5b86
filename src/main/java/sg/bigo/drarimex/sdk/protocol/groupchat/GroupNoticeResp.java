/*
 * Decodes a group notice reply: uid, gid, seqId, lastTime, a finish byte, the list of notice
 * entries, then a result code. Encoding is not supported, so size and marshall throw. Underflow
 * anywhere is rethrown as InvalidProtocolData.
 */
package sg.bigo.drarimex.sdk.protocol.groupchat;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;
import sg.bigo.drarimex.sdk.proto.ProtoUtil;

public class GroupNoticeResp implements Marshallable {

    public int uid;
    public long gid;
    public int seqId;
    public long lastTime;
    public byte isFinish;
    public List<GroupNoticeResInfo> noticeInfos;//群公告信息列表
    public int resCode;

    public GroupNoticeResp() {
        noticeInfos = new ArrayList<GroupNoticeResInfo>();
    }

    @Override
    public int size() {
        throw new UnsupportedOperationException();
    }

    @Override
    public ByteBuffer marshall(ByteBuffer buf) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void unmarshall(ByteBuffer buf) throws InvalidProtocolData {
        try {
            // The fixed header before the list is 4 + 8 + 4 + 8 + 1 = 25 bytes.
            uid = buf.getInt();
            gid = buf.getLong();
            seqId = buf.getInt();
            lastTime = buf.getLong();
            isFinish = buf.get();
            ProtoUtil.unMarshall(buf, noticeInfos, GroupNoticeResInfo.class);
            // resCode follows the list and has no remaining-bytes check, so a body that ends right
            // after the list fails as InvalidProtocolData.
            resCode = buf.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // Only the count of notice entries is logged, not their contents.
        sb.append("uid:").append(uid).append(", gid:").append(gid)
                .append(", seqid:").append(seqId)
                .append(", lastTime:").append(lastTime)
                .append(", isFinish:").append(isFinish)
                .append(", GroupNoticeResInfo size:").append(noticeInfos.size())
                .append(", resCode:").append(resCode);

        return sb.toString();
    }
}
