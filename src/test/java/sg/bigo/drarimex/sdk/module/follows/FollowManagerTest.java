package sg.bigo.drarimex.sdk.module.follows;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.nio.ByteBuffer;
import java.util.concurrent.TimeUnit;

import sg.bigo.drarimex.sdk.config.AppConfig;
import sg.bigo.drarimex.sdk.module.FakeLink;
import sg.bigo.drarimex.sdk.proto.Marshallable;
import sg.bigo.drarimex.sdk.util.ThreadHandlers;
import sg.bigo.svcapi.client.ProtocolClient;
import sg.bigo.svcapi.report.PushRouter;
import sg.bigo.svcapi.service.ServiceClient;

/** The follow count request of the follows module: sent, answered, and timed out. */
@RunWith(RobolectricTestRunner.class)
public class FollowManagerTest {
    private FakeLink link;
    private FollowManager manager;
    /**
     * Only slots 0 and 3 are filled by the listener, so the other two always stay zero.
     */
    private final int[] count = new int[4];
    /**
     * -1 means onResult was never called, and the success test checks that it stays that way.
     */
    private int result = -1;

    private final FollowCountCallback listener = new FollowCountCallback.Stub() {
        @Override
        public void onFollowCount(int follow, int beFollowed, int following, int friends) {
            count[0] = follow;
            count[3] = friends;
        }

        @Override
        public void onResult(int code) {
            result = code;
        }
    };

    @Before
    public void setUp() {
        Context context = RuntimeEnvironment.getApplication();
        link = new FakeLink();
        manager = new FollowManager(context, new AppConfig(context), link.as(ProtocolClient.class),
                link.as(ServiceClient.class), link.as(PushRouter.class), null);
    }

    @Test
    public void followCountGoesOutAndItsAnswerReachesTheListener() throws Exception {
        manager.queryFollowCount(listener);

        assertEquals(755997, link.lastUri());
        // The reply below is sent on this uri, so it has to be among the ones the manager expects.
        assertEquals(Integer.valueOf(756253), link.expectedUris.get(link.expectedUris.size() - 1));
        // The request body leads with its seq, and the answer must echo it to be matched to this
        // request.
        int seq = link.lastBody().getInt();

        // NewFollowCountResult is receive-only: its wire form (seqId, error, errMsg, uid,
        // newFollowCount) is written here by hand.
        link.answer(756253, new Marshallable() {
            @Override
            public int size() {
                // 4 seq + 4 error + 2 empty errMsg length + 4 uid + 4 count = 18 bytes, which is
                // exactly what marshall writes.
                return 18;
            }

            @Override
            public ByteBuffer marshall(ByteBuffer out) {
                out.putInt(seq);
                out.putInt(0);
                out.putShort((short) 0);
                // These two values come back as follow (42) and friends (7) in the checks below.
                out.putInt(42);
                out.putInt(7);
                return out;
            }

            @Override
            public void unmarshall(ByteBuffer in) {
            }
        });

        assertEquals(42, count[0]);
        assertEquals(7, count[3]);
        assertEquals(-1, result);
    }

    @Test
    public void followCountWithoutAnswerFailsWith13() throws Exception {
        manager.queryFollowCount(listener);

        // Twenty seconds on the request looper let the pending timeout fire, which reports 13
        // through onResult.
        Shadows.shadowOf(ThreadHandlers.getReqHandler().getLooper()).idleFor(20, TimeUnit.SECONDS);

        assertEquals(13, result);
        // The timeout must not call onFollowCount, so the friends slot keeps its zero.
        assertTrue(count[3] == 0);
    }
}
