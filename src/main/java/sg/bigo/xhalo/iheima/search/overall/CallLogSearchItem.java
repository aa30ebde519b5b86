/*
 * Turns one row of a call log search cursor into a search result and packs the same values into a
 * MessageTypeResolver that the call log menus and listeners read. The constructor reads each
 * column by fixed position, so the query's column order must match it. The menu code reads
 * contactInfo fields rather than the named fields: title for the number, count for the uid and
 * updateTime for the CallLogActivity extra.
 */
package sg.bigo.xhalo.iheima.search.overall;

import android.database.Cursor;

import sg.bigo.drarimex.iheima.datatypes.MessageTypeResolver;

public class CallLogSearchItem extends SearchItemData {

    public int callId;
    public int contactUid;
    public long chatId;
    public String name;
    public String nickname;
    public String label;
    public String phoneNumber;
    public String region;
    public String number;
    public String formattedNumber;
    public String country;
    public String city;
    public String contactPhone;
    public String lastMessage;
    public String callTime;
    public String callType;
    public String duration;
    public int callCount;
    public int missedCount;
    public int status;
    public long lastTime;

    public int direction;
    public String avatarUrl;
    public int simSlot;

    public int badge;
    public int isSynced;
    public int rowVersion;
    public boolean isVoiceMail;
    public boolean isRead;
    public int extraFlags;

    public int flags;

    public MessageTypeResolver contactInfo;

    /*
     * The same values under the names the search screens use: the phone book contact (column 2,
     * also in chatId), the app user (column 1, also in contactUid), the number called (column 10,
     * also in country) and the record the call dialogs take (also in contactInfo).
     */
    public long contactId;
    public int friendUid;
    public String phone;
    public MessageTypeResolver callLog;

    /**
     * Reads columns 0 to 23 and 25 to 32; column 24 is not read. The cursor must already be
     * positioned on a row.
     */
    public CallLogSearchItem(Cursor cur) {
        callId = cur.getInt(0);
        contactUid = cur.getInt(1);
        chatId = cur.getLong(2);
        name = cur.getString(3);
        nickname = cur.getString(4);
        label = cur.getString(5);
        phoneNumber = cur.getString(6);
        region = cur.getString(7);
        number = cur.getString(8);
        formattedNumber = cur.getString(9);
        country = cur.getString(10);
        city = cur.getString(11);
        contactPhone = cur.getString(12);
        lastMessage = cur.getString(13);
        callTime = cur.getString(14);
        callType = cur.getString(15);
        duration = cur.getString(16);
        callCount = cur.getInt(17);
        missedCount = cur.getInt(18);
        status = cur.getInt(19);
        lastTime = cur.getLong(20);

        direction = cur.getInt(21);
        avatarUrl = cur.getString(22);
        simSlot = cur.getInt(23);

        isSynced = cur.getInt(25);
        rowVersion = cur.getInt(26);
        // Only a stored value of exactly 1 counts as true; 0, 2 or any other value gives false.
        isVoiceMail = cur.getInt(27) == 1;
        badge = cur.getInt(28);
        // type is the field inherited from SearchItemData.
        type = cur.getInt(29);
        flags = cur.getInt(30);
        isRead = cur.getInt(31) == 1;
        extraFlags = cur.getInt(32);

        // Each item gets a new record, and each field below is copied from a value just read. For
        // example, title gets column 10 and width gets column 28 (badge).
        contactInfo = new MessageTypeResolver();
        contactInfo.expireTime = callId;
        contactInfo.count = contactUid;
        contactInfo.filePath = region;
        contactInfo.thumbUrl = nickname;
        contactInfo.fileName = name;
        contactInfo.imageUrl = formattedNumber;
        contactInfo.title = country;
        contactInfo.extra = city;

        contactInfo.width = badge;
        contactInfo.msgType = callCount;
        contactInfo.height = missedCount;
        contactInfo.chatType = status;
        contactInfo.createTime = lastTime;
        contactInfo.content = avatarUrl;
        contactInfo.status = direction;
        contactInfo.updateTime = simSlot;
        contactInfo.isDeleted = isVoiceMail;
        contactInfo.subType = isSynced;
        contactInfo.timestamp = rowVersion;

        // callLog points to the same object as contactInfo rather than a copy, so a change made
        // through one shows through the other.
        contactId = chatId;
        friendUid = contactUid;
        phone = country;
        callLog = contactInfo;
    }

}
