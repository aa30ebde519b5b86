package sg.bigo.drarimex.sdk.module.chatroom;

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

import sg.bigo.drarimex.sdk.config.AppConfig;
import sg.bigo.drarimex.sdk.module.FakeLink;
import sg.bigo.drarimex.sdk.module.group.GroupEventRecorder;
import sg.bigo.drarimex.sdk.module.group.GroupManager;
import sg.bigo.drarimex.sdk.offline.OfflineMsgDispatcher;
import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;
import sg.bigo.drarimex.sdk.proto.ProtoUtil;
import sg.bigo.drarimex.sdk.util.ThreadHandlers;
import sg.bigo.svcapi.Connection;
import sg.bigo.svcapi.report.PushRouter;

/** A chat room's topic through the group module: set and read, answered or timed out. */
@RunWith(RobolectricTestRunner.class)
public class ChatRoomTopicTest {
    /**
     * The room id is the first field of both the requests and the answer.
     */
    private static final long ROOM = 88000123L;

    private FakeLink link;
    private GroupManager manager;
    private GroupEventRecorder events;

    /** The answer to a topic read: the room, the request's seq, the result and the topic. */
    static class TopicAnswer implements Marshallable {
        int seqId;
        int resCode;
        String topic;

        @Override
        public int size() {
            // 16 bytes are the room (8), the seq (4) and the result (4), then the topic as
            // ProtoUtil sizes it.
            return 16 + ProtoUtil.calcMarshallSize(topic);
        }

        @Override
        public ByteBuffer marshall(ByteBuffer out) {
            // Fields in the order the group module reads them.
            out.putLong(ROOM);
            out.putInt(seqId);
            out.putInt(resCode);
            ProtoUtil.marshall(out, topic);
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
        // Connection and PushRouter come from the same FakeLink, so registrations from either land
        // in one map.
        manager = new GroupManager(context, new AppConfig(context), link.as(Connection.class), () -> true,
                link.as(PushRouter.class), new OfflineMsgDispatcher());
        events = new GroupEventRecorder();
        manager.setGroupEventCallback(events.listener());
    }

    @Test
    public void topicIsReadAndTheAnswerReachesTheListener() throws Exception {
        // Joining sends the topic read. Its body starts with the room and the seq that the answer
        // must echo.
        manager.joinGroup(ROOM);

        assertEquals(525955, link.lastUri());
        ByteBuffer body = link.lastBody();
        assertEquals(ROOM, body.getLong());
        TopicAnswer answer = new TopicAnswer();
        // The answer carries back the request's own seq, so it is matched to the pending read.
        answer.seqId = body.getInt();
        answer.resCode = 0;
        answer.topic = "jazz night";
        link.answer(526211, answer);

        assertEquals(Arrays.asList((Object) ROOM, 0, "jazz night"), events.last("onLongIntStringEvent"));
    }

    @Test
    public void topicChangeWithoutAnswerReportsTimeout() throws Exception {
        manager.setGroupNotice(ROOM, "new topic");

        assertEquals(525443, link.lastUri());
        ByteBuffer body = link.lastBody();
        assertEquals(ROOM, body.getLong());
        // The seq is not checked here; it is read only to reach the topic.
        body.getInt();
        assertEquals("new topic", ProtoUtil.unMarshallString(body));

        // No answer is given. Twenty seconds on the request thread lets the request time out.
        Shadows.shadowOf(ThreadHandlers.getReqHandler().getLooper()).idleFor(20, TimeUnit.SECONDS);

        assertEquals(Arrays.asList((Object) ROOM, 13), events.last("onGroupStateChanged"));
    }
}
