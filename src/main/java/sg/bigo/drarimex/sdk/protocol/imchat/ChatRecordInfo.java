/*
 * Encodes and decodes one chat record as 32-bit ints and length-prefixed strings through the
 * Marshallable interface. size predicts the byte count that marshall writes, so a caller can
 * allocate the buffer first. unmarshall reads the same fields back in the same order.
 */
package sg.bigo.drarimex.sdk.protocol.imchat;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;

//聊天内容
public class ChatRecordInfo implements Marshallable{
	
	public ChatRecordInfo(){
		
	}
	/**
	 * Writes a 4-byte length, then the string's bytes in the platform default charset. A null
	 * value is written as length 0 with no bytes.
	 */
	private void writeString(ByteBuffer out, String value) {
		int len = 0;
		if (value == null) {
			out.putInt(len);
		} else {
			byte[] bytes = value.getBytes();
			out.putInt(bytes.length);
			out.put(bytes);
		}
	}

	/**
	 * Reverses writeString, but any length of zero or less yields null, so an empty string written
	 * by writeString comes back as null. A length larger than the remaining bytes raises
	 * InvalidProtocolData before any array is allocated.
	 */
	private String readString(ByteBuffer in) throws InvalidProtocolData {
		int len = in.getInt();
		String value = null;
		if (len <= 0) {
			value = null;
		} else {
			if (len > in.remaining()) {
				throw new InvalidProtocolData(1);
			}
			byte[] bytes = new byte[len];
			in.get(bytes);
			value = new String(bytes);
		}
		return value;
	}

	public int appId;
	public String nickname; // 昵称
	public int uid; // 用户id
	public int timestamp;// 消息时间
	public String message;// 消息内容
	public int status;
	public int flag;

	@Override
	public int size() {
		// 24 covers appId, the nickname length prefix, uid, timestamp, status and flag at 4 bytes
		// each. The 4 added after the nickname is the message length prefix. Example: nickname
		// "ab" and message null give 24+2+4+0 = 30.
		int size = 24;
		if (nickname != null) {
			size += nickname.getBytes().length;
		} else {
			size += 0;
		}
		size += 4;
		if (message != null) {
			size += message.getBytes().length;
		} else {
			size += 0;
		}

		return size;
	}

	@Override
	public ByteBuffer marshall(ByteBuffer out) {
		out.putInt(appId);
		writeString(out, nickname);
		out.putInt(uid);
		out.putInt(timestamp);
		writeString(out, message);
		out.putInt(status);
		out.putInt(flag);
		return out;
	}

	@Override
	public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
		try {
			this.appId = in.getInt();
			this.nickname = readString(in);
			this.uid = in.getInt();
			this.timestamp = in.getInt();
			this.message = readString(in);
			this.status = in.getInt();
			this.flag = in.getInt();

		} catch (BufferUnderflowException e) {
			e.printStackTrace();
			throw new InvalidProtocolData(e);
		}
	}
}
