/*
 * Holds one contact in the relation circle, with profile strings, ids, display flags and a
 * business card, and moves it across Android Parcels. Instances sort by name in descending order,
 * with unnamed contacts last and version breaking ties. The business card can be built from a JSON
 * string and turned back into one.
 */
package sg.bigo.drarimex.sdk.module.relationship.data;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import sg.bigo.drarimex.iheima.contacts.BusinessCard;

/** 
 * @ClassName: RelationSnsContactStruct 
 * @Description: 类型：社会关系圈 联系人数据结构
 *
 */
public final class RelationSnsContactStruct implements Parcelable,
		Comparable<RelationSnsContactStruct> {

	@SuppressWarnings("unchecked")
	public static final Parcelable.Creator<RelationSnsContactStruct> CREATOR = new RelationSnsContactCreator();
	
	/** 她/他 与自己的关系 */
	public String relation;
	/** 电话号码 */
	public String phone;
	public String huanjuId;
	/** 姓名 */
	public String name;
	/** 备注 */
	public String remark;
	/** 邮箱 */
	public String email;
	/** 性别 */
	public String gender;
	/** 生日 */
	public String birthday;
	/** uid */
	public int uid = 0;
	/** version */
	public int version = 0;
	/** 工作信息更新的版本号 */
	public String careerVersion;
	/** 教育背景信息更新的版本号 */
	public String eduVersion;

	/** 头像的url */
	public String headIconUrl;
	/** 大头像的url */
	public String headIconUrlBig;
	/** 个人状态 */
	public String personal_status;

	public int report;
	/** 联系人类型 */
	public int type = 0;
	/** 联系人详情的业务卡 */
	public BusinessCard businessCard;
	/** 年龄 */
	public String age = "";
	/** 是否显示电话 */
	public boolean showPhone = true;

	public int itemType = -1;
	/**
	 * 今日新增标记
	 */
	public int isDailyNew = 0;

	public RelationSnsContactStruct() {
	}

	/**
	 * 是否完整的好友信息
	 */
	public boolean isComplete() {
		// Complete means a non-zero uid and a non-null name; an empty name still counts.
		return !(uid == 0 || name == null);
	}

	public void parseBusinessCard(String jsonObj) {
		// After this call businessCard is never null, because null or empty input yields a default
		// card.
		if (!TextUtils.isEmpty(jsonObj)) {
			businessCard = new BusinessCard(jsonObj);
		} else {
			businessCard = new BusinessCard();
		}
	}

	public String genBusinessCardJson() {
		// Returns null only when no card has been set or parsed.
		return businessCard != null ? businessCard.toJsonString() : null;
	}

	public RelationSnsContactStruct(Parcel in) {
		// Fields are read in the exact order writeToParcel writes them; remark, huanjuId,
		// careerVersion and eduVersion are not in the stream, so a copy read back has them null.
		phone = in.readString();
		name = in.readString();
		email = in.readString();
		gender = in.readString();
		birthday = in.readString();

		uid = in.readInt();
		version = in.readInt();

		headIconUrl = in.readString();
		report = in.readInt();
		headIconUrlBig = in.readString();
		type = in.readInt();
		age = in.readString();
		// The boolean travels as an int, 1 for true and 0 for false.
		showPhone = in.readInt() == 1;
		itemType = in.readInt();
		personal_status = in.readString();
		relation = in.readString();
		// The card is read with BusinessCard's class loader so readValue can rebuild that type.
		businessCard = (BusinessCard) in.readValue(BusinessCard.class
				.getClassLoader());
		isDailyNew = in.readInt();
	}

	@Override
	public String toString() {
		final StringBuilder sb = new StringBuilder();
		sb.append("[")
				.append("relation:" + relation).append(",")
				.append(phone).append(",").append(name).append(",")
				.append(remark).append(",").append(email).append(",")
				.append("gender:").append(gender).append(",").append("birthday:")
				.append(birthday).append(",")
				.append(",").append(uid).append(",").append(",")
				.append("Ver:" + version).append(",").append("headIcon")
				.append(headIconUrl).append(",")
				.append("headIconUrlBig:" + headIconUrlBig).append(",")
				.append(report).append(",").append(type).append(",").append(showPhone).append(",")
				.append("per_status:" + personal_status).append(",").append(age).append(",")
				.append(eduVersion).append(",").append(careerVersion).append(",");
		sb.append(isDailyNew).append("]");

		// The card's own text follows the bracketed fields, or "null" when no card is set.
		return sb.append("[BussinessCard]: " + (businessCard == null ? "null"
				: businessCard.toString())).toString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(phone);
		dest.writeString(name);
		dest.writeString(email);
		dest.writeString(gender);
		dest.writeString(birthday);

		dest.writeInt(uid);
		dest.writeInt(version);

		dest.writeString(headIconUrl);
		dest.writeInt(report);
		dest.writeString(headIconUrlBig);
		dest.writeInt(type);
		dest.writeString(age);
		dest.writeInt(showPhone ? 1 : 0);
		dest.writeInt(itemType);
		dest.writeString(personal_status);
		dest.writeString(relation);
		dest.writeValue(businessCard);
		dest.writeInt(isDailyNew);
	}

	@Override
	public int compareTo(RelationSnsContactStruct another) {
		// Contacts with an empty or null name sort after named ones; two such contacts fall back
		// to version, ascending.
		if (TextUtils.isEmpty(another.name)) {
			return TextUtils.isEmpty(name) ? (version - another.version) : -1;
		}
		if (TextUtils.isEmpty(name)) {
			return 1;
		}
		// The operands are swapped, so names sort in descending UTF-16 order: this "Bob" against
		// "Amy" gives "Amy".compareTo("Bob") < 0, which returns -1, so Bob comes first. Equal
		// names fall back to ascending version, so versions 2 and 5 give -3.
		int nameCmp = another.name.compareTo(name);
		return nameCmp < 0 ? -1 : ((nameCmp > 0) ? 1 : (version - another.version));
	}

}
