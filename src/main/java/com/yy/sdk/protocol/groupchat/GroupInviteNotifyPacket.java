/*
 * Encodes and decodes a notice that a member invited others into a group. The fields are appId,
 * seqId, inviter, the invitee list, the group name and a two-byte groupAttr, in a fixed order with
 * no optional fields.
 */
package com.yy.sdk.protocol.groupchat;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.ProtoHelper;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public class GroupInviteNotifyPacket implements ProtocolMessage {
    public int inviter;
    public List<GroupMemberInfo> invites = new ArrayList<>();
    public String groupName;
    public short groupAttr;
    public int seqId;
    public int appId;

    @Override
    public int size() {
        // 12 bytes for the three ints plus 2 for the groupAttr short, added to the list and name
        // sizes from ProtoHelper.
        return (((ProtoHelper.calcMarshallSize(this.invites) + 12) + ProtoHelper.calcMarshallSize(this.groupName)) + 2);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(this.appId);
        out.putInt(this.seqId);
        out.putInt(this.inviter);
        ProtoHelper.marshall(out, this.invites, GroupMemberInfo.class);
        ProtoHelper.marshall(out, this.groupName);
        out.putShort(this.groupAttr);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            this.appId = in.getInt();
            this.seqId = in.getInt();
            this.inviter = in.getInt();
            ProtoHelper.unMarshall(in, this.invites, GroupMemberInfo.class);
            this.groupName = ProtoHelper.unMarshallShortString(in);
            // groupAttr is required, so a payload that ends after the name raises
            // InvalidProtocolData. Unlike the apply packet, a null groupName is kept as null.
            this.groupAttr = in.getShort();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("appId = ").append(this.appId).append(" seqId = ").append(((long) this.seqId) & 4294967295L).append(" inviter = ").append(((long) this.inviter) & 4294967295L).append(" groupName = ");
        sb.append(this.groupName);
        sb.append(" vecInvites = ");
        for (GroupMemberInfo mi : this.invites) {
            // Only each invitee's uid is printed, as unsigned: the int is widened to long with its
            // sign, and the mask keeps the low 32 bits, so -2 prints as 4294967294.
            sb.append("uid(").append(mi.uid & 4294967295L).append(")");
        }
        sb.append(" groupAttr = ").append(this.groupAttr);
        return sb.toString();
    }
}
