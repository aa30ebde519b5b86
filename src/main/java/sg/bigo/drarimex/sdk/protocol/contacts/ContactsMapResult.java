/*
 * Decodes a contacts match response made of three ints (resCode, total, offset) followed by a
 * String-to-Integer map read through ProtoUtil. The class is receive-only: size and marshall throw
 * UnsupportedOperationException.
 */
package sg.bigo.drarimex.sdk.protocol.contacts;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.HashMap;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;
import sg.bigo.drarimex.sdk.proto.ProtoUtil;

public class ContactsMapResult implements Marshallable {

	/** 
	 * 对于匹配响应包, offset 和 total 代表分页情况，
	 * buddyCounts 表示每个键对应的用户计数
	 */
	public int resCode;
	public int total;
	public int offset;
	public HashMap<String, Integer> buddyCounts = new HashMap<String, Integer>();

	@Override
	public int size() {
		throw new UnsupportedOperationException();
	}

	@Override
	public ByteBuffer marshall(ByteBuffer out) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
		try {
			resCode = in.getInt();
			total = in.getInt();
			offset = in.getInt();
			ProtoUtil.unMarshallMap(in, buddyCounts, String.class, Integer.class);
		} catch (BufferUnderflowException e) {
			// The underflow stack trace goes to standard error before the exception is rethrown as
			// InvalidProtocolData, so the failure shows up in both places.
			e.printStackTrace();
			throw new InvalidProtocolData(e);
		}
	}
}
