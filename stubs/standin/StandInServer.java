// Stands in for the app's servers (LBS and linkd) that can't be had: a plain in-memory server.
package standin;

import java.nio.ByteBuffer;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The stand-in server: LBS on 0.0.0.0:8888, linkd on a port it hands out. */
public final class StandInServer {

    /** The answer to one request URI arriving on a signed-in linkd link. */
    public interface Handler {
        /** body is little-endian, positioned after the 10-byte header, limit at the packet end. */
        void handle(Peer from, ByteBuffer body) throws Exception;
    }

    private static StandInServer sInstance;

    private final Accounts mAccounts = new Accounts();
    private final Map<Integer, Handler> mHandlers = new ConcurrentHashMap<>();
    private final Map<Integer, Peer> mPeers = new ConcurrentHashMap<>();

    private StandInServer() {
    }

    /** Starts the one server of this JVM, or returns it when it runs already. */
    public static synchronized StandInServer start() {
        if (sInstance == null) {
            sInstance = new StandInServer();
            // The answers of each job register here.
        }
        return sInstance;
    }

    public synchronized void stop() {
        if (sInstance == this) {
            sInstance = null;
        }
    }

    public Accounts accounts() {
        return mAccounts;
    }

    public void on(int uri, Handler handler) {
        mHandlers.put(uri, handler);
    }

    /** The signed-in linkd link of a uid, or null. */
    public Peer peer(int uid) {
        return mPeers.get(uid);
    }
}
