/*
 * Decodes a group info reply; it is read-only, so size and marshall always throw. unmarshall reads
 * resCode, then gid. It then has ProtoUtil fill the extensions map with Short keys and String
 * values.
 */
package sg.bigo.drarimex.sdk.protocol.chatroom;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;
import sg.bigo.drarimex.sdk.proto.ProtoUtil;

/*
 * struct PCS_GroupInfoRes {  
	0 optional uint32 res_code; 
	1 optional uint64 gid;
	2 map<uint16,vector<byte> > extensions; 
}*/
public class GroupInfoRes  implements Marshallable {
	public long gid;
	public int resCode;
	/**
	 * Created with the object, so unMarshallMap always receives a non-null map to fill.
	 */
	public Map<Short, String> extensions = new HashMap<Short,String>();
			
	
	@Override
	public int size() {
		throw new UnsupportedOperationException();
	}

	@Override
	public ByteBuffer marshall(ByteBuffer buf) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void unmarshall(ByteBuffer buf)
			throws InvalidProtocolData {
		try {
			// resCode comes first on the wire even though gid is declared first; this matches the
			// struct comment's order.
			resCode = buf.getInt();
			gid = buf.getLong();
			
			ProtoUtil.unMarshallMap(buf, extensions, Short.class, String.class);
			
		} catch (BufferUnderflowException e) {
			throw new InvalidProtocolData(e);
		}
	}

}
