package sg.bigo.drarimex.sdk.module.chatroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.IBinder;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.ByteBuffer;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import sg.bigo.drarimex.sdk.config.AppConfig;
import sg.bigo.drarimex.sdk.module.FakeLink;
import sg.bigo.drarimex.sdk.module.chatroom.callback.ChatRoomRpc;
import sg.bigo.drarimex.sdk.module.chatroom.callback.GetHelloListListener;
import sg.bigo.drarimex.sdk.module.chatroom.callback.IGetGiftExchangeHistoryListener;
import sg.bigo.drarimex.sdk.module.chatroom.callback.RandomGiftProxy;
import sg.bigo.drarimex.sdk.proto.Marshallable;
import sg.bigo.drarimex.sdk.protocol.chatroom.random.gift.VGiftExchangeInfo;
import sg.bigo.drarimex.sdk.protocol.gift.HLUserInfo;
import sg.bigo.drarimex.sdk.util.Timeouts;
import sg.bigo.svcapi.Connection;

/**
 * The gift history and the ranking of the module's settings: each request goes out with its
 * fields, the ranking's answer reaches the screen's listener and a time-out reaches it on the
 * main thread, as the answers do.
 */
@RunWith(RobolectricTestRunner.class)
public class GiftHistoryAndRankingTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private FakeLink link;
    private RandomGiftProxy proxy;

    /** The server's hello list: the request's seq, the result, then the users with their ranks. */
    static class HelloList implements Marshallable {
        int seq;

        @Override
        public int size() {
            // seq, result and one entry count (4 each), then the entry's 16 bytes: 28 in all,
            // matching the seven ints marshall writes.
            return 4 + 4 + 4 + 16;
        }

        @Override
        public ByteBuffer marshall(ByteBuffer out) {
            out.putInt(seq);
            out.putInt(200);
            out.putInt(1);
            out.putInt(5005);
            out.putInt(1);
            out.putInt(2);
            out.putInt(99);
            return out;
        }

        @Override
        public void unmarshall(ByteBuffer in) {
            throw new UnsupportedOperationException();
        }
    }

    @Before
    public void setUp() {
        link = new FakeLink();
        proxy = new RandomGiftProxy(app, new AppConfig(app), link.as(Connection.class));
    }

    @After
    public void tearDown() {
        // Resets ChatRoomRpc's static manager, so one test's state does not reach the next.
        ChatRoomRpc.setManager(null);
    }

    @Test
    public void theHistoryAsksForAPageAndItsTimeOutIsToldOnTheMainThread() throws Exception {
        final List<Object> ended = new ArrayList<Object>();
        // Arguments 1, 20, 3, 1234 go out as 1, 3, 20, 1234: the third argument is written before
        // the second.
        proxy.queryGiftExchangeHistory(1, 20, 3, 1234L, new IGetGiftExchangeHistoryListener() {
            @Override
            public void onExchangeHistory(int res, int type, int page, int count, long lastReadTime, String info,
                    List<VGiftExchangeInfo> list) {
            }

            @Override
            public void onExchangeHistoryEnd(int res) {
                ended.add(res);
                ended.add(Looper.myLooper());
            }

            @Override
            public IBinder asBinder() {
                return null;
            }
        });

        assertEquals(718729, link.lastUri());
        ByteBuffer req = link.lastBody();
        AppConfig config = new AppConfig(app);
        assertEquals(config.appId(), req.getInt());
        // The seq the link handed out.
        req.getInt();
        assertEquals(config.uid(), req.getInt());
        assertEquals(1, req.getInt());
        assertEquals(3, req.getInt());
        assertEquals(20, req.getInt());
        assertEquals(1234L, req.getLong());

        // No answer is given. Idling the main looper for the request timeout makes the end arrive
        // with 13 on the main thread.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Timeouts.REQUEST_TIMEOUT));
        assertEquals(2, ended.size());
        assertEquals(13, ended.get(0));
        assertSame(Looper.getMainLooper(), ended.get(1));
    }

    @Test
    public void theRankingAsksForItsTypeAndTheAnswerReachesTheScreen() throws Exception {
        final List<HLUserInfo> users = new ArrayList<HLUserInfo>();
        final int[] got = new int[2];
        // Setting the room listener sends the ranking request for type 2.
        proxy.setRoomListener(2, new GetHelloListListener.Stub() {
            @Override
            public void onHelloListReceived(int resCode, int type, int price, int rank, List<HLUserInfo> list) {
                got[0] = resCode;
                got[1] = type;
                users.addAll(list);
            }

            @Override
            public void onStatus(int status) {
                got[0] = status;
            }
        });

        assertEquals(721289, link.lastUri());
        ByteBuffer req = link.lastBody();
        AppConfig config = new AppConfig(app);
        assertEquals(config.appId(), req.getInt());
        HelloList answer = new HelloList();
        // Echoed in the answer so it matches this request.
        answer.seq = req.getInt();
        assertEquals(config.uid(), req.getInt());
        assertEquals(2, req.getInt());
        // Delivered under the answer uri the proxy registered; the entry decodes to uid 5005 and
        // value 99.
        link.answer(721545, answer);

        assertEquals(200, got[0]);
        assertEquals(2, got[1]);
        assertEquals(1, users.size());
        assertEquals(5005, users.get(0).uid);
        assertEquals(99, users.get(0).value);
    }
}
