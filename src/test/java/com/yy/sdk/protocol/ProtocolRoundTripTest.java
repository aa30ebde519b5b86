package com.yy.sdk.protocol;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.Marshallable;
import com.yy.sdk.proto.ProtoCodec;
import com.yy.sdk.protocol.chatroom.MicUserStatus;
import com.yy.sdk.protocol.chatroom.PCS_ChatRoomGetMicStatusRes;
import com.yy.sdk.protocol.chatroom.PCS_WeihuiRoomInviteUserReq;
import com.yy.sdk.protocol.chatroom.random.GetTopicRoomRes;
import com.yy.sdk.protocol.chatroom.random.PGetRandomGroupUserInfoRes;
import com.yy.sdk.protocol.chatroom.random.RandomRoomGroupProto;
import com.yy.sdk.protocol.chatroom.random.TopicRoomInfo;
import com.yy.sdk.protocol.userinfo.UserExtInfo;

import org.junit.Test;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Messages of the app SDK written into a frame and read back through the wire helpers.
 */
public class ProtocolRoundTripTest {

    /** Builds the frame as a manager sends it and returns it positioned at the message body. */
    private static ByteBuffer sendAndStrip(int uri, Marshallable message) {
        ByteBuffer frame = ProtoCodec.protoToByteBuffer(uri, message);
        assertEquals(frame.limit(), ProtoCodec.peekLength(frame));
        assertEquals(uri, ProtoCodec.peekUri(frame));
        ProtoCodec.skipHeader(frame);
        return frame;
    }

    @Test
    public void roomInvitationKeepsIdsAndUtf8Text() throws InvalidProtocolData {
        PCS_WeihuiRoomInviteUserReq req = new PCS_WeihuiRoomInviteUserReq();
        req.fromUid = 0xF0000001;
        req.toUid = 42;
        req.seqId = 7;
        req.roomId = 0x1122334455667788L;
        req.inviteType = 9;
        req.msg = "来聊天 ok";
        req.timestamp = 1500000000;

        ByteBuffer body = sendAndStrip(261513, req);
        assertEquals(req.size(), body.remaining());
        PCS_WeihuiRoomInviteUserReq read = new PCS_WeihuiRoomInviteUserReq();
        read.unmarshall(body);

        assertEquals(req.fromUid, read.fromUid);
        assertEquals(req.toUid, read.toUid);
        assertEquals(req.roomId, read.roomId);
        assertEquals(req.inviteType, read.inviteType);
        assertEquals("来聊天 ok", read.msg);
        assertEquals(req.timestamp, read.timestamp);
        assertFalse(body.hasRemaining());
    }

    @Test
    public void emptyTextReadsBackAsNull() throws InvalidProtocolData {
        PCS_WeihuiRoomInviteUserReq req = new PCS_WeihuiRoomInviteUserReq();
        req.msg = "";
        PCS_WeihuiRoomInviteUserReq read = new PCS_WeihuiRoomInviteUserReq();
        read.unmarshall(sendAndStrip(261513, req));
        assertNull(read.msg);
    }

    @Test
    public void micSeatMapOfNestedMessages() throws InvalidProtocolData {
        PCS_ChatRoomGetMicStatusRes res = new PCS_ChatRoomGetMicStatusRes();
        res.seqId = 3;
        res.roomId = 99L;
        res.opRes = 0;
        for (short seat = 0; seat < 3; seat++) {
            MicUserStatus status = new MicUserStatus();
            status.uid = 1000 + seat;
            status.status = (byte) (seat + 1);
            res.micUsers.put(seat, status);
        }

        PCS_ChatRoomGetMicStatusRes read = new PCS_ChatRoomGetMicStatusRes();
        read.unmarshall(sendAndStrip(2049155, res));

        assertEquals(99L, read.roomId);
        assertEquals(3, read.micUsers.size());
        assertEquals(1002, read.micUsers.get((short) 2).uid);
        assertEquals(3, read.micUsers.get((short) 2).status);
    }

