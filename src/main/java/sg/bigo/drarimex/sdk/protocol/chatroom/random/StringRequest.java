/*
 * Outbound request carrying uid, seq and a topic string. Decoding is refused.
 */
package sg.bigo.drarimex.sdk.protocol.chatroom.random;

import java.nio.ByteBuffer;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;
import sg.bigo.drarimex.sdk.proto.ProtoUtil;

public class StringRequest implements Marshallable {
	
	public int uid;
    public int seq;
    public String topic;

    public StringRequest () {}

    @Override
    public int size() {
        // Eight fixed bytes for the two ints, plus whatever ProtoUtil counts for topic; marshall
        // writes these same three parts in the same order.
        return 4 + 4 + ProtoUtil.calcStringSize(topic);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer bb) {
    	bb.putInt(uid);
    	bb.putInt(seq);
        ProtoUtil.marshallString(bb, topic);
        
        return bb;
    }

    @Override
    public void unmarshall(ByteBuffer bb) throws InvalidProtocolData {
        throw new UnsupportedOperationException();
    }
}
