/*
 * Decode-only reply made of three ints followed by a list of UidTelInfo records. Each record holds
 * an int uid, an int appId and a long telNo, 16 bytes in all. The outer class and the nested
 * record both throw UnsupportedOperationException from size and marshall.
 */
package sg.bigo.drarimex.sdk.protocol.userinfo;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;
import sg.bigo.drarimex.sdk.proto.ProtoUtil;

public class UidTypeInfoList implements Marshallable {

	/**
	 * The per-element record, passed to ProtoUtil.unmarshall as the element class for
	 * uidTypeInfos.
	 */
	public static class UidTelInfo implements Marshallable {
		public int uid;
		public int appId;
		public long telNo;
		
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
				uid			= in.getInt();
				appId		= in.getInt();
				// telNo takes 8 bytes through getLong and is printed signed, while uid is masked
				// to unsigned.
				telNo		= in.getLong();
			}
			catch (BufferUnderflowException e) {
				throw new InvalidProtocolData(e);
			}
		}
	
		@Override
		public String toString() {
			StringBuilder sb = new StringBuilder();
			sb.append("(uid=").append(uid & 0xFFFFFFFFL).append(" ");
			sb.append("appId=").append(appId).append(" ");
			sb.append("telNo=").append(telNo).append(")");
			
			return sb.toString();
		}
	}
	
	
	public int uid;
	public int appId;
	
	public int seqId;
	public ArrayList<UidTelInfo> uidTypeInfos = new ArrayList<UidTelInfo>();
	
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
			uid			= in.getInt();
			appId		= in.getInt();
			seqId		= in.getInt();
			
			// Elements are decoded as UidTelInfo, and a short buffer inside any of them surfaces
			// as InvalidProtocolData.
			ProtoUtil.unmarshall(in, uidTypeInfos, UidTelInfo.class);
		} catch (BufferUnderflowException e) {
			throw new InvalidProtocolData(e);
		}
		
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		
		sb.append("uid(").append(uid & 0xFFFFFFFFL).append(") ");
		sb.append("appId(").append(appId).append(") ");
		sb.append("seqId(").append(seqId & 0xFFFFFFFFL).append(") ");
		// Only the number of entries is printed, not the entries themselves.
		sb.append("uidtypeinfo(").append(uidTypeInfos.size()).append(")");
		
		return sb.toString();
	}

}
