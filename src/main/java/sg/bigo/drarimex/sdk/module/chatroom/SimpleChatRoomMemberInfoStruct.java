/*
 * Small member profile for chat rooms, filled from another member struct or from a
 * ContactInfoStruct and sent between processes as a Parcelable. The copy methods differ:
 * copyFrom(SimpleChatRoomMemberInfoStruct) and copyFromContactInfo turn empty strings into null,
 * while copyFrom(ContactInfoStruct) copies them as they are. pulledTime records when the data was
 * taken locally, in milliseconds from System.currentTimeMillis.
 */
package sg.bigo.drarimex.sdk.module.chatroom;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import sg.bigo.drarimex.iheima.contacts.ContactInfoStruct;

public class SimpleChatRoomMemberInfoStruct implements Parcelable {
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Strings compare equal when both are null or both have equal content. age, sign,
	 * headIconUrlBig and pulledTime are ignored.
	 */
	@Override
	public boolean equals(Object o) { 
		if (o instanceof SimpleChatRoomMemberInfoStruct) {
			SimpleChatRoomMemberInfoStruct eqo = (SimpleChatRoomMemberInfoStruct) o;
			// Besides uid and the three strings, familyGid must also match.
			if (eqo.uid == uid
					&& (eqo.name == null && name == null || name != null
							&& name.equals(eqo.name))
					&& (eqo.gender == null && gender == null || gender != null
							&& gender.equals(eqo.gender))
					&& (eqo.headiconUrl == null && headiconUrl == null || headiconUrl != null
							&& headiconUrl.equals(eqo.headiconUrl))
					&& eqo.familyGid == familyGid) {
				return true;
			}else{
				return false;
			}
		}
		return false;
	}

	public int uid;
	public String name;
	public String headiconUrl; // 用户头像
 
	
	public long familyGid; 
	
	public String age;
	public String sign;
	public long pulledTime = 0; // 拉取到本地的时间
	public String gender; // 男女
	public String headIconUrlBig;

	/**
	 * o must be non-null: uid is read from it before any null check, so a null o throws
	 * NullPointerException. age, sign and familyGid are copied unchanged, whether empty or not.
	 */
	public void copyFrom(SimpleChatRoomMemberInfoStruct o) {
		uid = o.uid;
		if (o == null || TextUtils.isEmpty(o.name)) {
			this.name = null;
		} else {
			this.name = o.name;
		}
		if (o == null || TextUtils.isEmpty(o.headiconUrl)) {
			this.headiconUrl = null;
		} else {
			this.headiconUrl = o.headiconUrl;
		}
		if (o == null || TextUtils.isEmpty(o.gender)) {
			gender = null;
		} else {
			gender = o.gender;
		}

		if (o == null || TextUtils.isEmpty(o.headIconUrlBig)) {
			headIconUrlBig = null;
		} else {
			headIconUrlBig = o.headIconUrlBig;
		}
		if (o == null || pulledTime == 0) {
			pulledTime = System.currentTimeMillis();
		} else {
			pulledTime = o.pulledTime;
		}

		age = o.age;
		sign = o.sign;
		
		familyGid = o.familyGid;

	}

	/**
	 * Maps contact fields onto member fields: birthday becomes age and personalStatus becomes
	 * sign. pulledTime is always reset to now, and familyGid keeps its old value when the contact
	 * has no contactStatus. o must be non-null, since uid is read first.
	 */
	public void copyFromContactInfo(ContactInfoStruct o) {
		uid = o.uid;
		if (o == null || TextUtils.isEmpty(o.name)) {
			this.name = null;
		} else {
			this.name = o.name;
		}
		if (o == null || TextUtils.isEmpty(o.headIconUrl)) {
			this.headiconUrl = null;
		} else {
			this.headiconUrl = o.headIconUrl;
		}
		if (o == null || TextUtils.isEmpty(o.gender)) {
			gender = null;
		} else {
			gender = o.gender;
		}

		if (o == null || TextUtils.isEmpty(o.headIconUrlBig)) {
			headIconUrlBig = null;
		} else {
			headIconUrlBig = o.headIconUrlBig;
		}
		age = o.birthday;
		pulledTime = System.currentTimeMillis();
		sign = o.personalStatus;
		if(o != null && o.contactStatus != null){
			familyGid = o.contactStatus.familyGid;
		}
		
	}

	/**
	 * Unlike copyFromContactInfo, empty strings are kept rather than turned into null; otherwise
	 * the fields and their sources are the same.
	 */
	public void copyFrom(ContactInfoStruct o) {
		uid = o.uid;
		name = o.name;
		headiconUrl = o.headIconUrl;
		gender = o.gender;
		headIconUrlBig = o.headIconUrlBig;
		pulledTime = System.currentTimeMillis();
		age = o.birthday;
		sign = o.personalStatus;
		if(o != null && o.contactStatus != null){
			familyGid = o.contactStatus.familyGid;
		}
	}

	@Override
	public String toString() {
		StringBuilder buf = new StringBuilder();
		buf.append("simple[");
		buf.append(uid).append(",").append(name).append(",");
		buf.append(headiconUrl).append(",").append(headiconUrl).append(",");
		buf.append(gender).append(",");
		buf.append(headIconUrlBig).append(",");
		buf.append(pulledTime).append(",").append(age).append(familyGid)
				.append("]");
		return buf.toString();
	}

	/**
	 * Writes the fields in a fixed order that CREATOR must read back in the same order; sign is
	 * parcelled even though equals ignores it.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(uid);
		dest.writeString(name);
		dest.writeString(headiconUrl);
		dest.writeString(gender);
		dest.writeString(headIconUrlBig);
		dest.writeLong(pulledTime);
		dest.writeString(age);
		dest.writeString(sign);
		dest.writeLong(familyGid);
	}

	public static final Parcelable.Creator<SimpleChatRoomMemberInfoStruct> CREATOR = new SimpleMemberInfoCreator();
}