    @Test
    public void mapOfMapsAndListsOfRecords() throws InvalidProtocolData {
        PGetRandomGroupUserInfoRes res = new PGetRandomGroupUserInfoRes();
        res.seqId = 5;
        res.resCode = 200;
        res.gid = 77L;
        PGetRandomGroupUserInfoRes.UserAttrs attrs = new PGetRandomGroupUserInfoRes.UserAttrs();
        attrs.attrs.put((short) 1, "nick");
        attrs.attrs.put((short) 2, "http://icon");
        res.infos.put(12345, attrs);

        PGetRandomGroupUserInfoRes read = new PGetRandomGroupUserInfoRes();
        read.unmarshall(sendAndStrip(700297, res));
        assertEquals(200, read.resCode);
        assertEquals("http://icon", read.infos.get(12345).attrs.get((short) 2));

        GetTopicRoomRes rooms = new GetTopicRoomRes();
        TopicRoomInfo room = new TopicRoomInfo();
        room.topicId = 4;
        room.topic = "music";
        room.recommend = 1;
        rooms.rooms.add(room);
        rooms.extras.put(1, "x");
        GetTopicRoomRes readRooms = new GetTopicRoomRes();
        readRooms.unmarshall(sendAndStrip(1129609, rooms));
        assertEquals(1, readRooms.rooms.size());
        assertEquals("music", readRooms.rooms.get(0).topic);
        assertEquals(1, readRooms.rooms.get(0).recommend);
        assertEquals("x", readRooms.extras.get(1));
    }

    @Test
    public void groupInvitationWithUidListAndCookie() throws InvalidProtocolData {
        RandomRoomGroupProto.GiftUidList invite = new RandomRoomGroupProto.GiftUidList();
        invite.roomId = 8L;
        invite.groupName = "room group";
        invite.uids.add(1);
        invite.uids.add(2);
        RandomRoomGroupProto.GiftUidList read = new RandomRoomGroupProto.GiftUidList();
        read.unmarshall(sendAndStrip(712585, invite));
        assertEquals("room group", read.groupName);
        assertEquals(2, read.uids.size());
        assertEquals(Integer.valueOf(2), read.uids.get(1));

        RandomRoomGroupProto.GiftRecord reply = new RandomRoomGroupProto.GiftRecord();
        reply.cookie = new byte[] {1, 2, 3};
        reply.replyType = 1;
        RandomRoomGroupProto.GiftRecord readReply = new RandomRoomGroupProto.GiftRecord();
        readReply.unmarshall(sendAndStrip(713609, reply));
        assertArrayEquals(new byte[] {1, 2, 3}, readReply.cookie);
        assertEquals(1, readReply.replyType);
    }

    @Test
    public void profileUpdateReadsBackItsColumnsAndStatus() throws InvalidProtocolData {
        UserExtInfo req = new UserExtInfo();
        req.uid = 10000001;
        req.extras.put("nick_name", "Ann");
        req.status = 3;
        UserExtInfo read = new UserExtInfo();
        read.unmarshall(sendAndStrip(518173, req));
        assertEquals("Ann", read.extras.get("nick_name"));
        assertEquals(3, read.status);
    }

    @Test
    public void cutShortBufferRaisesInvalidProtocolData() {
        PCS_WeihuiRoomInviteUserReq req = new PCS_WeihuiRoomInviteUserReq();
        req.msg = "hello";
        ByteBuffer body = sendAndStrip(261513, req);
        // Drop the trailing timestamp and part of the text.
        ((Buffer) body).limit(body.limit() - 6);
        try {
            new PCS_WeihuiRoomInviteUserReq().unmarshall(body);
            fail("a cut-short message must not decode");
        } catch (InvalidProtocolData expected) {
            // decoding stops at the missing bytes
        }
    }

    @Test
    public void lengthBeyondTheDataRaisesInvalidProtocolData() {
        // seqId, resCode, gid, then a map count of 0x7fffffff with no entries behind it
        ByteBuffer broken = ByteBuffer.allocate(20).order(ByteOrder.LITTLE_ENDIAN);
        broken.putInt(1).putInt(200).putLong(5L).putInt(Integer.MAX_VALUE);
        ((Buffer) broken).flip();
        try {
            new PGetRandomGroupUserInfoRes().unmarshall(broken);
            fail("a count beyond the data must not decode");
        } catch (InvalidProtocolData expected) {
            assertTrue(expected.getMessage().contains("exceeds"));
        }
    }
}
