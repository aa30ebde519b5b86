/*
 * Message with an 18-byte header (appId, uid, seq, sessionId), followed by an add list and a
 * remove list of Long values and a map from Long to String, each encoded through ProtoCodec. The
 * constructor creates all three collections, so they start non-null, and unmarshall passes these
 * same instances to ProtoCodec to fill.
 */
package com.yy.sdk.protocol.friend;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.ProtoCodec;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class UidListsWithNames implements ProtocolMessage {
    public short seq;
    public int uid;
    public int appId;
    public long sessionId;

    public ArrayList<Long> addList;
    public ArrayList<Long> removeList;
    public Map<Long, String> nameMap;

    public UidListsWithNames() {
        addList = new ArrayList<>();
        removeList = new ArrayList<>();
        nameMap = new HashMap<>();
    }

    @Override
    public int size() {
        // 4 + 4 + 2 + 8 = 18 header bytes, plus the encoded size of each collection.
        return 18  + ProtoCodec.calcMarshallSize(addList) + ProtoCodec.calcMarshallSize(removeList) + ProtoCodec.calcMarshallSize(nameMap);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(appId);
        out.putInt(uid);
        out.putShort(seq);
        out.putLong(sessionId);

        // The collections are written in the order add list, remove list, name map, and unmarshall
        // must follow that order.
        ProtoCodec.marshall(out, addList, Long.class);
        ProtoCodec.marshall(out, removeList, Long.class);
        ProtoCodec.marshall(out, nameMap,String.class);

        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            appId = in.getInt();
            uid = in.getInt();
            seq = in.getShort();
            sessionId = in.getLong();
            ProtoCodec.unMarshall(in, addList, Long.class);
            ProtoCodec.unMarshall(in, removeList, Long.class);
            // The map call names both the key type and the value type, Long and String.
            ProtoCodec.unMarshall(in, nameMap, Long.class, String.class);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
