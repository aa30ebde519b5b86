/*
 * Decodes user roles: a resCode, an all_end byte, a map from Long keys to Integer values, then a
 * list of Long uids. It is read-only, so size and marshall always throw.
 */
package sg.bigo.drarimex.sdk.protocol.chatroom;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;
import sg.bigo.drarimex.sdk.proto.ProtoUtil;

public class RoomUserRolesRes implements Marshallable {
	public int resCode;
	/**
	 * Both collections start empty so ProtoUtil always has non-null targets to fill.
	 */
	public Map<Long,Integer> userRoles=new HashMap<Long, Integer>();
	public byte all_end;
	public List<Long> uids = new ArrayList<Long>();
	
	public RoomUserRolesRes(){}
	
	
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
			resCode = buf.getInt();
			// all_end sits right after resCode, ahead of the map and the list, so it must be read
			// here even though it is declared later.
			all_end = buf.get();
			ProtoUtil.unMarshallMap(buf, userRoles, Long.class,Integer.class);
			ProtoUtil.unMarshallList(buf, uids, Long.class);
			
			
		} catch (BufferUnderflowException e) {
			throw new InvalidProtocolData(e);
		}		
	}
}
