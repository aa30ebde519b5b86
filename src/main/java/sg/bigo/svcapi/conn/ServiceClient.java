package sg.bigo.svcapi.conn;

import java.nio.ByteBuffer;

import sg.bigo.sdk.network.linkd.ReasonListener;
import sg.bigo.svcapi.Connection;
import sg.bigo.svcapi.LoginCallback;
import sg.bigo.svcapi.PendingCallback;
import sg.bigo.svcapi.callback.PacketCallback;
import sg.bigo.svcapi.report.PushRouter;

/**
 * The client of the linkd connection: logs in with the stored cookie, keeps the connection,
 * sends on it and dispatches what arrives to the registered listeners.
 */
public interface ServiceClient extends Connection {

    /** 0 disconnected, 1 connecting, 2 connected. */
    int getState();

    /** The id of the active connection, or -1. */
    int getConnId();

    /**
     * Logs in with the stored cookie; the callback hears how the login ended.
     */
    void connect(LoginCallback callback);

    void addLoginCallback(LoginCallback callback);

    /**
     * The callback hears how the logout ended.
     */
    void logout(LoginCallback callback);

    /** Closes the connection; noReconnect true also stops the reconnect attempts. */
    void disconnect(boolean noReconnect);

    boolean requestPending(PendingCallback callback);

    /**
     * Listeners get state changes (0, 1, 2) and every new cookie the server hands out.
     */
    void addConnStatListener(ConnStatListener listener);

    /** Sends with a priority; the packet goes once the connection is free. */
    @Override
    void sendWithPriority(ByteBuffer data, int priority);

    /** Sends on one of the connection's channels. */
    void sendWithChannel(ByteBuffer data, int priority, int channel);

    /** Hands a packet that came in on channel to the dispatch paths it belongs to. */
    boolean dispatchReceived(ByteBuffer data, int channel);

    void setReasonListener(ReasonListener listener);

    void setPacketCallback(PacketCallback callback);

    void setPushRouter(PushRouter router);

    /** Whether the connection keeps watching its health in the background. */
    void setMonitor(boolean monitor);

    /** Whether requests wait for the linkd connection instead of failing at once. */
    void setWaitLinkdConn(boolean wait);

    /**
     * Whether the client counts the app as in the foreground.
     */
    boolean isForeground();
}
