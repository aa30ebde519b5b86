package com.yy.sdk.module.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;

import com.yy.sdk.module.FakeConnection;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.nio.ByteBuffer;
import java.time.Duration;

import sg.bigo.svcapi.Connection;

/**
 * The rules the community screens rest on: a request fails at once with 2 while the link is down
 * and with 13 when no answer comes; an answer goes to the request of its sequence id (a late one is
 * dropped), a refusal carries the server's code and an unreadable answer fails with 12.
 */
@RunWith(RobolectricTestRunner.class)
public class CommunityManagerTest {
    private static final int REQ = 0x1001;
    private static final int RES = 0x1101;

    private final FakeConnection link = new FakeConnection();
    /**
     * A 15000 ms timeout: idling 16 seconds passes it, and 20 seconds is well past it.
     */
    private final CommunityManager manager =
            new CommunityManager(link.connection(), new Handler(Looper.getMainLooper()), 15000);
    private Integer value;
    private int failure;

    private final CommunityManager.Callback<Integer> callback = new CommunityManager.Callback<Integer>() {
        @Override
        public void onResult(Integer result) {
            value = result;
        }

        @Override
        public void onFailed(int reason) {
            failure = reason;
        }
    };

    /** Reads a result code, then the value; a nonzero code is a refusal. */
    private final CommunityManager.Decoder<Integer> decoder = new CommunityManager.Decoder<Integer>() {
        @Override
        public Integer decode(ByteBuffer body) throws CommunityManager.Refused {
            // The first int is the sequence id the test writes back; the decoder skips it.
            body.getInt();
            int code = body.getInt();
            if (code != 0) {
                throw new CommunityManager.Refused(code);
            }
            // With code 0 and no value behind it, this read runs out of data. The manager must
            // report that as ERR_BAD_ANSWER (12).
            return body.getInt();
        }
    };

    private int send() {
        // request returns the sequence id that an answer has to carry.
        return manager.request(REQ, RES, 0, new CommunityRequest().seq().putInt(9), decoder, callback);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void answerReachesItsRequestAndALateOneIsDropped() {
        int seq = send();
        assertEquals(REQ, link.lastUri());
        link.answer(RES, new FakeConnection.Body().i(seq).i(0).i(77).bytes());
        idle();
        assertEquals(Integer.valueOf(77), value);
        assertEquals(0, manager.pendingCount());

        // Cleared so the second answer, for a request already done, shows whether it was
        // delivered.
        value = null;
        link.answer(RES, new FakeConnection.Body().i(seq).i(0).i(78).bytes());
        idle();
        assertNull(value);
        // Runs past the timeout: an answered request must not fail later with 13.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        assertEquals(0, failure);
    }

    @Test
    public void noAnswerFailsWith13() {
        send();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
        assertEquals(CommunityManager.ERR_TIMEOUT, failure);
        assertEquals(0, manager.pendingCount());
    }

    @Test
    public void refusalCarriesTheServersCodeAndAShortAnswerFailsWith12() {
        int seq = send();
        link.answer(RES, new FakeConnection.Body().i(seq).i(404).bytes());
        idle();
        assertEquals(404, failure);

        seq = send();
        link.answer(RES, new FakeConnection.Body().i(seq).i(0).bytes());
        idle();
        assertEquals(CommunityManager.ERR_BAD_ANSWER, failure);
    }

    @Test
    public void linkDownFailsAtOnceWith2AndSendsNothing() {
        // Every call except isConnected goes to the working fake, so a send would still show in
        // link.sent.
        final Connection up = link.connection();
        Connection down = (Connection) Proxy.newProxyInstance(Connection.class.getClassLoader(),
                new Class<?>[] {Connection.class}, (proxy, method, args) -> method.getName().equals("isConnected")
                        ? Boolean.FALSE : method.invoke(up, args));
        CommunityManager offline = new CommunityManager(down, new Handler(Looper.getMainLooper()), 15000);

        offline.request(REQ, RES, 0, new CommunityRequest().seq(), decoder, callback);
        // Lets a failure posted to the handler arrive before the checks.
        idle();

        assertEquals(CommunityManager.ERR_DISCONNECTED, failure);
        assertEquals(0, link.sent.size());
    }
}
