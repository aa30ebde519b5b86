/*
 * Decodes a reply carrying missed chat messages: four int header fields, then a list of
 * ChatMessageItem entries filled through ProtoUtil. It is receive-only, so marshall throws. size
 * adds the list's encoded size to the 16 header bytes.
 */
package sg.bigo.drarimex.sdk.protocol.imchat;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import sg.bigo.drarimex.iheima.util.LevelLogUtil;
import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;
import sg.bigo.drarimex.sdk.proto.ProtoUtil;

public class GetMissedChatMessageRes implements Marshallable {
	
	public int uid;
	public int seqId;
	public int appId;
	public int resCode;
	/**
	 * Created up front so unmarshall can fill it in place and size never sees null.
	 */
	public List<ChatMessageItem> messages = new ArrayList<ChatMessageItem>();	
	
	@Override
	public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
		try {
			uid = in.getInt();
			// Wire order is uid, appId, seqId, resCode, with appId ahead of seqId.
			appId = in.getInt();
			seqId = in.getInt();
			resCode = in.getInt();
			ProtoUtil.unMarshallList(in, messages, ChatMessageItem.class);
		} catch (BufferUnderflowException e) {
			// Underflow is logged under the network tag before it becomes InvalidProtocolData.
			LevelLogUtil.warnWithThrowable("xhalo-network", "unmarshal PCS_GetMissedChatMessageRes buffer underflow", e);
			throw new InvalidProtocolData(e);
		}
		
	}

	@Override
	public int size() {
		
		return 4 + 4 + 4 + 4 + ProtoUtil.calcListSize(messages);
	}

	@Override
	public ByteBuffer marshall(ByteBuffer out) {
		
		throw new UnsupportedOperationException();
	}

}
