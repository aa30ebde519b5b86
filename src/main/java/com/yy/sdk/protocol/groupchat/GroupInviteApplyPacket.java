/*
 * Encodes and decodes an invitation request for a group: five ints, a list of GroupMemberInfo
 * entries and the group name. Decoding also accepts an optional tail of two longs, a set of
 * Integer invitee ids and a sendSeq, each read only if enough bytes remain. Encoding and size()
 * cover only the five ints, the list and the name.
 */
package com.yy.sdk.protocol.groupchat;

import com.yy.sdk.util.BaseLogger;
import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.ProtoHelper;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class GroupInviteApplyPacket implements ProtocolMessage {
    public int inviter;
    public int timestamp;
    public long preTime;
    public long sendTime;
    public List<GroupMemberInfo> invites = new ArrayList<>();
    public Set<Integer> inviteeIds = new HashSet<>();
    public String groupName;
    public int seqId;
    public int sid;
    public int appId;
    public long sendSeq;

    @Override
    public int size() {
        // 20 = five 4-byte ints (appId, seqId, sid, timestamp, inviter); preTime, sendTime,
        // inviteeIds and sendSeq are not counted because marshall does not write them.
        return (ProtoHelper.calcMarshallSize(this.invites) + 20) + ProtoHelper.calcMarshallSize(this.groupName);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(this.appId);
        out.putInt(this.seqId);
        out.putInt(this.sid);
        out.putInt(this.timestamp);
        out.putInt(this.inviter);
        ProtoHelper.marshall(out, this.invites, GroupMemberInfo.class);
        ProtoHelper.marshall(out, this.groupName);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            this.appId = in.getInt();
            this.seqId = in.getInt();
            this.sid = in.getInt();
            this.timestamp = in.getInt();
            this.inviter = in.getInt();
            ProtoHelper.unMarshall(in, this.invites, GroupMemberInfo.class);
            this.groupName = ProtoHelper.unMarshallShortString(in);
            // A null name becomes "", so toString and readers of groupName get an empty string
            // rather than null.
            if (this.groupName == null) {
                BaseLogger.verbose("yymeet-group", "PCS_AppApplyInviteGroupChat unmarshall groupName == null.");
                this.groupName = "";
            }
            // The tail is read strictly in order, and preTime and sendTime need all 16 bytes. For
            // example, with 12 bytes left both keep their prior values and the set is read next.
            if (in.remaining() >= 16) {
                this.preTime = in.getLong();
                this.sendTime = in.getLong();
            }
            // Any leftover byte starts the set, so a payload that carries sendSeq must also carry
            // the set before it.
            if (in.remaining() > 0) {
                ProtoHelper.unMarshall(in, this.inviteeIds, Integer.class);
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
        // Masking with 4294967295L prints the int as unsigned, so a seqId of -1 shows as
        // 4294967295; appId is printed signed.
        sb.append("appId = ").append(this.appId).append(" seqId = ").append(((long) this.seqId) & 4294967295L).append(" sid = ").append(((long) this.sid) & 4294967295L);
        sb.append(" timestamp = ").append(((long) this.timestamp) & 4294967295L).append(" inviter = ").append(((long) this.inviter) & 4294967295L);
        sb.append(" pretime = ").append(this.preTime).append(" sendtime = ").append(this.sendTime);
        sb.append(" groupName = ").append(this.groupName);
        sb.append(" sendSeq = ").append(this.sendSeq);
        sb.append(" vecInvites = ");
        for (GroupMemberInfo mi : this.invites) {
            sb.append(mi.toString()).append(" : ");
        }
        return sb.toString();
    }
}
