package sg.bigo.drarimex.sdk.protocol.chatroom;

import static org.junit.Assert.assertEquals;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.ProtoUtil;

public class RoomStatusProtocolTest {

    private static ByteBuffer statusBytes(int fieldsAfterGid) {
        ByteBuffer buf = ByteBuffer.allocate(36).order(ByteOrder.LITTLE_ENDIAN);
        buf.putInt(7).putInt(1001).putLong(0x1122334455L);
        for (int i = 0; i < fieldsAfterGid; i++) {
            buf.putInt(10 + i);
        }
        buf.flip();
        return buf;
    }

    @Test
    public void statusIsReadInStructOrder() throws InvalidProtocolData {
        GetRoomStatusRes res = new GetRoomStatusRes();
        res.unmarshall(statusBytes(5));
        assertEquals(7, res.seqId);
        assertEquals(1001, res.owner);
        assertEquals(0x1122334455L, res.gid);
        assertEquals(10, res.timespan);
        assertEquals(13, res.status);
        assertEquals(14, res.resCode);
    }

    @Test(expected = InvalidProtocolData.class)
    public void statusCutShortIsInvalid() throws InvalidProtocolData {
        new GetRoomStatusRes().unmarshall(statusBytes(4));
    }

    @Test(expected = InvalidProtocolData.class)
    public void memberListCutShortIsInvalid() throws InvalidProtocolData {
        new RoomIntListInfo().unmarshall(statusBytes(0));
    }

    @Test
    public void requestWritesTwentyBytes() {
        GetRoomStatusReq req = new GetRoomStatusReq();
        req.seqId = 3;
        req.gid = 99L;
        req.op = 2;
        ByteBuffer buf = req.marshall(ByteBuffer.allocate(req.size()).order(ByteOrder.LITTLE_ENDIAN));
        assertEquals(20, buf.position());
        assertEquals(99L, buf.getLong(8));
        assertEquals(2, buf.getInt(16));
    }

    @Test
    public void adminUpdateWritesItsListsInStructOrder() throws InvalidProtocolData {
        RoomUidBatch req = new RoomUidBatch();
        req.uidList = Arrays.asList(5);
        req.fanUidList = Arrays.asList(6, 7);
        ByteBuffer buf = req.marshall(ByteBuffer.allocate(req.size()).order(ByteOrder.LITTLE_ENDIAN));
        buf.position(16);
        List<Integer> first = new ArrayList<Integer>();
        ProtoUtil.unMarshall(buf, first, Integer.class);
        assertEquals(Arrays.asList(5), first);
    }
}
