package sg.bigo.drarimex.sdk.proto;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.junit.Test;

import sg.bigo.drarimex.sdk.protocol.groupchat.GroupMemberInfo;

/**
 * The field codec and the packet frame of the library's messages.
 */
public class ProtoUtilTest {

    private static ByteBuffer buffer(int size) {
        // The codec writes little-endian, and every buffer in these tests uses the same order.
        return ByteBuffer.allocate(size).order(ByteOrder.LITTLE_ENDIAN);
    }

    @Test
    public void fieldsComeBackInOrderAndSizeMatchesTheBytes() throws InvalidProtocolData {
        List<Integer> ids = new ArrayList<Integer>();
        ids.add(7);
        ids.add(-1);
        Map<Long, String> names = new HashMap<Long, String>();
        // Non-ASCII text checks that sizes count encoded bytes rather than characters.
        names.put(5L, "群名");
        GroupMemberInfo member = new GroupMemberInfo();
        // The first and last bytes of this value differ, so a swapped byte order would read it
        // back wrong.
        member.uid = 0x0100007f;
        member.userName = "a";
        Vector<GroupMemberInfo> members = new Vector<GroupMemberInfo>();
        members.add(member);

        // The summed sizes must equal the bytes written. Otherwise the fixed buffer overflows or
        // leaves a gap.
        int size = ProtoUtil.calcMarshallSize("héllo") + ProtoUtil.calcMarshallSize(new byte[] {1, 2, 3})
                + ProtoUtil.calcMarshallSize(ids) + ProtoUtil.calcMarshallSize(names)
                + ProtoUtil.calcMarshallSize(members);
        ByteBuffer out = buffer(size);
        ProtoUtil.marshall(out, "héllo");
        ProtoUtil.marshall(out, new byte[] {1, 2, 3});
        ProtoUtil.marshall(out, ids, Integer.class);
        ProtoUtil.marshall(out, names, String.class);
        ProtoUtil.marshall(out, members, GroupMemberInfo.class);
        assertEquals(size, out.position());

        out.flip();
        // marshall(String) pairs with unMarshallShortString when reading back.
        assertEquals("héllo", ProtoUtil.unMarshallShortString(out));
        assertArrayEquals(new byte[] {1, 2, 3}, ProtoUtil.unMarshallByteArray(out));
        List<Integer> idsBack = new ArrayList<Integer>();
        ProtoUtil.unMarshall(out, idsBack, Integer.class);
        assertEquals(ids, idsBack);
        Map<Long, String> namesBack = new HashMap<Long, String>();
        ProtoUtil.unMarshall(out, namesBack, Long.class, String.class);
        assertEquals(names, namesBack);
        Vector<GroupMemberInfo> membersBack = new Vector<GroupMemberInfo>();
        ProtoUtil.unMarshall(out, membersBack, GroupMemberInfo.class);
        assertEquals(1, membersBack.size());
        assertEquals(0x0100007f, membersBack.get(0).uid);
        assertEquals("a", membersBack.get(0).userName);
        // Nothing is left over, so every reader consumed exactly what its writer wrote.
        assertEquals(0, out.remaining());
    }

    @Test
    public void nullStringIsWrittenAsEmpty() throws InvalidProtocolData {
        // A null string still has a size and is written as an empty string.
        ByteBuffer out = buffer(ProtoUtil.calcMarshallSize((String) null));
        ProtoUtil.marshall(out, (String) null);
        out.flip();
        assertEquals("", ProtoUtil.unMarshallShortString(out));
    }

    @Test
    public void packetFrameCarriesLengthUriAndBody() throws InvalidProtocolData {
        GroupMemberInfo member = new GroupMemberInfo();
        member.uid = 42;
        member.userName = "m";
        ByteBuffer packet = ProtoUtil.toByteBuffer(0x2520, member);
        // The frame puts 10 bytes ahead of the body, and its leading length counts the whole
        // packet.
        assertEquals(10 + member.size(), packet.limit());
        assertEquals(packet.limit(), ProtoHelper.peekLength(packet));
        assertEquals(0x2520, ProtoUtil.peekUri(packet));
        // skipHeader returns 200 for this frame and leaves the buffer at the body.
        assertEquals(200, ProtoUtil.skipHeader(packet));
        GroupMemberInfo back = new GroupMemberInfo();
        back.unmarshall(packet);
        assertEquals(42, back.uid);
        assertEquals("m", back.userName);
    }

    @Test
    public void cutShortInputIsInvalidProtocolData() {
        ByteBuffer out = buffer(ProtoUtil.calcMarshallSize("abcdef"));
        ProtoUtil.marshall(out, "abcdef");
        out.flip();
        // Dropping the last 2 bytes leaves the length prefix promising more bytes than remain.
        out.limit(out.limit() - 2);
        try {
            ProtoUtil.unMarshallShortString(out);
            fail("a string longer than the bytes left must not decode");
        } catch (InvalidProtocolData expected) {
        }

        ByteBuffer count = buffer(6);
        // A count of 3 followed by only two bytes, which is too few for even one int.
        count.putInt(3).putShort((short) 1);
        count.flip();
        try {
            ProtoUtil.unMarshall(count, new ArrayList<Integer>(), Integer.class);
            fail("a list with fewer elements than its count must not decode");
        } catch (InvalidProtocolData expected) {
        }
    }
}
