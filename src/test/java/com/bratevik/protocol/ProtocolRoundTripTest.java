package com.bratevik.protocol;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.util.SparseArray;
import android.util.SparseIntArray;

import com.bratevik.base.ProtoEvent;
import com.bratevik.event.ProtoEvents;
import com.bratevik.protocol.login.ChannelInfoGroup;
import com.bratevik.protocol.login.LoginChannelInfoListRes;
import com.bratevik.protocol.mic.MicAddBatch;
import com.bratevik.protocol.mic.MicEvent;
import com.bratevik.protocol.mic.MicMute;
import com.bratevik.protocol.session.SessJoinReq;
import com.bratevik.protocol.session.SessJoinRes;
import com.bratevik.protocol.session.SessPushChannelAdmin;
import com.bratevik.protocol.session.SessUserProps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

/**
 * The channel protocol's messages: what one side marshals, ProtoEvents decodes on the other into
 * the same class with the same fields, in the same order; short or lying bodies fail cleanly.
 */
@RunWith(RobolectricTestRunner.class)
public class ProtocolRoundTripTest {

    @Test
    public void joinRequestHasTheWireLayoutTheServerReads() {
        SessJoinReq req = new SessJoinReq(0x80000001L, 42, "pw");
        assertEquals(20001, req.getUri());
        ByteBuffer b = ByteBuffer.wrap(req.marshall()).order(ByteOrder.LITTLE_ENDIAN);
        assertEquals(0x80000001, b.getInt());
        assertEquals(42, b.getInt());
        assertEquals(2, b.getShort());
        assertEquals('p', b.get());
        assertEquals('w', b.get());
        assertEquals(SessJoinReq.CONTEXT_APP_JOIN.length(), b.getShort());
        byte[] ctx = new byte[SessJoinReq.CONTEXT_APP_JOIN.length()];
        b.get(ctx);
        assertEquals(SessJoinReq.CONTEXT_APP_JOIN, new String(ctx));
        assertEquals(0, b.remaining());
    }

    @Test
    public void joinResultComesBackWithUnsignedChannelIds() {
        SessJoinRes out = new SessJoinRes();
        out.topAsid = 1234;
        out.topSid = 0xF0000001L;
        out.subSid = 0xF0000002L;
        out.isSuccess = true;
        out.errId = 200;

        ProtoEvent e = ProtoEvents.decode(out.getEventId(), out.marshall());
        assertTrue(e instanceof SessJoinRes);
        SessJoinRes in = (SessJoinRes) e;
        assertEquals(20001, in.getEventId());
        assertEquals(1234, in.topAsid);
        assertEquals(0xF0000001L, in.topSid);
        assertEquals(0xF0000002L, in.subSid);
        assertTrue(in.isSuccess);
        assertEquals(200, in.errId);
    }

    @Test
    public void micEventsDecodeIntoTheClassOfTheirType() {
        MicMute mute = new MicMute();
        mute.channelId = 77;
        mute.admin = 9;
        mute.isMute = true;
        mute.time = 300;
        ProtoEvent e = ProtoEvents.decode(20002, mute.marshall());
        assertTrue(e instanceof MicMute);
        MicMute m = (MicMute) e;
        assertEquals(MicEvent.MUTE, m.micEvtType());
        assertEquals(77, m.channelId);
        assertEquals(9, m.admin);
        assertTrue(m.isMute);
        assertEquals(300, m.time);

        MicAddBatch batch = new MicAddBatch();
        batch.channelId = 77;
        batch.uids = Arrays.asList(5, 6, 7);
        MicAddBatch b = (MicAddBatch) MicEvent.create(batch.marshall());
        assertEquals(Arrays.asList(5, 6, 7), b.uids);
    }

    @Test
    public void adminPushKeepsMembersRolesAndRemovals() {
        SessPushChannelAdmin out = new SessPushChannelAdmin();
        SessUserProps user = new SessUserProps();
        user.putInt(1, 501).putBytes(2, "nick".getBytes());
        out.updates = new SessUserProps[] {user};
        SparseIntArray sidRoles = new SparseIntArray();
        sidRoles.put(42, 175);
        out.roles.put(501, sidRoles);
        out.removes = new int[] {601, 602};

        SessPushChannelAdmin in = (SessPushChannelAdmin) ProtoEvents.decode(20057, out.marshall());
        assertEquals(1, in.updates.length);
        assertEquals(501, in.updates[0].getInt(1));
        assertEquals("nick", new String(in.updates[0].getBytes(2)));
        assertEquals(175, in.roles.get(501).get(42));
        assertArrayEquals(new int[] {601, 602}, in.removes);
    }

    @Test
    public void channelInfoListKeepsTaggedSubChannels() {
        LoginChannelInfoListRes out = new LoginChannelInfoListRes();
        ChannelInfoGroup group = new ChannelInfoGroup();
        SparseArray<byte[]> tags = new SparseArray<>();
        tags.put(256, "大厅".getBytes());
        tags.put(292, "logo".getBytes());
        group.subChannels.put(42, tags);
        out.channelInfos.put(7, group);

        LoginChannelInfoListRes in = (LoginChannelInfoListRes) ProtoEvents.decode(out.getEventId(), out.marshall());
        assertEquals(10022, in.getEventId());
        SparseArray<byte[]> back = in.channelInfos.get(7).subChannels.get(42);
        assertEquals("大厅", new String(back.get(256)));
        assertEquals("logo", new String(back.get(292)));
    }

    @Test
    public void shortOrLyingBodiesFailWithoutHugeAllocations() {
        SessJoinRes out = new SessJoinRes();
        out.topSid = 1;
        byte[] full = out.marshall();
        try {
            ProtoEvents.decode(20001, Arrays.copyOf(full, 5));
            fail("a cut join result decoded");
        } catch (BufferUnderflowException expected) {
        }
        byte[] lying = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(1 << 30).array();
        try {
            ProtoEvents.decode(10022, lying);
            fail("a count past the body decoded");
        } catch (BufferUnderflowException expected) {
        }
        assertNull(ProtoEvents.decode(29999, new byte[0]));
    }
}
