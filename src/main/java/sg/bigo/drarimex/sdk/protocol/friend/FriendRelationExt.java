/*
 * Friend relation message extended with a status: five 4-byte ints (myUid, friendUid, appId,
 * seqId, status), written and read in that order.
 */
package sg.bigo.drarimex.sdk.protocol.friend;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;

public class FriendRelationExt implements Marshallable {
    public int myUid;
    public int friendUid;
    public int appId;
    public int seqId;
    public int status;
    

    @Override
    public int size() {

        // 8 + 12 equals five 4-byte ints, 20 bytes in all. status is the fifth int.
        return 8 + 12;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer bin) {
        bin.putInt(myUid);
        bin.putInt(friendUid);
        bin.putInt(appId);
        bin.putInt(seqId);
        bin.putInt(status);

        return bin;
    }

    @Override
    public void unmarshall(ByteBuffer bout) throws InvalidProtocolData {
        try {
            myUid = bout.getInt();
            friendUid = bout.getInt();
            appId = bout.getInt();
            seqId = bout.getInt();
            status = bout.getInt();
        } catch (BufferUnderflowException e) {

            // Underflow at any of the five reads, including a buffer holding only the first 16
            // bytes, becomes InvalidProtocolData.
            throw new InvalidProtocolData(e);
        }
    }

}
