/*
 * Builds one search result from the current row of a query cursor, reading columns by fixed
 * position. It also copies many of the values into a ChatMessageInfo for code that works with that
 * type.
 */
package com.yy.iheima.search.overall;

import android.database.Cursor;

import com.yy.iheima.datatypes.ChatMessageInfo;

public class SearchResultItem extends BaseSearchItem {
    public int rowId;
    public int kind;
    public String title;
    public String subtitle;
    public String tag;
    public String extra;
    public int category;
    public int uid;
    public String phone;
    public String avatarUrl;
    public String nickname;
    public String remark;
    public String signature;
    public String headIconUrl;
    public String location;
    public String department;
    public String mood;
    public String email;
    public boolean starred;
    public int level;
    public long chatId;
    public int matchType;
    public int callType;
    public boolean verified;
    public int groupId;
    public int flags;
    public int count;
    public long timestamp;
    public String predictName;
    public int source;
    public int status;

    public ChatMessageInfo dataItem;

    /**
     * The cursor must already sit on a row and expose columns 0 to 32 in this order; column 24 is
     * not read.
     */
    public SearchResultItem(Cursor c) {
        rowId = c.getInt(0);
        kind = c.getInt(1);
        title = c.getString(3);
        subtitle = c.getString(4);
        phone = c.getString(5);
        avatarUrl = c.getString(6);
        nickname = c.getString(7);
        remark = c.getString(8);
        signature = c.getString(9);
        headIconUrl = c.getString(10);
        location = c.getString(11);
        department = c.getString(12);
        mood = c.getString(13);
        email = c.getString(14);
        extra = c.getString(15);
        tag = c.getString(16);
        groupId = c.getInt(17);
        flags = c.getInt(18);
        count = c.getInt(19);
        timestamp = c.getLong(20);
        // predictName comes from column 22 and source from 21, the reverse of their assignment
        // order.
        predictName = c.getString(22);
        source = c.getInt(21);
        status = c.getInt(23);
        // searchType is not declared in this class, so it is a field inherited from
        // BaseSearchItem.
        searchType = c.getInt(29);
        level = c.getInt(30);
        chatId = c.getLong(2);
        matchType = c.getInt(25);
        callType = c.getInt(26);
        uid = c.getInt(28);
        // Boolean columns count as true only for the value 1; 0, 2 or any other value gives false.
        starred = c.getInt(27) == 1;
        verified = c.getInt(31) == 1;
        category = c.getInt(32);
        // Values are copied under other field names, for example kind into index, headIconUrl into
        // nickname and status into endTime. Readers of dataItem must look for each value under its
        // target name.
        dataItem = new ChatMessageInfo();

        dataItem.lastUpdate = rowId;
        dataItem.index = kind;
        dataItem.text = nickname;
        dataItem.url = subtitle;
        dataItem.subject = title;
        dataItem.extra = signature;
        dataItem.nickname = headIconUrl;
        dataItem.path = location;
        dataItem.errorCode = uid;
        dataItem.sendState = groupId;
        dataItem.width = flags;
        dataItem.count = count;
        dataItem.startTime = timestamp;
        dataItem.avatarUrl = predictName;
        dataItem.type = source;
        dataItem.endTime = status;
        dataItem.isDeleted = starred;
        dataItem.level = matchType;
        dataItem.timestamp = callType;
    }
}
