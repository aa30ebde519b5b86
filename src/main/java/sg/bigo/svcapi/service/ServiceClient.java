package sg.bigo.svcapi.service;

import sg.bigo.svcapi.Connection;
import sg.bigo.svcapi.callback.PacketCallback;
import sg.bigo.svcapi.client.ConnectionStateListener;
import sg.bigo.svcapi.report.PushRouter;

/**
 * The service client the modules send through: it keeps the linkd connection up while enabled,
 * retries it when the network returns, and tells its listeners of connection changes.
 */
public interface ServiceClient extends Connection {

    /**
     * Told when the linkd connection state changes (0 disconnected, 1 connecting, 2 connected)
     * and when the server hands out a new cookie.
     */
    interface Listener {
        /**
         * state is 0 disconnected, 1 connecting or 2 connected.
         */
        void onLinkdStateChanged(int state);

        void onCookieChanged(int cookieType, byte[] cookie);
    }

    void addConnectionListener(Listener listener);

    /**
     * The same notices in the client package's form, with raw connection events as well.
     */
    void addConnectionListener(ConnectionStateListener listener);

    void addServiceListener(ServiceListener listener);

    /** Gets the statistics records (stat packets) of the connection. */
    void addPacketCallback(PacketCallback callback);

    /**
     * The router that gets this client's failure reports.
     */
    void addPushRouter(PushRouter router);

    /** Runs task once the connection is next up (at once when it is). */
    void addConnectRetryTask(Runnable task);

    /** Closes the connection; noReconnect true also stops the reconnect attempts. */
    void disconnect(boolean noReconnect);

    /** Whether the client may connect at all. */
    void setConnectionEnabled(boolean enabled);

    /** Whether the linkd connection is kept up in the background. */
    void setLinkdEnabled(boolean enabled);

    /** Whether failures may be reported now: the connection is up and reporting is on. */
    boolean shouldReport();
}
