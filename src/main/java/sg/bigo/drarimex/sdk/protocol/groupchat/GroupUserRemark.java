/*
 * Holds a group member's remark record. Only flag, userName and remark go on the wire, as a 4-byte
 * int followed by two strings, and size, marshall and unmarshall all keep that order. The extra
 * text, flag, count and id fields are carried in memory only. isSameAs compares two records on the
 * serialized fields and treats null and empty strings alike.
 */
package sg.bigo.drarimex.sdk.protocol.groupchat;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;
import sg.bigo.drarimex.sdk.proto.ProtoUtil;

public class GroupUserRemark implements Marshallable{
    public int flag = 0x010000; // flag(default 65536)
    public String userName; // user nick
    public String remark; // remark
    /** Group nickname and its pinyin. */
    public String extraText1;
    public String extraText2;
    /** Phone-book name and its pinyin. */
    public String extraText3;
    public String extraText4;
    /** Head icon url, gender, phone. */
    public String extraText5;
    public String extraText6;
    public String extraText7;
    /** Pinyin of the user name, the user name, pinyin of the user remark. */
    public String extraText8;
    public String extraText9;
    public String extraText10;
    /** Whether the user is blocked. */
    public boolean extraFlag1;
    /** The member's uid. */
    public int extraCount;
    /** Whether the user's info is stored locally. */
    public boolean extraFlag2 = false;
    /** The phone-book contact id. */
    public long extraId = 0;
    /** The member's public id. */
    public String huanjuId;

	public GroupUserRemark() {
	    ;
	}

	/**
	 * Empty strings are stored as null, so an empty and a missing name give the same field value.
	 */
	public GroupUserRemark(String userName, String remark, int flag) {
		this.flag = flag;
		if (userName != null && !userName.isEmpty()) {
			this.userName = userName;
		} else {
            this.userName = null;
		}

		if (remark != null && !remark.isEmpty()) {
			this.remark = remark;
		} else {
            this.remark = null;
		}
	}



	/**
	 * Null and empty are both mapped to "" before comparing, so a record whose userName is null
	 * matches one whose userName is ""; the extra fields are ignored, and other must be non-null.
	 */
	public boolean isSameAs(GroupUserRemark other) {
		String tempN = "";
		if (userName != null && !userName.isEmpty()) {
			tempN = userName;
		}
		
		String otherN = "";
		if (other.userName != null && !other.userName.isEmpty()) {
			otherN = other.userName;
		}
		
		if (!tempN.equals(otherN)) {
			return false;
		}
		
		String tempY = "";
		if (remark != null && !remark.isEmpty()) {
			tempY = remark;
		}
		
		String otherY = "";
		if (other.remark != null && !other.remark.isEmpty()) {
			otherY = other.remark;
		}
		
		if (!tempY.equals(otherY)) {
			return false;
		}
		
		// Names and remarks match at this point, so the flag alone decides the result.
		return flag == other.flag;
	}

	@Override
	public int size() {
		// 4 is the flag int; the extra fields are not counted because marshall does not write
		// them.
		return 4 + ProtoUtil.calcMarshallSize(userName) + ProtoUtil.calcMarshallSize(remark);
	}

	@Override
	public ByteBuffer marshall(ByteBuffer buf) {
		buf.putInt(flag);
		ProtoUtil.marshall(buf, userName);
		ProtoUtil.marshall(buf, remark);

		return buf;
	}

	@Override
	public void unmarshall(ByteBuffer buf) throws InvalidProtocolData {
		try {
			flag = buf.getInt();
			userName = ProtoUtil.unMarshallShortString(buf);
			remark = ProtoUtil.unMarshallShortString(buf);
		} catch (BufferUnderflowException e) {
			throw new InvalidProtocolData(e);
		}
	}
	
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		
		sb.append("[flag=");
		sb.append(flag);
		sb.append(", userName=");
		sb.append(userName);
		sb.append(", remark=");
		sb.append(remark);
		sb.append("]");
		
		return sb.toString();
	}
}
