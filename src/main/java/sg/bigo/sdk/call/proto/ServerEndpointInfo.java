/*
 * A server endpoint made of a source id, an address held as an int and a client type byte, encoded
 * as 4 + 4 + 1 = 9 bytes in that order. unmarshall turns a buffer that ends early into
 * InvalidProtocolData.
 */
package sg.bigo.sdk.call.proto;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.Marshallable;
import sg.bigo.svcapi.NetUtil;

public class ServerEndpointInfo implements Marshallable {

	public int srcId;
	public int ip;
	public byte clientType;

	@Override
	public String toString() {
		// ip is rendered through NetUtil.ipToString, and srcId and clientType print as signed
		// decimals.
		return String.format("[%s][mSrcId:%d, mIp:%s, mClientType:%d]",
				ServerEndpointInfo.class.getSimpleName(), srcId, NetUtil.ipToString(ip), clientType);
	}

	@Override
	public int size() {
		return 9;
	}

	@Override
	public ByteBuffer marshall(ByteBuffer out) {
		out.putInt(srcId);
		out.putInt(ip);
		out.put(clientType);
		return out;
	}

	@Override
	public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
		try {
			srcId = in.getInt();
			ip = in.getInt();
			clientType = in.get();
		} catch (BufferUnderflowException e) {
			throw new InvalidProtocolData(e);
		}
	}
}
