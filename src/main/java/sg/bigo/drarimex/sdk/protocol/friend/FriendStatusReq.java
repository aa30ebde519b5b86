/*
 * Fixed 13-byte status message with three 4-byte ints (myUid, friendUid, appId) followed by a
 * one-byte status, in that order both ways.
 */
package sg.bigo.drarimex.sdk.protocol.friend;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;

public class FriendStatusReq implements Marshallable {

    public int myUid;
    public int friendUid;
    public int appId;
    public byte status;

    @Override
    public int size() {

        // 12 bytes of ints plus 1 status byte gives 13.
        return 4 * 3 + 1;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer bin) {

        bin.putInt(myUid);
        bin.putInt(friendUid);
        bin.putInt(appId);
        bin.put(status);

        return bin;
    }

    @Override
    public void unmarshall(ByteBuffer bout) throws InvalidProtocolData {

        try {
            myUid = bout.getInt();
            friendUid = bout.getInt();
            appId = bout.getInt();
            // status is a single byte, so only values from -128 to 127 travel.
            status = bout.get();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
