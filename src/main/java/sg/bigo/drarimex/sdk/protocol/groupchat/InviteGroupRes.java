package sg.bigo.drarimex.sdk.protocol.groupchat;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.Vector;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;
import sg.bigo.drarimex.sdk.proto.ProtoUtil;

/**
 * Decode-only invite result (uri 516483): the group, the inviter and the invitees not added.
 * Everything after notFriends is optional and is read only while enough bytes remain.
 */
public class InviteGroupRes implements Marshallable {

    public int appId;
    public int seqId;
    public int sid;
    public int timestamp;
    public int inviter;
    public Vector<GroupMemberInfo> notFriends;
    public Vector<GroupMemberInfo> blacks;
    public int resCode;
    public int numberLimit;
    public int groupAttr;
    public long parentId;

    /**
     * The lists are created here so that unmarshall and toString work on a fresh object without
     * further setup.
     */
    public InviteGroupRes() {
        notFriends = new Vector<GroupMemberInfo>();
        blacks = new Vector<GroupMemberInfo>();
        // -1 means no member limit; it stays -1 when the packet ends before numberLimit.
        numberLimit = -1;
    }

    @Override
    public int size() {
        // This class is decode-only. size and marshall throw UnsupportedOperationException, so it
        // can never be sent.
        throw new UnsupportedOperationException();
    }

    @Override
    public ByteBuffer marshall(ByteBuffer buf) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void unmarshall(ByteBuffer buf) throws InvalidProtocolData {
        try {
            appId = buf.getInt();
            seqId = buf.getInt();
            sid = buf.getInt();
            timestamp = buf.getInt();
            inviter = buf.getInt();
            ProtoUtil.unMarshall(buf, notFriends, GroupMemberInfo.class);
            // the remaining fields are optional in older packets
            if (buf.remaining() >= 2) {
                ProtoUtil.unMarshall(buf, blacks, GroupMemberInfo.class);
            }
            // Each threshold equals the width of the field it guards. A packet that stops early
            // leaves resCode, groupAttr and parentId at 0 and numberLimit at -1 on a fresh object.
            if (buf.remaining() >= 4) {
                resCode = buf.getInt();
            }
            if (buf.remaining() >= 4) {
                numberLimit = buf.getInt();
            }
            if (buf.remaining() >= 4) {
                groupAttr = buf.getInt();
            }
            if (buf.remaining() >= 8) {
                parentId = buf.getLong();
            }
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(" appId = " + appId
                + " seqId = " + (seqId & 0xFFFFFFFFL)
                + " sid = " + (sid & 0xFFFFFFFFL)
                + " timestamp = " + (timestamp & 0xFFFFFFFFL)
                + " inviter = " + (inviter & 0xFFFFFFFFL));
        // Null or empty lists are left out of the text entirely, so their labels appear only when
        // there is something to list.
        if (notFriends != null && !notFriends.isEmpty()) {
            sb.append(" notFriends = ");
            for (GroupMemberInfo info : notFriends) {
                sb.append(info.toString() + " : ");
            }
        }
        if (blacks != null && !blacks.isEmpty()) {
            sb.append(" blacks = ");
            for (GroupMemberInfo info : blacks) {
                sb.append(info.toString() + " : ");
            }
        }
        sb.append(", resCode:").append(resCode);
        sb.append(", numberLimit:").append(numberLimit);
        sb.append(", groupAttr:").append(groupAttr);
        sb.append(", parentId:").append(parentId);
        return sb.toString();
    }
}
