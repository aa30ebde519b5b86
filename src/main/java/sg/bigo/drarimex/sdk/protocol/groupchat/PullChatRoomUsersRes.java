/*
 * Response carrying a room's users in three integer lists, owner, mic and normal, between a fixed
 * 16-byte header and two trailing flag bytes. marshall and unmarshall share one order, header then
 * the three lists through ProtoUtil then isEnd and opRes, and size() sums the same parts. toString
 * joins each list with commas through the private joinValues helper.
 */
package sg.bigo.drarimex.sdk.protocol.groupchat;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;
import sg.bigo.drarimex.sdk.proto.ProtoUtil;

public class PullChatRoomUsersRes implements Marshallable {
    public int uid;

    public int seqId;

    public long roomId;

    public List<Integer> ownerUsers = new ArrayList<Integer>();

    public List<Integer> micUsers = new ArrayList<Integer>();

    public List<Integer> normalUsers = new ArrayList<Integer>();

    public byte isEnd;

    public byte opRes;

    @Override
    public int size() {
        // Header 4 + 4 + 8 = 16, each list as ProtoUtil counts it, then one byte each for isEnd
        // and opRes.
        return 16 + ProtoUtil.calcMarshallSize(ownerUsers) + ProtoUtil.calcMarshallSize(micUsers)
                        + ProtoUtil.calcMarshallSize(normalUsers) + 1 + 1;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer buffer) {
        buffer.putInt(uid);
        buffer.putInt(seqId);
        buffer.putLong(roomId);
        ProtoUtil.marshall(buffer, ownerUsers, Integer.class);
        ProtoUtil.marshall(buffer, micUsers, Integer.class);
        ProtoUtil.marshall(buffer, normalUsers, Integer.class);
        buffer.put(isEnd);
        buffer.put(opRes);

        return buffer;
    }

    @Override
    public void unmarshall(ByteBuffer buffer) throws InvalidProtocolData {
        try {
            uid = buffer.getInt();
            seqId = buffer.getInt();
            roomId = buffer.getLong();
            // Lists are read in the same owner, mic, normal order they are written; swapping any
            // pair would assign users to the wrong list.
            ProtoUtil.unMarshall(buffer, ownerUsers, Integer.class);
            ProtoUtil.unMarshall(buffer, micUsers, Integer.class);
            ProtoUtil.unMarshall(buffer, normalUsers, Integer.class);
            isEnd = buffer.get();
            opRes = buffer.get();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    /**
     * Joins values with commas and no trailing separator, so [3, 7, 9] gives "3,7,9"; both null
     * and an empty collection give an empty string.
     */
    private String joinValues(Collection<Integer> values) {
        if (values == null)
            return "";

        StringBuilder sb = new StringBuilder();
        for (Iterator<Integer> i = values.iterator(); i.hasNext();) {
            sb.append(i.next());
            if (i.hasNext())
                sb.append(",");
        }

        return sb.toString();
    }

    /**
     * return readable sequence.
     */
    @Override
    public String toString() {
        // Calls size() on each list directly, so a null list field throws here even though
        // joinValues itself tolerates null.
        return "PCS_PullChatRoomUsersRes : uid = " + (uid & 0xFFFFFFFF) + ", seqid = "
                        + seqId + ", roomid = " + roomId + ", owner.size = "
                        + ownerUsers.size() + ", value = " + joinValues(ownerUsers)
                        + ", micusers.size = " + micUsers.size() + ", value = "
                        + joinValues(micUsers) + ", normalUser.size = "
                        + normalUsers.size() + ", value = " + joinValues(normalUsers)
                        + ", isEnd = " + isEnd + ", opRes = " + opRes;
    }
}
