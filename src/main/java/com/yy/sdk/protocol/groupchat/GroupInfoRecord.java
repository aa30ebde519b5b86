/*
 * Serialises a group record to and from a ByteBuffer: the fixed-width sid, timestamp and type come
 * first, then the group name and a uid-keyed member map, both encoded through ProtoCodec. size()
 * gives the encoded byte count, and unmarshall reads the fields back in the same order that
 * marshall writes them.
 */
package com.yy.sdk.protocol.groupchat;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.Marshallable;
import com.yy.sdk.proto.ProtoCodec;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

/**
 * A group as a group list carries it: sid, timestamp, type (2 is private), name and members by
 * uid.
 */
public class GroupInfoRecord implements Marshallable {
    public int sid;
    public int timeStamp;
    public byte type;
    public String groupName;
    public Map<Integer, GroupUserInfo> userInfoMap = new HashMap<>();

    @Override
    public int size() {
        // The 9 covers the fixed fields: 4 bytes for sid, 4 for timeStamp and 1 for type.
        return 9
                + ProtoCodec.calcMarshallSize(groupName)
                + ProtoCodec.calcMarshallSize(userInfoMap);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(sid);
        out.putInt(timeStamp);
        out.put(type);
        ProtoCodec.marshall(out, groupName);
        ProtoCodec.marshall(out, userInfoMap, GroupUserInfo.class);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            // The read order must mirror marshall exactly, so reordering a field means changing
            // both methods.
            sid = in.getInt();
            timeStamp = in.getInt();
            type = in.get();
            groupName = ProtoCodec.unMarshallShortString(in);
            ProtoCodec.unMarshall(in, userInfoMap, Integer.class, GroupUserInfo.class);
        } catch (BufferUnderflowException e) {
            // A truncated buffer runs out mid-read and surfaces as InvalidProtocolData rather than
            // the raw underflow.
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "GroupInfoRecord{"
                + "sid=" + sid
                + ", timeStamp=" + timeStamp
                + ", type=" + type
                + ", groupName=" + groupName
                + ", userInfoMap=" + userInfoMap
                + "}";
    }
}
