/*
 * Decodes an inbound appointment signal and turns it into user-facing text. unmarshall fills the
 * ids, the operation code and two names in wire order. buildMessage then uses isAppointed to pick
 * one of two Chinese sentences from operation and fills in the sender and family names. Encoding
 * is unsupported.
 */
package sg.bigo.drarimex.sdk.protocol.reception;

import android.text.TextUtils;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;
import sg.bigo.drarimex.sdk.proto.ProtoUtil;

public class ReceptionistAppointmentSignal implements Marshallable {

	public long gid;
	public int adminUid;
	public int targetUid;
	public int operation;
	public int seqId;
	public String familyName;
	public String fromUserName;
	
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
		// Underflow from any read, including the two strings, becomes InvalidProtocolData.
		try {
			gid = in.getLong();
			adminUid = in.getInt();
			targetUid = in.getInt();
			operation = in.getInt();
			seqId = in.getInt();
			familyName = ProtoUtil.readString(in);
			fromUserName = ProtoUtil.readString(in);
		} catch (BufferUnderflowException e) {
			throw new InvalidProtocolData(e);
		}
	}

	/**
	 * Only operation 0 counts as appointed. Every other value, not just 1, takes the cancellation
	 * branch in buildMessage.
	 */
	public boolean isAppointed() {
		return operation == 0;
	}
	
	public String buildMessage() {
		StringBuilder sb = new StringBuilder();
		if (!isAppointed()) {
			String fromName = fromUserName;
			// An empty or null sender name falls back to a generic administrator label.
			if (TextUtils.isEmpty(fromName)) {
				fromName = "管理员";
			}

			String familyNameTxt = "家族";
			// A non-empty family name is wrapped in Chinese quotation marks, so familyName "A"
			// yields “A”. Otherwise a generic family word stands in.
			if (!TextUtils.isEmpty(familyName)) {
				familyNameTxt = "“" + familyName + "”";
			}
			
			sb.append(fromName).append("已取消您作为").append(familyNameTxt).append("的新人接待专员资格。");
		} else {
			String fromName = fromUserName;
			if (TextUtils.isEmpty(fromName)) {
				fromName = "管理员";
			}

			String familyNameTxt = "家族";
			if (!TextUtils.isEmpty(familyName)) {
				familyNameTxt = "“" + familyName + "”";
			}
			
			sb.append(fromName).append("已将您任命为")
				.append(familyNameTxt)
				.append("的新人接待专员，现在起，发挥你的个人魅力，迎接新人，壮大家族吧。");
		}
		return sb.toString();
	}
	
	@Override
	public String toString() {
		return "PCS_ReceptionistAppointmentSignal{" +
				"gid=" + gid +
				", adminUid=" + adminUid +
				", targetUid=" + targetUid +
				", operation=" + operation +
				", seqId=" + seqId +
				", familyName='" + familyName + '\'' +
				", fromUserName='" + fromUserName + '\'' +
				'}';
	}
}
