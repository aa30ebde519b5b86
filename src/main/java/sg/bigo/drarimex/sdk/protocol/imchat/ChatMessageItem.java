/*
 * Decodes one chat message entry: an int id, a length-prefixed byte array and an int timestamp. It
 * serves as the element type of GetMissedChatMessageRes's list. marshall throws, while size still
 * reports the encoded length.
 */
package sg.bigo.drarimex.sdk.protocol.imchat;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.drarimex.iheima.util.LevelLogUtil;
import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;
import sg.bigo.drarimex.sdk.proto.ProtoUtil;

public class ChatMessageItem implements Marshallable {

	public int msgId;
	public byte[] content;
	public int timeStamp;
	
	@Override
	public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
		try {
			msgId = in.getInt();
			content = ProtoUtil.unMarshallBytes(in);
			timeStamp = in.getInt();
		} catch (BufferUnderflowException e) {
			LevelLogUtil.warnWithThrowable("xhalo-network", "unmarshal PChatMessage buffer underflow", e);
			throw new InvalidProtocolData(e);
		}
		
	}

	@Override
	public int size() {
		
		// Two 4-byte ints around the byte array, whose length including its prefix comes from
		// ProtoUtil.
		return 4 + ProtoUtil.calcBytesSize(content) + 4;
	}

	@Override
	public ByteBuffer marshall(ByteBuffer out) {
		
		throw new UnsupportedOperationException();
	}

}
