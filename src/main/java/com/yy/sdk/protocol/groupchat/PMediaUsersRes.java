/*
 * Encodes and decodes a group's media user list. The fields are the groupId; members and admins
 * maps from Integer keys to PMediaUserInfo; a roles map to Short; a timestamp; and a trailing flag
 * short. marshall always writes the flag, but unmarshall reads it only when two bytes remain, so a
 * message with or without the flag decodes.
 */
package com.yy.sdk.protocol.groupchat;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.Marshallable;
import com.yy.sdk.proto.ProtoCodec;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

public class PMediaUsersRes implements Marshallable {
    public Map<Integer, PMediaUserInfo> admins = new HashMap();
    public short flag;
    public long groupId = 0;
    public Map<Integer, PMediaUserInfo> members = new HashMap();
    public Map<Integer, Short> roles = new HashMap();
    public long timestamp;

    public int size() {
        // 18 is groupId and timestamp, 8 bytes each, plus the 2-byte flag; the codec sizes the
        // three maps.
        return (((ProtoCodec.calcMarshallSize(this.members) + 18) + ProtoCodec.calcMarshallSize(this.admins)) + ProtoCodec.calcMarshallSize(this.roles)) + 0;
    }

    public ByteBuffer marshall(ByteBuffer out) {
        out.putLong(this.groupId);
        ProtoCodec.marshall(out, this.members, PMediaUserInfo.class);
        ProtoCodec.marshall(out, this.admins, PMediaUserInfo.class);
        ProtoCodec.marshall(out, this.roles, Short.class);
        out.putLong(this.timestamp);
        out.putShort(this.flag);
        return out;
    }

    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            this.groupId = in.getLong();
            ProtoCodec.unMarshallMap(in, this.members, Integer.class, PMediaUserInfo.class);
            ProtoCodec.unMarshallMap(in, this.admins, Integer.class, PMediaUserInfo.class);
            ProtoCodec.unMarshallMap(in, this.roles, Integer.class, Short.class);
            this.timestamp = in.getLong();
            // If the message ends after the timestamp, flag keeps its previous value, which is 0
            // on a fresh object.
            if (in.remaining() >= 2) {
                this.flag = in.getShort();
            }
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
