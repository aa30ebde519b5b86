package sg.bigo.drarimex.sdk.module.group;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import sg.bigo.drarimex.iheima.content.ChatUtils;
import sg.bigo.drarimex.sdk.config.AppConfig;
import sg.bigo.drarimex.sdk.module.FakeLink;
import sg.bigo.drarimex.sdk.offline.OfflineMsgDispatcher;
import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;
import sg.bigo.drarimex.sdk.proto.ProtoUtil;
import sg.bigo.drarimex.sdk.util.ThreadHandlers;
import sg.bigo.svcapi.Connection;
import sg.bigo.svcapi.report.PushRouter;

/** Renaming a group: the request goes out, the answer (or its timeout) reaches the group listener. */
@RunWith(RobolectricTestRunner.class)
public class GroupRenameTest {
    private static final int SID = 7001;
    private static final int TIMESTAMP = 1500000000;
    /**
     * The gid combines SID and TIMESTAMP, and the request carries them as two separate ints.
     */
    private final long gid = ChatUtils.combineToLong(SID, TIMESTAMP);

    private FakeLink link;
    private GroupManager manager;
    private GroupEventRecorder events;

    /** The server's answer to a group update: who, the request's seq, then the group and result. */
    static class UpdateAnswer implements Marshallable {
        int seqId;
        byte opRes;

        @Override
        public int size() {
            // Six ints and one byte: 6 * 4 + 1 = 25, exactly what marshall writes.
            return 25;
        }

        @Override
        public ByteBuffer marshall(ByteBuffer out) {
            out.putInt(1);
            out.putInt(seqId);
            out.putInt(0);
            out.putInt(TIMESTAMP);
            out.putInt(1);
            // opRes sits between the fifth int and the sid. The test sends 0 and expects 0 as the
            // event's code.
            out.put(opRes);
            out.putInt(SID);
            return out;
        }

        @Override
        public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
            throw new UnsupportedOperationException();
        }
    }

    @Before
    public void setUp() {
        Context context = RuntimeEnvironment.getApplication();
        link = new FakeLink();
        manager = new GroupManager(context, new AppConfig(context), link.as(Connection.class), () -> true,
                link.as(PushRouter.class), new OfflineMsgDispatcher());
        events = new GroupEventRecorder();
        manager.setGroupEventCallback(events.listener());
    }

    @Test
    public void renameGoesOutAndItsAnswerReachesTheListener() throws Exception {
        // searchByName with a gid sends the rename, and a return of 0 means the request went out.
        assertEquals(0, manager.searchByName(gid, "hikers"));

        assertEquals(512387, link.lastUri());
        ByteBuffer body = link.lastBody();
        // Two ints come before the group's sid and timestamp and are not checked here.
        body.getInt();
        body.getInt();
        assertEquals(SID, body.getInt());
        assertEquals(TIMESTAMP, body.getInt());
        assertEquals(1, body.getInt());
        assertEquals("hikers", ProtoUtil.unMarshallString(body));
        // In this request the seq follows the new name instead of leading the body.
        int seqId = body.getInt();

        UpdateAnswer answer = new UpdateAnswer();
        answer.seqId = seqId;
        answer.opRes = 0;
        link.answer(512643, answer);

        // The event carries the code, the group id and the new name, in that order.
        assertEquals(Arrays.asList((Object) 0, gid, "hikers"), events.last("onMemberStringEvent"));
    }

    @Test
    public void renameWithoutAnswerReportsTimeout() throws Exception {
        manager.searchByName(gid, "hikers");

        Shadows.shadowOf(ThreadHandlers.getReqHandler().getLooper()).idleFor(20, TimeUnit.SECONDS);

        // On timeout the same event carries code 13 and no name.
        assertEquals(Arrays.asList((Object) 13, gid, null), events.last("onMemberStringEvent"));
    }
}
