// Stands in for the app's servers (LBS and linkd) that can't be had: a plain in-memory server.
package standin;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Logger;

import sg.bigo.sdk.network.keyexchange.proto.PCS_KeepAlive;
import sg.bigo.sdk.network.keyexchange.proto.PCS_KeepAliveRes;
import sg.bigo.sdk.network.keyexchange.proto.PCS_LoginLinkdRes;
import sg.bigo.sdk.network.keyexchange.proto.PCS_PrepareLoginLinkd;
import sg.bigo.sdk.network.keyexchange.proto.PCS_PrepareLoginLinkdRes;
import sg.bigo.sdk.network.link.LbsConfig;

/**
 * The stand-in server: LBS on 0.0.0.0:8888, linkd on a port it hands out. The LBS side signs up
 * and signs in (LbsAnswers); the linkd side logs a session in with its cookie, answers keep-alive
 * and logout, and hands every other request of a signed-in link to the handler registered for its
 * uri. Accounts and sessions are kept in memory; it does no other server work.
 */
public final class StandInServer {

    /** The answer to one request URI arriving on a signed-in linkd link. */
    public interface Handler {
        /** body is little-endian, positioned after the 10-byte header, limit at the packet end. */
        void handle(Peer from, ByteBuffer body) throws Exception;
    }

    static final Logger LOG = Logger.getLogger("standin");

    /** The LBS port of the client's LbsConfig; while another process holds it, the next free one. */
    static final int LBS_PORT = 8888;

    static final int URI_PREPARE_LOGIN = 512279;
    static final int URI_PREPARE_LOGIN_RES = 512535;
    static final int URI_LOGIN = 512791;
    static final int URI_LOGIN_RES = 513047;
    static final int URI_KEEP_ALIVE = 535;
    static final int URI_KEEP_ALIVE_RES = 791;
    static final int URI_PUSH_PING = 11799;
    static final int URI_LOGOUT = 4887;
    static final int URI_LOGOUT_RES = 5143;
    /** Linkd's answer to a cookie it does not know (the client asks the LBS again). */
    static final int RES_COOKIE_INVALID = 527;

    private static StandInServer sInstance;

    private final Accounts mAccounts = new Accounts();
    private final Map<Integer, Handler> mHandlers = new ConcurrentHashMap<>();
    private final Map<Integer, Handler> mModuleHandlers = new ConcurrentHashMap<>();
    private final Map<Integer, Peer> mPeers = new ConcurrentHashMap<>();
    private final List<Conn> mConns = new CopyOnWriteArrayList<>();
    private ServerSocket mLbsSocket;
    private ServerSocket mLinkdSocket;

    private StandInServer() {
    }

    /** Starts the one server of this JVM, or returns it when it runs already. */
    public static synchronized StandInServer start() {
        if (sInstance == null) {
            StandInServer server = new StandInServer();
            try {
                server.listen();
            } catch (IOException e) {
                throw new IllegalStateException("stand-in server can't listen", e);
            }
            // The answers of each job register here.
            SignInAnswers.register(server);
            AppRoomAnswers.register(server, RoomAnswers.register(server));
            ChatAnswers.register(server);
            UserInfoAnswers.register(server);
            PhonebookAnswers.register(server);
            FriendAnswers.register(server);
            TaskAnswers.register(server);
            AdAnswers.register(server);
            VipAnswers.register(server);
            GroupAnswers.register(server);
            CallAnswers.register(server);
            RedPacketAnswers.register(server);
            sInstance = server;
        }
        return sInstance;
    }

    public synchronized void stop() {
        synchronized (StandInServer.class) {
            if (sInstance == this) {
                sInstance = null;
            }
        }
        close(mLbsSocket);
        close(mLinkdSocket);
        for (Conn conn : mConns) {
            conn.close();
        }
        mConns.clear();
        mPeers.clear();
    }

    public Accounts accounts() {
        return mAccounts;
    }

    public void on(int uri, Handler handler) {
        mHandlers.put(uri, handler);
    }

    /**
     * The answer to a uri on the chat-room module's sessions (accounts made by a token sign-in):
     * the module sends several of the app's uris in layouts of its own.
     */
    public void onModule(int uri, Handler handler) {
        mModuleHandlers.put(uri, handler);
    }

    /** The signed-in linkd link of a uid, or null. */
    public Peer peer(int uid) {
        return mPeers.get(uid);
    }

    /** The port the linkd side listens on, handed out in every sign-in answer. */
    int linkdPort() {
        return mLinkdSocket.getLocalPort();
    }

