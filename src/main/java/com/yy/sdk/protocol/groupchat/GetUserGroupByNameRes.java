/*
 * Decodes a reply that lists the groups found for a user name: uid, seqId, userName, a
 * codec-encoded vector of GroupEntry, and an optional trailing extraFlag. It is receive-only, so
 * size and marshall throw. Once decoding succeeds, it logs the header fields.
 */
package com.yy.sdk.protocol.groupchat;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.ProtoCodec;
import com.yy.sdk.protocol.ProtocolMessage;
import com.yy.sdk.util.BaseLogger;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.Vector;

public class GetUserGroupByNameRes implements ProtocolMessage {
    public int seqId = 0;
    public Vector<GroupEntry> groups = new Vector();
    public int uid = 0;
    public String userName = null;
    public int extraFlag = 0;

    public int size() {
        throw new UnsupportedOperationException();
    }

    public ByteBuffer marshall(ByteBuffer out) {
        throw new UnsupportedOperationException();
    }

    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            this.uid = in.getInt();
            this.seqId = in.getInt();
            this.userName = ProtoCodec.unMarshallString(in);
            ProtoCodec.unMarshall(in, this.groups, GroupEntry.class);
            // A reply may end after the group list, and extraFlag then stays 0. A trailer of 1 to
            // 3 bytes still underflows and throws InvalidProtocolData.
            if (in.remaining() > 0) {
                this.extraFlag = in.getInt();
            }
            BaseLogger.log("PCS_GetUserGroupByNameResV2", "uid:" + (((long) this.uid) & 4294967295L) + ", seqId:" + this.seqId + ", userName:" + this.userName);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
