// Stands in for the server end of one signed-in linkd link of the app's servers.
package standin;

import java.nio.ByteBuffer;

import sg.bigo.svcapi.proto.Marshallable;

/** The server end of a signed-in linkd link: the uid signed in on it, and sends to its client. */
public final class Peer {

    private final int mUid;
    private final Conn mConn;

    Peer(int uid, Conn conn) {
        mUid = uid;
        mConn = conn;
    }

    public int uid() {
        return mUid;
    }

    /** Sends body from its position to its limit, framed with a header and result code 200. */
    public void send(int uri, ByteBuffer body) {
        mConn.send(uri, body);
    }

    public void send(int uri, Marshallable m) {
        mConn.send(uri, m);
    }
}
