/*
 * Pushes a map of per-uid user info objects: three ints, a type byte, the map encoded by
 * ProtoHelper, then a flag byte and a short. Decoding accepts bodies that stop after the map. In
 * that case flag and extra keep whatever they held before, which is zero for a fresh object.
 */
package com.yy.sdk.protocol.friend;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.ProtoHelper;
import com.yy.sdk.protocol.userinfo.AppUserInfoMap;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.HashMap;

public class AppUserInfoMapPush implements ProtocolMessage {
	public int appId;
	public int myUid;
	public int seqId;
	public byte type;
	public byte flag;
	public short extra;
	public HashMap<Integer, AppUserInfoMap> userInfoMap = new HashMap<Integer, AppUserInfoMap>();

	@Override
	public int size() {
		// 12 for the ints, 1 for type, the map's encoded size, then 1 for flag and 2 for extra.
		// The terms are not in wire order, but the sum is the same.
		return 12 + 1 + ProtoHelper.calcMarshallSize(userInfoMap) + 1 + 2;
	}

	@Override
	public ByteBuffer marshall(ByteBuffer out) {
		out.putInt(appId);
		out.putInt(myUid);
		out.putInt(seqId);
		out.put(type);
		ProtoHelper.marshall(out, userInfoMap, AppUserInfoMap.class);
		out.put(flag);
		out.putShort(extra);
		return out;
	}

	@Override
	public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
		try {
			appId = in.getInt();
			myUid = in.getInt();
			seqId = in.getInt();
			type = in.get();
			// The map is filled into the field's own HashMap instance, keyed by Integer, so it is
			// never replaced by a new map.
			ProtoHelper.unmarshall(in, userInfoMap, Integer.class, AppUserInfoMap.class);
			// trailing fields are optional on the wire
			if (in.hasRemaining()) {
				flag = in.get();
			}
			// This is checked separately, so a body with one byte left sets flag only. A single
			// leftover byte where the short is expected would still underflow and fail.
			if (in.hasRemaining()) {
				extra = in.getShort();
			}
		} catch (BufferUnderflowException e) {
			throw new InvalidProtocolData(e);
		}
	}
}
