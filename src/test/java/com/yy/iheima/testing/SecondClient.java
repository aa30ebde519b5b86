package com.yy.iheima.testing;

import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;

import com.yy.sdk.config.AppConfig;
import com.yy.sdk.proto.ProtoCodec;
import com.yy.sdk.util.FileUtil2;

import org.robolectric.RuntimeEnvironment;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import sg.bigo.sdk.network.extra.NetworkReceiver;
import sg.bigo.sdk.network.linkd.LinkdClientImpl;
import sg.bigo.svcapi.LoginCallback;
import sg.bigo.svcapi.proto.PacketListener;
import sg.bigo.svcapi.proto.ProtoMarshaller;
import standin.Accounts;
import standin.StandInServer;

/**
 * A second account in the same run: the network SDK's own linkd client, signed in to the stand-in
 * server beside the app's, which keeps the packets of the uris it listens to and sends the app's
 * own request classes.
 */
public final class SecondClient {
    /**
     * Class: SecondClient's own sign-in record (Login) answers the client's questions for the
     * account. The app's signed-in account is untouched.
     */
    public final Accounts.Account account;
    private final LinkdClientImpl linkd;
    /**
     * Holds one list per uri given to listen. Uris never listened to have no entry.
     */
    private final Map<Integer, List<ByteBuffer>> received = new ConcurrentHashMap<>();
    private final PacketListener keeper = new PacketListener() {
        @Override
        public void onData(int uri, ByteBuffer data, boolean withHeader) {
            // The duplicate keeps the SDK buffer's position untouched. A duplicate is big-endian,
            // so the order is set again.
            ByteBuffer packet = data.duplicate().order(ByteOrder.LITTLE_ENDIAN);
            if (withHeader) {
                ProtoMarshaller.skipHeader(packet);
            }
            // Copies the body out, so a kept packet shares no content with the buffer it came in.
            ByteBuffer body = ByteBuffer.allocate(packet.remaining()).order(ByteOrder.LITTLE_ENDIAN);
            // After the flip the body reads from 0 up to its length.
            body.put(packet).flip();
            received.get(uri).add(body);
        }
    };

    private SecondClient(Accounts.Account account, LinkdClientImpl linkd) {
        this.account = account;
        this.linkd = linkd;
    }

    /**
     * Makes an account with a session on the server (password "secret1") and signs its own client
     * in: the LBS gives it the linkd address for the session's cookie, then the link comes up.
     */
    public static SecondClient signIn(StandInServer server, String phone, String name) {
        // The password is stored in the form the app's own login encodes it.
        return signIn(server, server.accounts().register(phone, FileUtil2.encodePassword("secret1"), name));
    }

    /** Makes an account as signIn does and signs in its chat-room module account, as a token sign-in makes it. */
    public static SecondClient signInModule(StandInServer server, String phone, String name) {
        Accounts.Account host = server.accounts().register(phone, FileUtil2.encodePassword("secret1"), name);
        // The client signs in as the token account, so uid() is that account's uid, not the
        // host's.
        return signIn(server, server.accounts().tokenAccount(host.uid, name));
    }

    private static SecondClient signIn(StandInServer server, Accounts.Account account) {
        // A fresh session's cookie is what the LBS looks up to give the linkd address.
        Login login = new Login(account, server.accounts().newSession(account.uid));
        // The client asks the LBS for a linkd address only 30 s of uptime after its last request.
        if (SystemClock.uptimeMillis() < 30000) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        }
        SecondClient client = new SecondClient(account, new LinkdClientImpl(RuntimeEnvironment.getApplication(),
                login, NetworkReceiver.getInstance()));
        // The callback ignores the result. Sign-in is judged by the wait below.
        client.linkd.connect(new LoginCallback() {
            @Override
            public void onResult(Bundle result) {
            }
        });
        // Both ends must see the link: the client connected and the server holding a peer for this
        // uid.
        if (!SdkServiceBinding.await(() -> client.linkd.isConnected() && server.peer(account.uid) != null)) {
            throw new AssertionError("second client did not sign in");
        }
        return client;
    }

    public int uid() {
        return account.uid;
    }

    /** Keeps from now on every packet that arrives with one of these uris. */
    public void listen(int... uris) {
        for (int uri : uris) {
            // The list is made before the handler is registered, so the keeper always finds one. A
            // second listen for a uri keeps what is already there.
            received.putIfAbsent(uri, new ArrayList<ByteBuffer>());
            linkd.registerHandler(uri, keeper);
        }
    }

    /** The bodies (after the header, little-endian) of the packets of a uri listened to, so far. */
    public List<ByteBuffer> received(int uri) {
        List<ByteBuffer> bodies = new ArrayList<>();
        // Only for uris passed to listen. For any other uri the map has no list.
        for (ByteBuffer body : received.get(uri)) {
            // A fresh duplicate for each caller, so reading a body never moves the kept one's
            // position.
            bodies.add(body.duplicate().order(ByteOrder.LITTLE_ENDIAN));
        }
        return bodies;
    }

    /** Runs the main looper until a packet of a uri listened to has come (up to a minute); its first body. */
    public ByteBuffer await(int uri) {
        // Packets kept before this call count too.
        if (!SdkServiceBinding.await(() -> !received.get(uri).isEmpty())) {
            throw new AssertionError("no packet " + uri + " came to uid " + uid());
        }
        // Always the first packet kept, not the latest.
        return received(uri).get(0);
    }

    /** Sends one of the app's requests. */
    public void send(int uri, com.yy.sdk.proto.Marshallable req) {
        linkd.send(ProtoCodec.encode(uri, req));
        // Runs whatever the send posted to the main looper before returning.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Sends one of the network SDK's requests. */
    public void send(int uri, sg.bigo.svcapi.proto.Marshallable req) {
        linkd.send(ProtoMarshaller.marshall(uri, req));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Sends one of the chat-room module's requests. */
    public void send(int uri, sg.bigo.drarimex.sdk.proto.Marshallable req) {
        linkd.send(sg.bigo.drarimex.sdk.proto.ProtoUtil.toByteBuffer(uri, req));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Signs out of the link and keeps it down. */
    public void close() {
        linkd.setMonitor(false);
        linkd.disconnect(true);
    }

    /** The second account's login record: its own uid, cookie and name, the app's facts and addresses. */
    private static final class Login extends AppConfig {
        private final Accounts.Account account;
        private byte[] cookie;

        Login(Accounts.Account account, byte[] cookie) {
            super(RuntimeEnvironment.getApplication());
            this.account = account;
            this.cookie = cookie;
        }

        @Override
        public int getUid() {
            return account.uid;
        }

        @Override
        public String name() {
            // The sign-in name is the phone, not the display name.
            return account.phone;
        }

        @Override
        public byte[] getCookie() {
            return cookie;
        }

        @Override
        public void setCookie(byte[] cookie) {
            // A cookie the client is given replaces the session's, here only.
            this.cookie = cookie;
        }

        @Override
        public String getPasswordMd5() {
            return account.password;
        }

        @Override
        public void save() {
        }
    }
}
