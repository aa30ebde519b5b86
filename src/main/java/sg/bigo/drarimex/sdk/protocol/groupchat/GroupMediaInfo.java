/*
 * Encodes and decodes a group media record, with marshall and unmarshall using the same sequence:
 * seqId, transId, name, gid, then the users map keyed by Integer with PMediaUserInfo values. Any
 * underflow while decoding is rethrown as InvalidProtocolData.
 */
package sg.bigo.drarimex.sdk.protocol.groupchat;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;
import sg.bigo.drarimex.sdk.proto.ProtoUtil;

/**
 * The size is 4 + 8 + string + 8 + map. This matches the marshall order, where gid is
 * written before users.
 */
public class GroupMediaInfo implements Marshallable {

    public int seqId;//包含uploader在内的正在上传直播的人数
    public long transId;//上传者id
    public String name;//上传者名字
    public Map<Integer, PMediaUserInfo> users;//索引为uid的map
    public long gid;//上传者截图时间戳

    public GroupMediaInfo() {
        // Created up front so marshall and size have a map to work on for a new object.
        users = new HashMap<Integer, PMediaUserInfo>();
    }

    @Override
    public int size() {
        return 4 + 8 + ProtoUtil.calcMarshallSize(name) + 8 + ProtoUtil.calcMarshallSize(users);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer buf) {
        buf.putInt(seqId);
        buf.putLong(transId);
        ProtoUtil.marshall(buf, name);
        buf.putLong(gid);
        ProtoUtil.marshall(buf, users, PMediaUserInfo.class);

        return buf;
    }

    @Override
    public void unmarshall(ByteBuffer buf) throws InvalidProtocolData {
        try {
            seqId = buf.getInt();
            transId = buf.getLong();
            // name is read with unMarshallShortString, and the write side uses ProtoUtil.marshall
            // for the same string.
            name = ProtoUtil.unMarshallShortString(buf);
            gid = buf.getLong();
            ProtoUtil.unMarshall(buf, users, Integer.class, PMediaUserInfo.class);

        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
