/*
 * Decodes a page of nearby users: a sequence id, a uid, a result code and a next-start value,
 * followed by a list of UserCoordinateAndLastPing entries read into users. It only receives, since
 * size and marshall throw UnsupportedOperationException, and truncated input becomes
 * InvalidProtocolData.
 */
package sg.bigo.drarimex.sdk.protocol.nearby;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;
import sg.bigo.drarimex.sdk.proto.ProtoUtil;
import sg.bigo.drarimex.sdk.protocol.userinfo.UserCoordinateAndLastPing;

public class NearbyUserListResponse implements Marshallable {

    @Override
    public int size() {
        throw new UnsupportedOperationException();
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
          seqId = in.getInt();
          uid = in.getInt();
          resCode = in.getInt();
          nextStart = in.getInt();
          ProtoUtil.unMarshall(in, users, UserCoordinateAndLastPing.class);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // The superclass is Object, so this prefix is the class name followed by the identity hash
        // code.
        builder.append(super.toString()).append(", ");
        builder.append("seqId(" + seqId + ") ");
        builder.append("uid(" + ((long) uid & 0xFFFFFFFFL) + ") ");
        builder.append("resCode(" + resCode + ") ");
        builder.append("next_start(" + nextStart + ") ");
        int i = 0;
        // Each user prints with its index in front, for example [0] followed by that entry's own
        // toString.
        for (UserCoordinateAndLastPing user : users) {
          builder.append("[").append(i).append("]").append(user);
          i++;
        }
        builder.append(" )");
        return builder.toString();
    }

    public int seqId;
    public int uid;
    public int resCode;
    public int nextStart;
    /**
     * The list is initialised at its declaration so that unmarshall has a list to fill and
     * toString can iterate a response that was never decoded.
     */
    public List<UserCoordinateAndLastPing> users = new ArrayList<UserCoordinateAndLastPing>();
}
