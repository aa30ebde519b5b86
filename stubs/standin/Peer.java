// Stands in for the server end of one signed-in linkd link of the app's servers.
package standin;

import java.nio.ByteBuffer;

import sg.bigo.svcapi.proto.Marshallable;

/** The server end of a signed-in linkd link. */
public final class Peer {

    private final int mUid;

    Peer(int uid) {
        mUid = uid;
    }

    public int uid() {
        return mUid;
    }

    /** Sends body from its position to its limit, framed with a header and result code 200. */
    public void send(int uri, ByteBuffer body) {
    }

    public void send(int uri, Marshallable m) {
    }
}