    private void listen() throws IOException {
        int port = LBS_PORT;
        while (mLbsSocket == null) {
            try {
                mLbsSocket = bind(port);
            } catch (IOException e) {
                if (++port > LBS_PORT + 100) {
                    throw e;
                }
            }
        }
        // An earlier server of this JVM may have pointed the client elsewhere.
        LbsConfig.getInstance().configure(0, new String[] {"localhost"}, new String[] {"localhost"},
                new short[] {(short) port});
        mLinkdSocket = bind(0);
        accept(mLbsSocket, false);
        accept(mLinkdSocket, true);
        LOG.info("stand-in server: LBS on " + port + ", linkd on " + linkdPort());
    }

    private static ServerSocket bind(int port) throws IOException {
        ServerSocket socket = new ServerSocket();
        socket.setReuseAddress(true);
        try {
            socket.bind(new InetSocketAddress("0.0.0.0", port));
        } catch (IOException e) {
            socket.close();
            throw e;
        }
        return socket;
    }

    private void accept(final ServerSocket socket, final boolean linkd) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                while (!socket.isClosed()) {
                    try {
                        Socket s = socket.accept();
                        Conn conn = new Conn(StandInServer.this, s, linkd);
                        mConns.add(conn);
                        conn.start();
                    } catch (IOException e) {
                        LOG.fine("accept ended: " + e);
                    }
                }
            }
        }, "standin-accept-" + socket.getLocalPort());
        thread.setDaemon(true);
        thread.start();
    }

    private static void close(ServerSocket socket) {
        try {
            if (socket != null) {
                socket.close();
            }
        } catch (IOException e) {
            LOG.fine("close failed: " + e);
        }
    }

    void onPacket(Conn conn, int uri, ByteBuffer body) {
        try {
            if (!conn.linkd) {
                LbsAnswers.answer(this, conn, uri, body);
            } else if (uri == URI_PREPARE_LOGIN) {
                PCS_PrepareLoginLinkd req = new PCS_PrepareLoginLinkd();
                req.unmarshall(body);
                // A client fresh from the LBS knows its cookie only; the session tells the uid.
                int uid = mAccounts.sessionUid(req.cookie);
                boolean known = uid != 0 && (req.uid == 0 || req.uid == uid);
                conn.preparedUid = known ? uid : 0;
                PCS_PrepareLoginLinkdRes res = new PCS_PrepareLoginLinkdRes();
                res.resCode = known ? 200 : RES_COOKIE_INVALID;
                conn.send(URI_PREPARE_LOGIN_RES, res);
            } else if (uri == URI_LOGIN) {
                PCS_LoginLinkdRes res = new PCS_LoginLinkdRes();
                res.resCode = conn.preparedUid != 0 ? 200 : RES_COOKIE_INVALID;
                if (conn.preparedUid != 0 && conn.peer == null) {
                    conn.peer = new Peer(conn.preparedUid, conn);
                    mPeers.put(conn.preparedUid, conn.peer);
                }
                conn.send(URI_LOGIN_RES, res);
            } else if (uri == URI_KEEP_ALIVE) {
                PCS_KeepAlive req = new PCS_KeepAlive();
                req.unmarshall(body);
                PCS_KeepAliveRes res = new PCS_KeepAliveRes();
                res.seqId = req.seqId;
                res.flags = req.flags;
                conn.send(URI_KEEP_ALIVE_RES, res);
            } else if (uri == URI_PUSH_PING) {
                // pushes nothing: the stand-in holds nothing back for the client
            } else if (uri == URI_LOGOUT) {
                Peer peer = conn.peer;
                if (peer != null) {
                    mAccounts.endSessions(peer.uid());
                    mPeers.remove(peer.uid(), peer);
                    conn.peer = null;
                    conn.preparedUid = 0;
                }
                conn.send(URI_LOGOUT_RES, ByteBuffer.allocate(0));
            } else {
                Peer peer = conn.peer;
                Accounts.Account account = peer == null ? null : mAccounts.byUid(peer.uid());
                Handler handler = (account != null && account.hostUid != 0 ? mModuleHandlers : mHandlers).get(uri);
                if (handler != null && peer != null) {
                    handler.handle(peer, body);
                } else {
                    LOG.fine("no answer to uri " + uri + (peer == null ? " before sign-in" : ""));
                }
            }
        } catch (Exception e) {
            LOG.warning("answer to uri " + uri + " failed: " + e);
        }
    }

    void onClosed(Conn conn) {
        mConns.remove(conn);
        Peer peer = conn.peer;
        if (peer != null) {
            mPeers.remove(peer.uid(), peer);
        }
    }
}
