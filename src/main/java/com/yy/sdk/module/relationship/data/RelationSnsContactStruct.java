/*
 * Holds a contact's profile, passed between components as a Parcelable and ordered by compareTo.
 * The Parcel constructor and writeToParcel use one fixed order of 18 values, so any change must be
 * made in both at the same position. huanjuId, remark, eduVersion and careerVersion are not
 * parcelled, so they are null after a round trip.
 */
package com.yy.sdk.module.relationship.data;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.yy.iheima.contacts.BusinessCard;

public final class RelationSnsContactStruct implements Parcelable, Comparable<RelationSnsContactStruct> {

    /**
     * ContactInfoParser sets this from user_name only when bind_status has bit 1 set; otherwise it
     * is null.
     */
    public String huanjuId;
    // user id
    public int uid = 0;
    // name 昵称
    public String name;
    // phone num 手机号码
    public String phone;
    // e-mail 邮箱
    public String email;
    // 性别
    public String gender;
    // 生日
    public String birthday;
    // 年龄
    public String age = "";
    public int report;
    public int type = 0;
    // 版本号
    public int version = 0;
    // item type
    public int itemType = -1;
    // 个人状态
    public String personal_status;
    // 社交关系 Relation
    public String relation;
    // 名片
    public BusinessCard businessCard;

    // 教育信息版本号
    public String eduVersion;

    // 工作信息历史版本记录号
    public String careerVersion;

    // 个人头像url
    public String headIconUrl;

    public String remark;
    // 大头像url
    public String headIconUrlBig;

    // 是否显示手机号码
    public boolean showPhone = true;

    // 标记是否为每日新增联系人
    public int isDailyNew = 0;

    public static final Creator<RelationSnsContactStruct> CREATOR =
    new RelationSnsContactStructCreator();

    public RelationSnsContactStruct() {

    }

    /**
     * Reads in exactly the order writeToParcel writes.
     */
    public RelationSnsContactStruct(Parcel in) {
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
        // showPhone travels as an int, with 1 meaning true.
        showPhone = (in.readInt() == 1) ? true : false;
        itemType = in.readInt();
        personal_status = in.readString();
        relation = in.readString();
        // The card is written with writeValue, so it is read with readValue and BusinessCard's
        // class loader; a null card comes back null.
        businessCard = (BusinessCard) in.readValue(BusinessCard.class.getClassLoader());
        isDailyNew = in.readInt();
    }

    /**
     * True once uid is non-zero and name is non-null; an empty name still counts as complete.
     */
    public boolean isComplete() {
        return uid != 0 && name != null;
    }

    /**
     * Always leaves businessCard non-null; null or empty JSON gives a default card.
     */
    public void parseBusinessCard(String json) {
        if (!TextUtils.isEmpty(json)) {
            businessCard = new BusinessCard(json);
        } else {
            businessCard = new BusinessCard();
        }
    }

    /**
     * Returns null only when no card has been set.
     */
    public String genBusinessCardJson() {
        return (businessCard != null) ? businessCard.toJsonString() : null;
    }

    @Override
    public String toString() {
        StringBuilder msg = new StringBuilder();
        msg.append("[").append("relation:" + relation).append(",")
                .append(phone).append(",").append(name).append(",").append(remark).append(",")
                .append(email).append(",gender:").append(gender).append(",birthday:")
                .append(birthday).append(",").append(",")
                .append(uid).append(",").append(",").append("Ver:" + version).append(",headIcon")
                .append(headIconUrl).append(",headIconUrlBig:" + headIconUrlBig).append("," + report)
                .append(",").append(type).append(",").append(showPhone).
            append(",per_status:" + personal_status).append(",").append(age).append(",").append(eduVersion)
            .append(",").append(careerVersion).append(",").append(isDailyNew).append("]");
        msg.append("[BussinessCard]: " + (businessCard == null ? "null" : businessCard.toString()));
        return msg.toString();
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
        dest.writeInt(this.isDailyNew);
    }

    /**
     * 按联系人名降序排列
     */
    @Override
    public int compareTo(RelationSnsContactStruct contact) {
        // Sorts by name descending, then by version ascending. A contact with no name sorts after
        // one with a name; two contacts with no name are equal.
        if (!TextUtils.isEmpty(contact.name)) {
            if (TextUtils.isEmpty(this.name)) {
                return 1;
            }
            // The arguments are reversed to get descending order. With this named "b" and contact
            // "a", ret is negative, so this sorts first; equal names fall through to version.
            int ret = contact.name.compareTo(this.name);
            if (ret < 0) {
                return -1;
            } else if (ret > 0) {
                return 1;
            }
            return this.version - contact.version;
        }
        return TextUtils.isEmpty(this.name) ? 0 : -1;
    }
}
