/*
 * Fixed 12-byte link from a user to a friend within an app: app id, uid and friend uid, written
 * and read in that order.
 */
package sg.bigo.drarimex.sdk.protocol.friend;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;

public class FriendRef implements Marshallable {

    public int appId;
    public int uid;
    public int friendUid;

    @Override
    public int size() {

        // Three 4-byte ints, which must match marshall.
        return 4 * 3;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer bin) {

        bin.putInt(appId);
        bin.putInt(uid);
        bin.putInt(friendUid);
        return bin;
    }

    @Override
    public void unmarshall(ByteBuffer bout) throws InvalidProtocolData {

        try {
            appId = bout.getInt();
            uid = bout.getInt();
            friendUid = bout.getInt();
        } catch (BufferUnderflowException e) {

            // Any shortfall in the 12 bytes is reported as InvalidProtocolData.
            throw new InvalidProtocolData(e);
        }
    }

}
