package com.yy.iheima.search.overall;

import android.content.Context;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/**
 * A group found by the search (a row of the group query): the group, the member whose name or
 * remark matched, and how the match was made (match type 20-26 for the group itself, 1-10 for a
 * member).
 */
public class GroupSearchItem extends BaseSearchItem implements Parcelable {
    public int groupId;
    public String groupName;
    public String defaultDisplayName;
    public int timestamp;
    public int uid;
    public String userName;
    public String userRemark;
    public String userGroupRemark;
    public String huanjuId;
    public int matchType;
    public int publicid;
    public int members;

    /**
     * A column missing from the query, or an int column holding NULL, reads as 0 or null instead
     * of failing.
     */
    public GroupSearchItem(Context context, Cursor cursor) {
        groupId = getInt(cursor, "groupid");
        groupName = getString(cursor, "group_name");
        defaultDisplayName = getString(cursor, "default_display_name");
        timestamp = getInt(cursor, "timestamp");
        uid = getInt(cursor, "uid");
        userName = getString(cursor, "user_name");
        userRemark = getString(cursor, "user_remark");
        userGroupRemark = getString(cursor, "user_group_remark");
        huanjuId = getString(cursor, "huanju_id");
        // The section type comes from the row's "type" column.
        searchType = getInt(cursor, "type");
        matchType = getInt(cursor, "match_type");
        publicid = getInt(cursor, "publicid");
        members = getInt(cursor, "members");
        // A group with no name of its own shows its default display name.
        if (TextUtils.isEmpty(groupName)) {
            groupName = defaultDisplayName;
        }
    }

    /**
     * Fields are read in exactly the order writeToParcel writes them; a field added to one must go
     * in the same place in the other.
     */
    private GroupSearchItem(Parcel in) {
        groupId = in.readInt();
        groupName = in.readString();
        defaultDisplayName = in.readString();
        timestamp = in.readInt();
        uid = in.readInt();
        userName = in.readString();
        userRemark = in.readString();
        userGroupRemark = in.readString();
        huanjuId = in.readString();
        searchType = in.readInt();
        // The search key is not a cursor column, but it is kept across the parcel.
        searchKey = in.readString();
        matchType = in.readInt();
        publicid = in.readInt();
        members = in.readInt();
    }

    private static int getInt(Cursor cursor, String column) {
        int index = cursor.getColumnIndex(column);
        return index < 0 || cursor.isNull(index) ? 0 : cursor.getInt(index);
    }

    private static String getString(Cursor cursor, String column) {
        int index = cursor.getColumnIndex(column);
        return index < 0 ? null : cursor.getString(index);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order here must match the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(groupId);
        dest.writeString(groupName);
        dest.writeString(defaultDisplayName);
        dest.writeInt(timestamp);
        dest.writeInt(uid);
        dest.writeString(userName);
        dest.writeString(userRemark);
        dest.writeString(userGroupRemark);
        dest.writeString(huanjuId);
        dest.writeInt(searchType);
        dest.writeString(searchKey);
        dest.writeInt(matchType);
        dest.writeInt(publicid);
        dest.writeInt(members);
    }

    public static final Parcelable.Creator<GroupSearchItem> CREATOR = new Parcelable.Creator<GroupSearchItem>() {
        @Override
        public GroupSearchItem createFromParcel(Parcel in) {
            return new GroupSearchItem(in);
        }

        @Override
        public GroupSearchItem[] newArray(int size) {
            return new GroupSearchItem[size];
        }
    };
}
