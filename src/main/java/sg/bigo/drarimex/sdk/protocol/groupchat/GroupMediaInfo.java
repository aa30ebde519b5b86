package sg.bigo.drarimex.sdk.protocol.groupchat;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;
import sg.bigo.drarimex.sdk.proto.ProtoUtil;

/**
 * The size is 4 + 8 + string + 8 + map. This matches the marshall order, where snapshotTime is
 * written before userInfos.
 */
public class GroupMediaInfo implements Marshallable {

    public int liveCount;//包含uploader在内的正在上传直播的人数
    public long uploaderId;//上传者id
    public String name;//上传者名字
    public Map<Integer, PMediaUserInfo> userInfos;//索引为uid的map
    public long snapshotTime;//上传者截图时间戳

    public GroupMediaInfo() {
        userInfos = new HashMap<Integer, PMediaUserInfo>();
    }

    @Override
    public int size() {
        // The size must follow the marshall layout exactly. A buffer allocated from it that comes
        // out too small will overflow during marshall.
        return 4 + 8 + ProtoUtil.calcMarshallSize(name) + 8 + ProtoUtil.calcMarshallSize(userInfos);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer buf) {
        buf.putInt(liveCount);
        buf.putLong(uploaderId);
        ProtoUtil.marshall(buf, name);
        buf.putLong(snapshotTime);
        ProtoUtil.marshall(buf, userInfos, PMediaUserInfo.class);

        return buf;
    }

    @Override
    public void unmarshall(ByteBuffer buf) throws InvalidProtocolData {
        try {
            liveCount = buf.getInt();
            uploaderId = buf.getLong();
            // The name is read as a short string, so the length prefix decoded here has to agree
            // with what ProtoUtil.marshall writes for a String.
            name = ProtoUtil.unMarshallShortString(buf);
            snapshotTime = buf.getLong();
            ProtoUtil.unMarshall(buf, userInfos, Integer.class, PMediaUserInfo.class);

        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
