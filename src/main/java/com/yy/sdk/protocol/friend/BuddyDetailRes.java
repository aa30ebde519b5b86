/*
 * Carries one buddy's detail record: four ints (myUid, appId, seqId, buddyUid), the name, alias
 * and remark strings, then a type byte and a level int. marshall and unmarshall use this same
 * order, and size must match it so a caller can allocate the buffer.
 */
package com.yy.sdk.protocol.friend;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.ProtoCodec;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

public class BuddyDetailRes implements ProtocolMessage {
    public int seqId;
    public int appId;
    public int buddyUid;
    public byte type;
    public int level;
    public String alias;
    public String name;
    public String remark;
    public int myUid;

    public int size() {
        // 17 + 4 is the fixed part: four 4-byte ints and the type byte make 17, and level adds 4.
        // Each string adds whatever size the codec reports for it.
        return (((17 + 4) + ProtoCodec.calcMarshallSize(this.name)) + ProtoCodec.calcMarshallSize(this.alias)) + ProtoCodec.calcMarshallSize(this.remark);
    }

    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(this.myUid);
        out.putInt(this.appId);
        out.putInt(this.seqId);
        out.putInt(this.buddyUid);
        ProtoCodec.marshall(out, this.name);
        ProtoCodec.marshall(out, this.alias);
        ProtoCodec.marshall(out, this.remark);
        out.put(this.type);
        out.putInt(this.level);
        return out;
    }

    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            this.myUid = in.getInt();
            this.appId = in.getInt();
            this.seqId = in.getInt();
            this.buddyUid = in.getInt();
            this.name = ProtoCodec.unMarshallString(in);
            this.alias = ProtoCodec.unMarshallString(in);
            this.remark = ProtoCodec.unMarshallString(in);
            this.type = in.get();
            this.level = in.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
