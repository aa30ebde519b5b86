package sg.bigo.drarimex.sdk.protocol.groupchat;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;
import sg.bigo.drarimex.sdk.proto.ProtoUtil;

/**
 * Only flag, userName and remark go on the wire. All the other fields are local state and are not
 * marshalled.
 */
public class GroupUserRemark implements Marshallable{
    public int flag = 0x010000; // flag(default 65536)
    public String userName; // user nick
    public String remark; // remark
    public String country; // country
    public String from; // from
    public String avatar; // avatar
    public String birthday;//birthday
    public String constellation;//constellation
    public String lastOnlineTime;//lastOnlineTime
    public String online;//online
	public String lifeStatus;//lifeStatus
	public String familyStatus;//familyStatus
	public String departmentName;//departmentName
	public boolean isNewFriend;//isNewFriend;
	public int unreadCount;//unreadCount

    public boolean guessYouKnow = false;//猜你认识
    public long lastShowTime = 0;//最后更新展示时间
	public GroupUserRemark() {
	    ;
	}

	/**
	 * An empty name or remark is stored as null, so an empty string and null are treated the same.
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
	 * Compares name, remark and flag only, with null and "" counting as equal. For example, (null,
	 * "a", 1) is the same as ("", "a", 1). other must not be null.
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
		
		return flag == other.flag;
	}

	@Override
	public int size() {
		// The size is 4 for flag plus both strings, in the same order that marshall writes them.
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
