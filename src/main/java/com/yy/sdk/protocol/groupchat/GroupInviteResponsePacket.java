/*
 * Decodes a reply to an invite request. appId, seqId, sid, timestamp and the not-invited list are
 * required. An optional blacklist, resCode, numberLimit and groupName follow, each read only when
 * enough bytes remain. size() and marshall throw UnsupportedOperationException.
 */
package com.yy.sdk.protocol.groupchat;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.ProtoHelper;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.Iterator;
import java.util.Vector;

public class GroupInviteResponsePacket implements ProtocolMessage {
    public int timestamp;
    public Vector<GroupMemberInfo> vecNotInvited = new Vector<>();
    public Vector<GroupMemberInfo> vecBlacklist = new Vector<>();
    public int seqId;
    public int sid;
    public int appId;
    public int resCode;
    /**
     * Stays -1 when the payload stops before this field.
     */
    public int numberLimit = -1;
    public String groupName;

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
            this.appId = in.getInt();
            this.seqId = in.getInt();
            this.sid = in.getInt();
            this.timestamp = in.getInt();
            ProtoHelper.unMarshall(in, this.vecNotInvited, GroupMemberInfo.class);
            // The blacklist is read whenever at least two bytes remain; otherwise the list stays
            // as it was.
            if (in.remaining() >= 2) {
                ProtoHelper.unMarshall(in, this.vecBlacklist, GroupMemberInfo.class);
            }
            if (in.remaining() >= 4) {
                this.resCode = in.getInt();
            }
            if (in.remaining() >= 4) {
                this.numberLimit = in.getInt();
            }
            // The name needs more than two bytes. With exactly two left it is skipped, groupName
            // stays null, and toString prints "null".
            if (in.remaining() > 2) {
                this.groupName = ProtoHelper.unMarshallShortString(in);
            }
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(" appId = " + this.appId + " seqId = " + (((long) this.seqId) & 4294967295L) + " sid = " + (((long) this.sid) & 4294967295L) + " timestamp = " + (((long) this.timestamp) & 4294967295L));
        // A null or empty list is omitted from the text, and the masked ids print as unsigned.
        if (!(this.vecNotInvited == null || this.vecNotInvited.isEmpty())) {
            sb.append(" vecNotInvited = ");
            Iterator it = this.vecNotInvited.iterator();
            while (it.hasNext()) {
                sb.append(((GroupMemberInfo) it.next()).toString() + " : ");
            }
        }
        if (!(this.vecBlacklist == null || this.vecBlacklist.isEmpty())) {
            sb.append(" vecBlacklist = ");
            Iterator it = this.vecBlacklist.iterator();
            while (it.hasNext()) {
                sb.append(((GroupMemberInfo) it.next()).toString() + " : ");
            }
        }
        sb.append(", resCode:").append(this.resCode);
        sb.append(", numberLimit:").append(this.numberLimit);
        sb.append(", groupName:").append(this.groupName);
        return sb.toString();
    }
}
