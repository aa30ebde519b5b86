/*
 * Encodes and decodes a friend record made of four ints, three ProtoUtil strings and one flag
 * byte. Both directions put the strings on the wire as first, second, third. That order differs
 * from the order in which the fields are declared.
 */
package sg.bigo.drarimex.sdk.protocol.friend;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;
import sg.bigo.drarimex.sdk.proto.ProtoUtil;

public class FriendDetail implements Marshallable {

    public int myUid;
    public int appId;
    public int seqId;

    public int fourth;
    public String second;
    public String first;
    public String third;
    public byte flag;

    @Override
    public int size() {
        // 17 covers the four ints and the flag byte. The three strings add their ProtoUtil sizes
        // on top.
        return 17 + ProtoUtil.sizeOf(first) + ProtoUtil.sizeOf(second) + ProtoUtil.sizeOf(third);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(myUid);
        out.putInt(appId);
        out.putInt(seqId);
        out.putInt(fourth);

        // Strings are written first, second, third whatever the declaration order, and unmarshall
        // must read them back in that same sequence.
        ProtoUtil.marshallString(out, this.first);
        ProtoUtil.marshallString(out, this.second);
        ProtoUtil.marshallString(out, this.third);
        out.put(flag);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            myUid = in.getInt();
            appId = in.getInt();
            seqId = in.getInt();
            fourth = in.getInt();

            first = ProtoUtil.unmarshallString(in);
            second = ProtoUtil.unmarshallString(in);
            third = ProtoUtil.unmarshallString(in);
            // The flag byte is the final field, so a buffer that runs out here is still caught
            // below as InvalidProtocolData.
            flag = in.get();

        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
