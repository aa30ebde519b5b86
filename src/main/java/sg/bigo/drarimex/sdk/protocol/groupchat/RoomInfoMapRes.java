/*
 * Read-only response: unmarshall reads uid, seqId and a one-byte status, then fills roomInfos,
 * keyed by Integer, with RoomInfo values decoded by ProtoUtil; size() and marshall throw
 * UnsupportedOperationException.
 */
package sg.bigo.drarimex.sdk.protocol.groupchat;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.LinkedHashMap;

import sg.bigo.drarimex.sdk.module.chatroom.RoomInfo;
import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;
import sg.bigo.drarimex.sdk.proto.ProtoUtil;

public class RoomInfoMapRes implements Marshallable {
	
	public int uid;
	
	public int seqId;
	
	public byte status;
	
	/**
	 * LinkedHashMap keeps entries in insertion order, so iteration follows the order in which
	 * ProtoUtil puts them.
	 */
	public LinkedHashMap<Integer, RoomInfo> roomInfos = new LinkedHashMap<Integer, RoomInfo>();

	@Override
	public int size() {
		throw new UnsupportedOperationException();
	}

	@Override
	public ByteBuffer marshall(ByteBuffer buffer) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void unmarshall(ByteBuffer buffer) throws InvalidProtocolData {
		try {
			uid = buffer.getInt();
			seqId = buffer.getInt();
			status = buffer.get();
			ProtoUtil.unMarshall(buffer, roomInfos, Integer.class, RoomInfo.class);
		} catch (BufferUnderflowException e) {
			throw new InvalidProtocolData(e);
		}
	}


}
