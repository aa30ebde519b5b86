package sg.bigo.sdk.network.connection;

import java.util.ArrayList;

import sg.bigo.sdk.network.channel.Channel;

/**
 * The extra channels the app opens besides linkd (for media and file servers), closed together
 * at logout.
 */
public final class ConnectionPool {
    private static final ConnectionPool INSTANCE = new ConnectionPool();

    private final ArrayList<Channel> channels = new ArrayList<Channel>();

    private ConnectionPool() {
    }

    public static ConnectionPool getInstance() {
        return INSTANCE;
    }

    public void add(Channel channel) {
        synchronized (channels) {
            channels.add(channel);
        }
    }

    public void remove(Channel channel) {
        synchronized (channels) {
            // Removing a channel that is not held, for example after clear(), does nothing.
            channels.remove(channel);
        }
    }

    /** Closes and forgets every channel. */
    public void clear() {
        // The channels are closed outside the lock, on a copy, so a close that calls remove() on
        // this pool neither blocks on the lock nor changes the list being walked.
        ArrayList<Channel> copy;
        synchronized (channels) {
            copy = new ArrayList<Channel>(channels);
            channels.clear();
        }
        for (Channel c : copy) {
            c.close();
        }
    }
}
