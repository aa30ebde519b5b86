package com.yy.sdk.protocol.groupchat;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.Marshallable;
import com.yy.sdk.proto.ProtoCodec;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.HashMap;

public class GroupInfoBatchPacket implements Marshallable {
    public long gid;
    public HashMap<Integer, GroupRemarkInfo> infos = new HashMap<>();
    public long preTime;
    public long sendTime;
    public long sendSeq;

    @Override
    public int size() {
        // The size is the 8-byte gid, then the encoded map, then three 8-byte longs: preTime,
        // sendTime and sendSeq.
        return 8 + ProtoCodec.sizeOf(infos) + 8 + 8 + 8;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putLong(gid);
        ProtoCodec.putMap(out, infos, GroupRemarkInfo.class);

        out.putLong(preTime);
        out.putLong(sendTime);
        out.putLong(sendSeq);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            gid = in.getLong();
            ProtoCodec.getMap(in, infos, Integer.class, GroupRemarkInfo.class);
            // The two timestamps are optional at the end of the packet. If any bytes remain, both
            // are read, and fewer than 16 remaining bytes causes an underflow, which becomes
            // InvalidProtocolData.
            if (in.remaining() > 0) {
                preTime = in.getLong();
                sendTime = in.getLong();
            }
            // sendSeq is read only if a full 8 bytes remain. Otherwise it stays at its previous
            // value, which is 0 on a new instance.
            if (in.remaining() >= 8) {
                sendSeq = in.getLong();
            }
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "gid="+gid+",preTime="+preTime+",sendTime="+sendTime+",sendSeq="+sendSeq+", infos.size="+infos.size()+", infos="+ infos.toString();
    }
}
