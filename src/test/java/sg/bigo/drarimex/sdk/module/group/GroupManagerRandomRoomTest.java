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
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import sg.bigo.drarimex.sdk.config.AppConfig;
import sg.bigo.drarimex.sdk.module.FakeLink;
import sg.bigo.drarimex.sdk.module.chatroom.GetRandomRoomNoticeListener;
import sg.bigo.drarimex.sdk.offline.OfflineMsgDispatcher;
import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;
import sg.bigo.drarimex.sdk.proto.ProtoUtil;
import sg.bigo.drarimex.sdk.util.ThreadHandlers;
import sg.bigo.svcapi.Connection;
import sg.bigo.svcapi.report.PushRouter;

/** The random chat room notices through the group module: request, answer to the listener, timeout. */
@RunWith(RobolectricTestRunner.class)
public class GroupManagerRandomRoomTest {
    private FakeLink link;
    private GroupManager manager;
    /**
     * -1 marks a callback that never ran; the success test checks that failure keeps it.
     */
    private int interval = -1;
    private List<String> notices;
    private int failure = -1;

    private final GetRandomRoomNoticeListener listener = new GetRandomRoomNoticeListener.Stub() {
        @Override
        public void onRandomRoomNotice(int gap, List<String> items) {
            interval = gap;
            notices = items;
        }

        @Override
        public void onResultCode(int code) {
            failure = code;
        }
    };

    /** The server's answer: the request id, the display interval, then the notices. */
    static class NoticeAnswer implements Marshallable {
        int seq;
        int gap;
        List<String> items = new ArrayList<String>();

        @Override
        public int size() {
            // 8 bytes for seq and gap, then the string list at its marshalled size. This must
            // equal what marshall writes.
            return 8 + ProtoUtil.calcMarshallSize(items);
        }

        @Override
        public ByteBuffer marshall(ByteBuffer out) {
            out.putInt(seq);
            out.putInt(gap);
            // The seq comes first so the manager can match the answer to the pending request.
            ProtoUtil.marshall(out, items, String.class);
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
    }

    @Test
    public void noticesGoOutAndTheAnswerReachesTheListener() throws Exception {
        // Setting the callback sends the notice request by itself, so there is no separate query
        // call.
        manager.setChatRoomCallback(listener);

        assertEquals(709001, link.lastUri());
        // The request body leads with the seq that the answer echoes.
        int seq = link.lastBody().getInt();

        NoticeAnswer answer = new NoticeAnswer();
        answer.seq = seq;
        answer.gap = 30;
        answer.items.addAll(Arrays.asList("welcome", "be nice"));
        // The answer travels on a different uri from the request that was checked above.
        link.answer(709257, answer);

        assertEquals(30, interval);
        assertEquals(Arrays.asList("welcome", "be nice"), notices);
        assertEquals(-1, failure);
    }

    @Test
    public void noticesWithoutAnswerFailWith13() throws Exception {
        manager.setChatRoomCallback(listener);

        // Twenty seconds on the request looper let the pending timeout fire, which reports 13
        // through onResultCode.
        Shadows.shadowOf(ThreadHandlers.getReqHandler().getLooper()).idleFor(20, TimeUnit.SECONDS);

        assertEquals(13, failure);
    }
}
