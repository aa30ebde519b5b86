package sg.bigo.svcapi.push;

import java.nio.ByteBuffer;

import sg.bigo.svcapi.LoginCallback;
import sg.bigo.svcapi.proto.PacketListener;

/**
 * Where the packets the servers push on the linkd connection can be subscribed to.
 */
public interface PushService {

    /**
     * The listener gets the packets of that uri until it is unregistered.
     */
    void registerHandler(int uri, PacketListener listener);

    /**
     * Takes the same uri and listener instance that were registered.
     */
    void unregisterHandler(int uri, PacketListener listener);

    /** Sends a request on the linkd connection; its answer comes under resUri. */
    void send(ByteBuffer data, int resUri);

    /**
     * Asks the servers for the account of a user name (or phone number), uid and phone; the
     * callback gets "result_code" (0 success) and, on success, the account's "salt".
     */
    void queryAccount(String user, int uid, long phone, boolean reset, LoginCallback callback);
}
