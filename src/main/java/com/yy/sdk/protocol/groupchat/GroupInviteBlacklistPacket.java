/*
 * Decodes a reply about an invitation. appId, seqId, sid, timestamp, inviter and the list of
 * members not invited are required. An optional blacklist, resCode, numberLimit and sendSeq
 * follow, each read only when enough bytes remain. The packet is receive-only: size() and marshall
 * throw UnsupportedOperationException.
 */
package com.yy.sdk.protocol.groupchat;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.ProtoHelper;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.Iterator;
import java.util.Vector;

public class GroupInviteBlacklistPacket implements ProtocolMessage {
    public int inviter;
    public int timestamp;
    public Vector<GroupMemberInfo> vecNotInvited = new Vector<>();
    public Vector<GroupMemberInfo> vecBlacklist = new Vector<>();
    public int seqId;
    public int sid;
    public int appId;
    public int resCode;
    /**
     * Stays -1 when the payload ends before this field; in the same case resCode and sendSeq keep
     * their prior values, which are 0 on a new object.
     */
    public int numberLimit = -1;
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
            this.appId = in.getInt();
            this.seqId = in.getInt();
            this.sid = in.getInt();
            this.timestamp = in.getInt();
            this.inviter = in.getInt();
            ProtoHelper.unMarshall(in, this.vecNotInvited, GroupMemberInfo.class);
            // The blacklist is read whenever at least two bytes remain; below that it is left as
            // it was.
            if (in.remaining() >= 2) {
                ProtoHelper.unMarshall(in, this.vecBlacklist, GroupMemberInfo.class);
            }
            // Each trailing field is gated on its own width, so they must arrive in this order.
            // For example, with exactly 4 bytes left after the blacklist, resCode is read,
            // numberLimit stays -1 and sendSeq stays 0 on a new object.
            if (in.remaining() >= 4) {
                this.resCode = in.getInt();
            }
            if (in.remaining() >= 4) {
                this.numberLimit = in.getInt();
            }
            if (in.remaining() >= 8) {
                this.sendSeq = in.getLong();
            }
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // Ids are masked with 4294967295L so they print as unsigned; appId prints signed.
        sb.append(" appId = " + this.appId + " seqId = " + (((long) this.seqId) & 4294967295L) + " sid = " + (((long) this.sid) & 4294967295L) + " timestamp = " + (((long) this.timestamp) & 4294967295L) + " invitor = " + (((long) this.inviter) & 4294967295L));
        // A null or empty list is left out of the text entirely rather than printed as empty.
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
        sb.append(", sendSeq:").append(this.sendSeq);
        return sb.toString();
    }
}
