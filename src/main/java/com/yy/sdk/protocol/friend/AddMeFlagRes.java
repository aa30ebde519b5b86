/*
 * Encodes a fixed 17-byte reply of four ints and then a raw flag byte, written and read in the
 * same order, with no enum mapping on the flag.
 */
package com.yy.sdk.protocol.friend;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

public class AddMeFlagRes implements ProtocolMessage {
	public int appId;
	public int uid;
	public int seqId;
	public int buddyUid;
	public byte flag;

	@Override
	public int size() {
		// 12 covers appId, uid and seqId, 4 is buddyUid and 1 is flag, giving 17, which matches
		// the five puts in marshall.
		return 12 + 4 + 1;
	}

	@Override
	public ByteBuffer marshall(ByteBuffer out) {
		out.putInt(appId);
		out.putInt(uid);
		out.putInt(seqId);
		out.putInt(buddyUid);
		out.put(flag);
		return out;
	}

	@Override
	public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
		try {
			appId = in.getInt();
			uid = in.getInt();
			seqId = in.getInt();
			// flag is read back after the four ints.
			buddyUid = in.getInt();
			// If the buffer is truncated before this byte, the result is InvalidProtocolData
			// rather than a partly filled message returned normally.
			flag = in.get();
		} catch (BufferUnderflowException e) {
			e.printStackTrace();
			throw new InvalidProtocolData(e);
		}
	}
}
