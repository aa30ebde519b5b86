package sg.bigo.drarimex.sdk.protocol;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

import sg.bigo.drarimex.sdk.proto.Marshallable;
import sg.bigo.drarimex.sdk.proto.ProtoUtil;
import sg.bigo.drarimex.sdk.protocol.chatroom.random.match.RandomRoomStatus;
import sg.bigo.drarimex.sdk.protocol.groupchat.GroupMemberInfo;
import sg.bigo.drarimex.sdk.protocol.groupchat.InviteGroupRes;
import sg.bigo.drarimex.sdk.protocol.groupchat.groupnewfeature.ApplyJoinGroupRecordV2;
import sg.bigo.drarimex.sdk.protocol.groupchat.groupnewfeature.PullJoinRecordsRes;

/** Messages written and read back, and older replies without their optional tail. */
public class ProtocolAdditionsTest {

    /**
     * Sized from size() so a marshall that writes more than size() overflows here, and one that
     * writes less fails the position check. The flip leaves the buffer ready to read from byte 0.
     */
    private static ByteBuffer written(Marshallable m) {
        ByteBuffer b = ByteBuffer.allocate(m.size()).order(ByteOrder.LITTLE_ENDIAN);
        m.marshall(b);
        assertEquals("size() must match what marshall writes", m.size(), b.position());
        b.flip();
        return b;
    }

    @Test
    public void inviteReplyWithoutItsTailKeepsNoLimitAndNoBlacklist() throws Exception {
        ByteBuffer b = ByteBuffer.allocate(64).order(ByteOrder.LITTLE_ENDIAN);
        // Five little-endian ints and then the member list, with nothing after it: the reply as
        // sent without its optional tail. Only the second int is pinned here, as seqId.
        b.putInt(1).putInt(77).putInt(7001).putInt(1500000000).putInt(1001);
        GroupMemberInfo m = new GroupMemberInfo();
        m.uid = 12;
        m.userName = "bob";
        ProtoUtil.marshall(b, Arrays.asList(m), GroupMemberInfo.class);
        b.flip();

        InviteGroupRes res = new InviteGroupRes();
        res.unmarshall(b);

        assertEquals(77, res.seqId);
        assertEquals(12, res.notFriends.get(0).uid);
        // With the tail absent, blacks stays empty, numberLimit reads -1 and resCode stays 0.
        assertTrue(res.blacks.isEmpty());
        assertEquals(-1, res.numberLimit);
        assertEquals(0, res.resCode);
    }

    @Test
    public void randomRoomStatusCarriesTheCookieBytes() throws Exception {
        RandomRoomStatus out = new RandomRoomStatus();
        out.seq = 5;
        out.gid = 42L;
        out.isFrom = 1;
        // Includes a zero byte and 0xFF, which is negative as a signed byte, so both must survive
        // the round trip unchanged.
        out.cookie = new byte[] {0, 1, (byte) 0xFF, 7};

        RandomRoomStatus in = new RandomRoomStatus();
        in.unmarshall(written(out));

        assertArrayEquals(out.cookie, in.cookie);
        assertEquals(1, in.isFrom);
    }

    @Test
    public void joinRecordsAnswerReadsBackItsRecords() throws Exception {
        PullJoinRecordsRes out = new PullJoinRecordsRes();
        out.seqId = 9;
        out.resCode = 200;
        ApplyJoinGroupRecordV2 r = new ApplyJoinGroupRecordV2();
        r.uid = 21;
        r.gid = 99L;
        r.words = "let me in";
        r.groupAttr = 3;
        r.parentId = 5L;
        out.records.add(r);

        PullJoinRecordsRes in = new PullJoinRecordsRes();
        in.unmarshall(written(out));

        assertEquals(9, in.seqId);
        assertEquals(200, in.resCode);
        assertEquals(1, in.records.size());
        assertEquals("let me in", in.records.get(0).words);
        assertEquals(5L, in.records.get(0).parentId);
    }
}
