/*
 * Fixed 16-byte friend relation message with myUid, friendUid, appId and seqId as 4-byte ints,
 * written and read in that order.
 */
package sg.bigo.drarimex.sdk.protocol.friend;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;

public class FriendRelation implements Marshallable {

    public int myUid;
    public int friendUid;
    public int appId;
    public int seqId;

    @Override
    public int size() {
        // Four 4-byte ints give 16 bytes.
        return 4 * 4;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer bin) {

        // The wire order starts with the uids, not with the app id as in FriendRef.
        bin.putInt(myUid);
        bin.putInt(friendUid);
        bin.putInt(appId);
        bin.putInt(seqId);
        return bin;
    }

    @Override
    public void unmarshall(ByteBuffer bout) throws InvalidProtocolData {

        try {
            myUid = bout.getInt();
            friendUid = bout.getInt();
            appId = bout.getInt();
            seqId = bout.getInt();
        } catch (BufferUnderflowException e) {

            // A buffer with fewer than 16 bytes raises InvalidProtocolData, leaving earlier fields
            // set.
            throw new InvalidProtocolData(e);
        }

    }

}
