/*
 * Decodes a receive-only group rename notice, and size and marshall throw. After six ints and the
 * new name, each remaining field is read only if bytes are left, so shorter messages still parse.
 * toString prints the ids unsigned.
 */
package com.yy.sdk.protocol.groupchat;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.ProtoCodec;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

// 群名更新
public class GroupNameUpdatePacket implements ProtocolMessage {
    public int seqId;
    public int tcpAppId;
    public int uid;
    public int sid;
    public int timestamp;
    public int type;
    public String newName;
    public String oldName;
    public long preTime;
    public long time;
    public long sendSeq;

    @Override
    public int size() {
        throw new UnsupportedOperationException();
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            // The wire order here is uid, tcpAppId, sid, timestamp, seqId, type, which differs
            // from the order the fields are declared in.
            uid = in.getInt();
            tcpAppId = in.getInt();
            sid = in.getInt();
            timestamp = in.getInt();
            seqId = in.getInt();
            type = in.getInt();
            newName = ProtoCodec.getString(in);
            // A null from getString becomes an empty string, so newName is never null after a
            // successful parse.
            if (newName == null) newName = "";
            // Both longs are read together once any byte remains, so 1 to 15 leftover bytes
            // underflow here and become InvalidProtocolData.
            if (in.remaining() > 0) {
                preTime = in.getLong();
                time = in.getLong();
            }
            if (in.remaining() > 0) {
                oldName = ProtoCodec.getString(in);
            } else {
                oldName = "";
            }
            // sendSeq needs a full 8 bytes; otherwise it keeps its earlier value, which is 0 on a
            // fresh object.
            if (in.remaining() >= 8) {
                sendSeq =in.getLong();
            }
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        // Masking with 0xFFFFFFFFL prints the ints as unsigned, so a uid of -1 shows as
        // 4294967295.
        return "uid:" + (uid & 0xFFFFFFFFL) + " sid:" + (sid & 0xFFFFFFFFL) +
                " seqId:" + (seqId & 0xFFFFFFFFL) +
                " type:" + (type & 0xFFFFFFFFL) +
                " newName:" + newName + " oldName:" + oldName + " preTime:" + preTime + " time:" + time +
                ", timestamp:" + timestamp + ", sendSeq:"+ sendSeq;
    }


}
