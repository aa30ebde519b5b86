/*
 * Decodes a reply listing the mic user states of a room; it is read-only, so size and marshall
 * always throw.
 */
package sg.bigo.drarimex.sdk.protocol.chatroom;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;
import sg.bigo.drarimex.sdk.proto.ProtoUtil;

public class MicUserStatusListRes implements Marshallable {

	public int     resCode;
	public long	   roomId;
	public int	   seqId;
	/**
	 * Initialized so the map decoder has a non-null target; keys are read as Short.
	 */
	public Map<Short, MicUserStatus> micStatus=new HashMap<Short,MicUserStatus>();
	public byte	   flag;
	
	@Override
	public int size() {
		throw new UnsupportedOperationException();
	}

	@Override
	public ByteBuffer marshall(ByteBuffer buf) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void unmarshall(ByteBuffer buf) throws InvalidProtocolData {
		try {
			// The wire order is roomId, seqId, resCode, the map, then a one-byte flag. This
			// differs from the field declaration order. A short buffer is rethrown as
			// InvalidProtocolData.
			roomId=buf.getLong();
			seqId=buf.getInt();	
			resCode=buf.getInt();
			
			ProtoUtil.unMarshallMap(buf, micStatus, Short.class,MicUserStatus.class);
			
			flag=buf.get();
		} catch (BufferUnderflowException e) {
			throw new InvalidProtocolData(e);
		}	
	}
}
