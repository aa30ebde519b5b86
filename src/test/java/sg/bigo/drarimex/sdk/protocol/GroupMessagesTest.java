package sg.bigo.drarimex.sdk.protocol;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import org.junit.Test;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.ProtoUtil;
import sg.bigo.drarimex.sdk.protocol.groupchat.GroupMemberInfo;
import sg.bigo.drarimex.sdk.protocol.groupchat.GroupMsgPush;
import sg.bigo.drarimex.sdk.protocol.groupchat.GroupOfflineResult;
import sg.bigo.drarimex.sdk.protocol.groupchat.GroupChatMessage;
import sg.bigo.drarimex.sdk.protocol.groupchat.InviteGroupMsg;
import sg.bigo.drarimex.sdk.protocol.imchat.ChatSendReq;

/**
 * Group and chat messages framed as a manager sends them and read back as the receiver does.
 */
public class GroupMessagesTest {

    private static ByteBuffer body(ByteBuffer packet) {
        // Packets from toByteBuffer are read little-endian, and skipHeader leaves them positioned
        // at the body.
        packet.order(ByteOrder.LITTLE_ENDIAN);
        ProtoUtil.skipHeader(packet);
        return packet;
    }

    @Test
    public void groupPushComesBackWholeAfterTheFrame() throws InvalidProtocolData {
        GroupMsgPush push = new GroupMsgPush();
        // A sid with the top bit set checks that it survives as a negative int.
        push.sid = 0x80000001;
        push.timestamp = 1234;
        push.fromUid = 99;
        push.flag = 1;
        push.payload = "hi".getBytes();
        push.preTime = 1000L;
        push.sendTime = 2000L;
        push.msgType = 5;

        GroupMsgPush back = new GroupMsgPush();
        back.unmarshall(body(ProtoUtil.toByteBuffer(519299, push)));
        assertEquals(push.sid, back.sid);
        assertEquals(99, back.fromUid);
        assertArrayEquals("hi".getBytes(), back.payload);
        assertEquals(2000L, back.sendTime);
        assertEquals(5, back.msgType);
    }

    @Test
    public void inviteWithoutItsOptionalTailStillDecodes() throws InvalidProtocolData {
        InviteGroupMsg invite = new InviteGroupMsg();
        invite.seqId = 3;
        invite.sid = 11;
        invite.inviter = 7;
        GroupMemberInfo member = new GroupMemberInfo();
        member.uid = 8;
        member.userName = "b";
        invite.invitees.add(member);
        invite.groupName = "g";
        invite.preTime = 5L;

        ByteBuffer packet = body(ProtoUtil.toByteBuffer(729987, invite));
        // An older sender stops after the group name.
        int withoutTail = packet.position() + invite.size() - (8 + 8 + 4 + 8 + 4);
        packet.limit(withoutTail);
        InviteGroupMsg back = new InviteGroupMsg();
        back.unmarshall(packet);
        assertEquals(7, back.inviter);
        assertEquals(8, back.invitees.get(0).uid);
        assertEquals("g", back.groupName);
        // Fields of the missing tail decode as zero instead of failing.
        assertEquals(0L, back.preTime);
    }

    @Test
    public void offlinePageKeepsEveryMessage() throws InvalidProtocolData {
        GroupOfflineResult page = new GroupOfflineResult();
        page.seqId = 4;
        // total is carried as its own field, separate from the two messages in this page.
        page.total = 9;
        for (int i = 0; i < 2; i++) {
            GroupChatMessage m = new GroupChatMessage();
            m.uid = 100 + i;
            m.sendTime = i;
            m.msgType = 1;
            m.content = new byte[] {(byte) i};
            page.messages.add(m);
        }
        GroupOfflineResult back = new GroupOfflineResult();
        back.unmarshall(body(ProtoUtil.toByteBuffer(519811, page)));
        assertEquals(9, back.total);
        assertEquals(2, back.messages.size());
        assertEquals(101, back.messages.get(1).uid);
    }

    @Test
    public void chatSendReqWithoutTrailerReadsPrevSeqZero() throws InvalidProtocolData {
        ChatSendReq req = new ChatSendReq();
        req.seq = 12;
        req.uid = 77;
        req.payload = new byte[] {9};
        req.toUid = 77L;
        req.lang = 2;
        ByteBuffer packet = body(ProtoUtil.toByteBuffer(3360, req));
        // The sender leaves prevSeq at -1. Cutting its 4 trailing bytes makes the reader fall back
        // to 0.
        assertEquals(-1, req.prevSeq);
        packet.limit(packet.limit() - 4);
        ChatSendReq back = new ChatSendReq();
        back.unmarshall(packet);
        assertEquals(12, back.seq);
        assertEquals(77L, back.toUid);
        assertEquals(2, back.lang);
        assertEquals(0, back.prevSeq);
    }
}
