/*
 * Static helpers that read and write user profile rows, friend lists, pinyin search keys and VIP
 * state. Most go through the app's content provider URIs, and a few go straight to the
 * SQLiteDatabase from DatabaseHelper. Readers run one query, walk the cursor and copy columns into
 * ContactInfoStruct or SimpleContactStruct, with fillFromCursor and simpleContactFromCursor as the
 * shared row mappers. Writers build ContentValues per user and pass them to bulkInsert or update,
 * or compile UPDATE statements inside a transaction. The only mutable static state is the compiled
 * statement cached by getHeadIconUrl, which is guarded by the class lock.
 */
package com.yy.iheima.content;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDoneException;
import android.database.sqlite.SQLiteStatement;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import com.yy.iheima.contacts.BusinessCard;
import com.yy.iheima.contacts.ContactInfoStruct;
import com.yy.iheima.contacts.SimpleContactStruct;
import com.yy.iheima.content.db.DatabaseHelper;
import com.yy.sdk.util.BaseLogger;
import com.yy.iheima.util.PinyinT9Utils;
import com.yy.iheima.util.PinyinUtil;
import com.yy.sdk.module.app.AddBuddyFlags;
import com.yy.sdk.module.vip.VIPUserInfo;
import com.yy.sdk.util.DebugFlags;
import com.yy.yymeet.content.ContactProvider.ContactInfoUris;
import com.yy.yymeet.content.ContactProvider.ContactUris;
import com.yy.yymeet.content.ContactProvider.SubPhonebookUris;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ContactInfoUtils {
    private final static String TAG = "ContactInfoUtils";

    /**
     * Projection of contacts_info columns qualified by table name, so the names stay unambiguous
     * in a query that joins other tables carrying the same columns; gender is left unqualified.
     */
    private static final String[] contactColumns = {
            "contacts_info.uid",
            "contacts_info.name",
            "contacts_info.phone",
            "contacts_info.pinyin1",
            "contacts_info.blocked",
            "contacts_info.remark",
            "contacts_info.remark_pinyin1",
            "contacts_info.head_icon_url",
            "gender",
    };

    /**
     * Projection used by getFriendVersions; the result columns are then looked up by their bare
     * names uid and version.
     */
    private static final String[] versionColumns = {
            "contacts_info.uid",
            "contacts_info.version",
    };

    /**
     * Yields one row per non-zero uid found in calls, with that user's profile columns from
     * contacts_info. The LEFT JOIN keeps call entries that have no profile row, and their t1
     * columns then come back null. Rows are ordered by the date column, newest first.
     */
    private static String callContactsSql = "select t1.uid,t1.phone,t1.head_icon_url,t1.blocked,t1.name,t1.pinyin1,t2.date from calls as t2 LEFT JOIN contacts_info as t1   on t1.uid = t2.uid where t2.uid != 0 group by t2.uid order by t2.date desc";

    /**
     * Compiled on the first getHeadIconUrl call and reused after that; it is only read or assigned
     * inside that method's class-level synchronized block.
     */
    private static SQLiteStatement headIconUrlStatement;

    /**
     * The cursor must already be positioned on the row to read; this only pairs a fresh struct
     * with fillFromCursor.
     */
    public static ContactInfoStruct structFromCursor(Cursor cursor) {
        ContactInfoStruct contact = new ContactInfoStruct();
        fillFromCursor(cursor, contact);
        return contact;
    }

    /**
     * Copies the current row into contact by column name. Each getColumnIndex result goes straight
     * to the getter, so the cursor is expected to carry every profile and business card column
     * named here, as the unprojected contactsInfoUid and contactsInfoCombine queries in this class
     * request. Only contact_name, contact_pinyin and contact_id are checked for presence before
     * they are read.
     */
    public static void fillFromCursor(Cursor cursor, ContactInfoStruct contact) {
        contact.huanjuId = cursor.getString(cursor.getColumnIndex("huanju_id"));
        contact.phone = cursor.getString(cursor.getColumnIndex("phone"));
        contact.name = cursor.getString(cursor.getColumnIndex("name"));
        contact.email = cursor.getString(cursor.getColumnIndex("email"));
        contact.remark = cursor.getString(cursor.getColumnIndex("remark"));
        contact.namePinyin = cursor.getString(cursor.getColumnIndex("pinyin1"));
        contact.remarkPinyin = cursor
                .getString(cursor.getColumnIndex("remark_pinyin1"));
        contact.gender = cursor.getString(cursor.getColumnIndex("gender"));
        contact.birthday = cursor.getString(cursor.getColumnIndex("birthday"));
        contact.uid = cursor.getInt(cursor.getColumnIndex("uid"));
        contact.version = cursor.getInt(cursor.getColumnIndex("version"));
        contact.headIconUrl = cursor
                .getString(cursor.getColumnIndex("head_icon_url"));
        contact.headIconUrlBig = cursor.getString(cursor
                .getColumnIndex("head_icon_url_big"));
        contact.report = cursor.getInt(cursor.getColumnIndex("report"));

        contact.type = cursor.getInt(cursor.getColumnIndex("type"));

        // The card is always created and attached, even when every card column is null. The city
        // column fills location.
        BusinessCard businessCard = new BusinessCard();
        businessCard.foreignName = cursor.getString(cursor
                .getColumnIndex("foreign_name"));
        businessCard.company = cursor.getString(cursor.getColumnIndex("company"));
        businessCard.department = cursor.getString(cursor
                .getColumnIndex("department"));
        businessCard.post = cursor.getString(cursor.getColumnIndex("post"));
        businessCard.displayEmail = cursor.getString(cursor
                .getColumnIndex("display_email"));
        businessCard.location = cursor.getString(cursor.getColumnIndex("city"));
        businessCard.industry = cursor
                .getString(cursor.getColumnIndex("industry"));
        businessCard.industryDomain = cursor.getString(cursor
                .getColumnIndex("industry_domain"));

        businessCard.hometown = cursor.getString(cursor.getColumnIndex("hometown"));
        businessCard.site = cursor.getString(cursor.getColumnIndex("site"));
        // extra_json packs the industry id and industry domain id together. getExtraJson splits it
        // into a pair whose first is the industry id and second the domain id, mirroring
        // BusinessCard.setExtraJson in insertOrUpdateContactInfos.
        String extraJson = cursor.getString(cursor.getColumnIndex("extra_json"));
        Pair<String, String> ids = BusinessCard.getExtraJson(extraJson);
        businessCard.industryId = ids.first;
        businessCard.industryDomainId = ids.second;
        // Flag columns become booleans only when the stored value is exactly 1; any other value
        // gives false.
        contact.showPhone = cursor.getInt(cursor.getColumnIndex("show_phone")) == 1;
        contact.allowAddMeFromPubRoom = cursor.getInt(cursor
                .getColumnIndex("add_me_from_pub_room")) == 1;
        contact.contactDistance = cursor.getInt(cursor
                .getColumnIndex("contact_distance"));
        contact.isInContactList = cursor.getInt(cursor
                .getColumnIndex("in_contact_list")) == 1;
        contact.friendSrc = cursor.getInt(cursor.getColumnIndex("friend_src"));
        contact.hidePhoneToRoomFriend = cursor.getInt(cursor
                .getColumnIndex("hide_phone_to_roomfriend")) == 1;
        contact.isVip = cursor.getInt(cursor.getColumnIndex("vip")) == 1;
        contact.vipExpireDate = cursor.getInt(cursor
                .getColumnIndex("vip_expire_date"));

        // This field is nullable: insertOrUpdateContactInfos writes the column back only when it
        // holds a value.
        contact.buddyToMeMask = cursor.getInt(cursor
                .getColumnIndex("buddy_to_me_mask"));

        contact.businessCard = businessCard;

        // address book columns are only present in some query results
        final int cNameIndex = cursor.getColumnIndex("contact_name");
        final int cPinyinIndex = cursor.getColumnIndex("contact_pinyin");
        final int cIdIndex = cursor.getColumnIndex("contact_id");
        // A getColumnIndex result of -1 means the query had no address book join, so the struct
        // keeps its defaults for these three fields.
        if (cNameIndex >= 0) {
            contact.contactName = cursor.getString(cNameIndex);
        }

        if (cPinyinIndex >= 0) {
            contact.contactPinyin = cursor.getString(cPinyinIndex);
        }

        if (cIdIndex >= 0) {
            contact.contactId = cursor.getLong(cIdIndex);
        }
        
        // Unlike the three columns above, starred is read without a presence check.
        contact.starred = cursor.getInt(cursor.getColumnIndex("starred"));
    }

    // should invoke in background thread
    public static ContactInfoStruct contactInfoByUid(Context context, int uid) {
        // The main-thread check runs only in debug builds and only logs; the query still runs on
        // whatever thread calls.
        if (DebugFlags.DEBUG && Looper.myLooper() == Looper.getMainLooper())
            DebugFlags.log("mark", "contactInfoByUid in main thread");
        ContactInfoStruct contact = null;
        Cursor cursor = null;
        // The uid is appended to the URI path, so the provider selects the single row itself and
        // no selection string is passed.
        Uri uri = ContentUris.withAppendedId(ContactInfoUris.contactsInfoUid, uid);
        try {
            cursor = context.getContentResolver().query(uri, null, null, null, null);
            if (cursor != null) {
                // Only the first row is mapped. When the cursor is empty, contact stays null and
                // null is returned.
                if (cursor.moveToFirst()) {
                    contact = structFromCursor(cursor);
                }
                cursor.close();
            }
        } catch (Exception e) {
            if (cursor != null) {
                cursor.close();
            }
            // Any exception from the query or from mapping the row returns null rather than a
            // partly filled struct.
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return contact;
    }

    /** The stored profile of the user (as contactInfoByUid). */
    public static ContactInfoStruct getContactInfo(Context context, int uid) {
        return contactInfoByUid(context, uid);
    }

    public static int getUidByPhone(Context context, String phone) {
        int result = 0;
        // Returns 0 for a null context or empty phone, and also when no row matches or the query
        // gives no cursor. If several rows share the phone, the first one the provider returns
        // wins.
        if (context == null || TextUtils.isEmpty(phone)) {
            return result;
        }
        Cursor cursor = context.getContentResolver().query(ContactInfoUris.contactsInfo,
                new String[] {
                    "uid"
                }, "phone = ? ", new String[] {
                    phone
                }, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                result = cursor.getInt(0);
            }
            cursor.close();
        }
        return result;
    }

    /**
     * No null check is made on context here, unlike getUidByPhone.
     */
    public static String getNameByPhone(Context context, String strippedPhone) {
        String name = null;
        if (!TextUtils.isEmpty(strippedPhone)) {
            // Matches the already stripped number against format_phone and keeps only rows whose
            // raw_contact_id equals linked_raw_contact_id. The LIMIT 1 inside the sort argument
            // picks the row with the highest _id. The result is null when the phone is empty or
            // nothing matches.
            Cursor c = context.getContentResolver().query(SubPhonebookUris.subphonebook,
                    new String[] {
                        "name",
                    },
                    "format_phone = ? AND raw_contact_id = linked_raw_contact_id",
                    new String[] {
                            strippedPhone,
                    }, "_id DESC LIMIT 1");
            
            if (c != null) {
                if (c.moveToFirst()) {
                    name = c.getString(c.getColumnIndex("name"));
                }
                c.close();
            }
        }
        return name;
    }
    
    public static HashSet<Integer> getAllUids(Context context) {
        HashSet<Integer> allUid = new HashSet<Integer>();
        Cursor cursor = context.getContentResolver().query(ContactInfoUris.contactsInfo,
                new String[] {
                    "uid"
                },
                null, null,
                null);
        // A null cursor and an empty table both give an empty set, so callers cannot tell them
        // apart.
        if (cursor == null) {
            return allUid;
        }
        if (cursor.moveToFirst()) {
            int uidIndex = cursor.getColumnIndex("uid");
            do {
                allUid.add(cursor.getInt(uidIndex));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return allUid;
    }

    /**
     * Returns null when the provider gives no cursor but an empty list when the table has no rows,
     * so callers must handle both.
     */
    public static List<ContactInfoStruct> getAllContactInfos(Context context) {
        List<ContactInfoStruct> result = null;
        // important: return the columns as follows:
        String[] projection = new String[] {
                "uid",
                "phone",
                "head_icon_url",
                "blocked",
                "name",
                "gender",
        };

        // query all contacts_info, in any order
        Cursor cursor = context.getContentResolver().query(ContactInfoUris.contactsInfo,
                projection,
                null, null,
                null);
        if (cursor == null) {
            return result;
        }

        // Column indexes are looked up once, before the loop, since every row has the same
        // projection.
        result = new ArrayList<ContactInfoStruct>();
        if (cursor.moveToFirst()) {
            int uidIndex = cursor.getColumnIndex("uid");
            int phoneIndex = cursor.getColumnIndex("phone");
            int headIconUrlIndex = cursor.getColumnIndex("head_icon_url");
            int blockedIndex = cursor.getColumnIndex("blocked");
            int nameIndex = cursor.getColumnIndex("name");
            int genderIndex = cursor.getColumnIndex("gender");
            do {
                ContactInfoStruct struct = new ContactInfoStruct();
                struct.uid = cursor.getInt(uidIndex);
                struct.phone = cursor.getString(phoneIndex);
                struct.headIconUrl = cursor.getString(headIconUrlIndex);
                // Any non-zero blocked value counts as blocked here, where isBlocked matches only
                // blocked=1.
                struct.isBlock = cursor.getInt(blockedIndex) != 0;
                struct.name = cursor.getString(nameIndex);
                struct.gender = cursor.getString(genderIndex);

                result.add(struct);
            } while (cursor.moveToNext());
        }

        cursor.close();

        return result;
    }

    /**
     * Builds an IN list from the uids, so [5, 7, 9] gives t1.uid IN (5,7,9). The counter j adds a
     * comma after each item but the last. The t1 alias is the same one getContactInfosByPhone uses
     * with this URI.
     */
    public static ArrayList<ContactInfoStruct> getContactInfosByUids(Context ctx,
            Collection<Integer> uidList) {
        BaseLogger.debug(TAG, "contactInfoByUidList");
        ArrayList<ContactInfoStruct> result = new ArrayList<ContactInfoStruct>();
        if (uidList == null || uidList.isEmpty()) {
            return result;
        }

        StringBuilder selectionBuilder = new StringBuilder();
        selectionBuilder.append("t1.uid")
                .append(" IN (");
        int j = 0;
        int listSize = uidList.size();
        for (Integer uid : uidList) {
            selectionBuilder.append(uid);
            j++;
            if (j < listSize) {
                selectionBuilder.append(",");
            }
        }
        selectionBuilder.append(")");

        Cursor cursor = ctx.getContentResolver().query(
                ContactInfoUris.contactsInfoCombine,
                null,
                selectionBuilder.toString(),
                null,
                null);
        if (cursor == null) {
            return result;
        }

        // Starting from the fresh cursor's position before the first row, moveToNext visits every
        // row, so no moveToFirst is needed.
        while (cursor.moveToNext()) {
            result.add(structFromCursor(cursor));
        }
        cursor.close();
        return result;
    }

    /**
     * Maps each uid found to its stored version. Uids with no contacts_info row are simply absent
     * from the map, so a missing key means no local copy rather than version 0.
     */
    public static HashMap<Integer, Integer> getVersionsByUids(Context ctx,
            Collection<Integer> uidList) {
        HashMap<Integer, Integer> result = new HashMap<Integer, Integer>();
        if (uidList == null || uidList.isEmpty()) {
            return result;
        }

        StringBuilder selectionBuilder = new StringBuilder();
        selectionBuilder.append("uid")
                .append(" IN (");
        int j = 0;
        int listSize = uidList.size();
        for (Integer uid : uidList) {
            selectionBuilder.append(uid);
            j++;
            if (j < listSize) {
                selectionBuilder.append(",");
            }
        }
        selectionBuilder.append(")");

        Cursor cursor = ctx.getContentResolver().query(
                ContactInfoUris.contactsInfo,
                null,
                selectionBuilder.toString(),
                null,
                null);
        if (cursor == null) {
            return result;
        }

        // The query has no projection, so the indexes are looked up by name instead of by
        // position.
        int uidIndex = cursor.getColumnIndex("uid");
        int versionIndex = cursor.getColumnIndex("version");
        while (cursor.moveToNext()) {
            result.put(
                    cursor.getInt(uidIndex),
                    cursor.getInt(versionIndex));
        }

        cursor.close();
        return result;
    }

    public static void saveContactInfos(final Context context, ContactInfoStruct[] contacts) {
        if (contacts == null) {
            return;
        }
        // A null array is ignored here, and an empty one stops early inside
        // insertOrUpdateContactInfos.
        insertOrUpdateContactInfos(context, Arrays.asList(contacts));
    }

    /**
     * Builds one ContentValues per contact and saves them all with a single bulkInsert. Failures
     * are logged and not rethrown, so callers get no signal that rows were skipped.
     */
    public static void insertOrUpdateContactInfos(final Context context,
            Collection<ContactInfoStruct> contacts) {
        if (contacts == null || contacts.isEmpty()) {
            return;
        }

        // The array is sized from the collection and filled by the running index i, which follows
        // the collection's iteration order.
        final int insertCount = contacts.size();
        int i = 0;
        ContentValues[] values = new ContentValues[insertCount];
        for (ContactInfoStruct contact : contacts) {
            ContentValues cv = new ContentValues();
            cv.put("huanju_id", contact.huanjuId);
            cv.put("phone", contact.phone);
            cv.put("name", contact.name);

            // pinyin1 and pinyin2 are recomputed from the name on every save. The T9, sort and
            // search columns that updateNamePinyin writes are not among these values.
            String[] pinyinArr = PinyinUtil.toPinyinArray(context, contact.name);
            String pinyin1 = PinyinUtil.getPinyin1(pinyinArr);
            String pinyin2 = PinyinUtil.getPinyin2(pinyinArr);
            cv.put("pinyin1", pinyin1);
            cv.put("pinyin2", pinyin2);

            cv.put("email", contact.email);
            cv.put("gender", contact.gender);
            cv.put("birthday", contact.birthday);
            cv.put("uid", contact.uid);
            cv.put("version", contact.version);
            cv.put("head_icon_url", contact.headIconUrl);
            cv.put("head_icon_url_big", contact.headIconUrlBig);
            cv.put("type", contact.type);
            cv.put("show_phone", contact.showPhone ? 1 : 0);
            cv.put("add_me_from_pub_room",
                    contact.allowAddMeFromPubRoom ? 1 : 0);
            cv.put("hide_phone_to_roomfriend",
                    contact.hidePhoneToRoomFriend ? 1 : 0);
            cv.put("contact_distance", contact.contactDistance);
            cv.put("in_contact_list", contact.isInContactList ? 1 : 0);

            // Without a business card, none of the card columns, extra_json included, are put into
            // the values.
            BusinessCard card = contact.businessCard;
            if (card != null) {
                cv.put("company", card.company);
                cv.put("department", card.department);
                cv.put("post", card.post);
                cv.put("display_email", card.displayEmail);
                cv.put("foreign_name", card.foreignName);
                cv.put("city", card.location);
                cv.put("industry", card.industry);
                cv.put("industry_domain", card.industryDomain);
                String extraJson = BusinessCard.setExtraJson(card.industryId,
                        card.industryDomainId);
                cv.put("extra_json", extraJson);
                cv.put("site", card.site);
                cv.put("hometown", card.hometown);
            }

            // A null mask leaves buddy_to_me_mask out of the values entirely instead of writing
            // null.
            if (contact.buddyToMeMask != null) {
                cv.put("buddy_to_me_mask", contact.buddyToMeMask);
            }

            // tells the provider to insert or replace the row
            cv.put("__sql_insert_or_replace__", true);
            values[i] = cv;
            i++;
        }

        // If bulkInsert throws, count stays 0, so the mismatch log below also fires with succ:0.
        int count = 0;
        try {
            count = context.getContentResolver().bulkInsert(ContactInfoUris.contactsInfo, values);
        } catch (Exception e) {
            BaseLogger.warnWithThrowable("yymeet-database",
                    "addOrUpdateUserInfos failed", e);
        }
        // bulkInsert reports how many rows the provider accepted. For example, 3 accepted out of 5
        // logs succ:3,total:5.
        if (count != insertCount) {
            Log.e("yymeet-database", "addOrUpdateUserInfos succ:" + count + ",total:"
                    + insertCount);
        }
    }

    /**
     * Returns every row from the all-friends URI except the one with uid 10012. A null cursor
     * gives an empty list.
     */
    public static List<SimpleContactStruct> getAllFriends(Context ctx) {
        BaseLogger.debug(TAG, "queryAllFriends");
        Cursor cursor = ctx.getContentResolver().query(ContactUris.allFriendSimpleContacts, null,
                null, null, null);
        ArrayList<SimpleContactStruct> list = new ArrayList<SimpleContactStruct>();
        if (cursor == null) {
            return list;
        }

        if (cursor.moveToFirst()) {
            do {
                SimpleContactStruct struct = simpleContactFromCursor(cursor);
                if (struct != null && struct.uid != 10012) {
                    list.add(struct);
                }
            } while (cursor.moveToNext());
        }
        cursor.close();

        return list;
    }

    /**
     * Reads columns by position, so the provider's simple contact queries must keep this order: 0
     * uid, 1 nickname, 2 phone, 3 nickname pinyin, 4 head icon url, 5 blocked, 6 remark, 7 remark
     * pinyin, 8 gender, 9 address book name, 10 address book pinyin, 11 contact id, 12 vip, 13 vip
     * expire date, 14 buddy mask, 15 nickname sort key, 16 remark sort key, 17 address book sort
     * key.
     */
    private static SimpleContactStruct simpleContactFromCursor(Cursor cursor) {
        if (cursor == null) {
            return null;
        }
        String phone = cursor.getString(2);

        SimpleContactStruct struct = new SimpleContactStruct();
        struct.phone = phone;
        struct.uid = cursor.getInt(0);
        String nameFromTable = cursor.getString(1);
        String remark = cursor.getString(6);
        String addrbookName = "";
        String addrbookPinyin = "";
        // The address book columns are copied only when the cursor is wider than nine columns.
        // Otherwise both names stay empty strings, so the display name choice below skips them.
        if (cursor.getColumnCount() > 9) {
            addrbookName = cursor.getString(9);
            addrbookPinyin = cursor.getString(10);
            struct.contactId = cursor.getLong(11);
        }
        if (cursor.getColumnCount() > 12) {
            struct.isVip = cursor.getInt(12) == 1;
            struct.vipExpireDate = cursor.getInt(13);
        }

        // The mask at column 14 is copied only when the cursor has more than fourteen columns.
        if (cursor.getColumnCount() > 14) {
            struct.buddyToMeMask = cursor.getInt(14);
        }

        String nameFromTablePinyin = cursor.getString(3);
        String remarkPinyin = cursor.getString(7);
        String nameFromTablePySort = cursor.getString(15);
        String remarkPySort = cursor.getString(16);
        String nameFromPhonePySort = cursor.getString(17);

        // display name priority: remark, address book name, nickname
        if (!TextUtils.isEmpty(remark)) {
            struct.displayname = remark;
            struct.pinyin = remarkPinyin;
            struct.pinyinSort = remarkPySort;
            // othername takes the next non-empty name in the same priority order. With remark
            // Boss, address book name Li and nickname lee, displayname is Boss and othername is
            // Li; with no remark it becomes Li and lee.
            if (!TextUtils.isEmpty(addrbookName)) {
                struct.othername = addrbookName;
            } else if (!TextUtils.isEmpty(nameFromTable)) {
                struct.othername = nameFromTable;
            }
        } else if (!TextUtils.isEmpty(addrbookName)) {
            struct.displayname = addrbookName;
            struct.pinyin = addrbookPinyin;
            struct.pinyinSort = nameFromPhonePySort;
            if (!TextUtils.isEmpty(nameFromTable)) {
                struct.othername = nameFromTable;
            }
        } else if (!TextUtils.isEmpty(nameFromTable)) {
            struct.displayname = nameFromTable;
            struct.pinyin = nameFromTablePinyin;
            struct.pinyinSort = nameFromTablePySort;
        }

        // When all three names are empty, no branch above runs, displayname is not set, and both
        // keys end up as empty strings. The null-to-empty step means later sorting never meets a
        // null key.
        if (struct.pinyin == null) {
            struct.pinyin = "";
        }
        if (struct.pinyinSort == null) {
            struct.pinyinSort = "";
        }

        // These columns are read after the name choice, so they come from the same row regardless
        // of which name won.
        struct.headiconUrl = cursor.getString(4);
        struct.isBlocked = cursor.getInt(5) == 1;
        struct.gender = cursor.getString(8);

        struct.isVip = cursor.getInt(12) == 1;
        struct.vipExpireDate = cursor.getInt(13);
        return struct;
    }

    public static SimpleContactStruct getFriendByUid(Context ctx, int uid) {
        BaseLogger.debug(TAG, "queryFriendByUid");
        Cursor cursor = ctx.getContentResolver().query(
                ContactUris.simpleContact,
                null,
                "t1.uid = ? AND t1.friend = 1 ",
                new String[] {
                    String.valueOf(uid)
                },
                null);

        SimpleContactStruct info = null;
        // The cursor is closed whether or not a row was found. The result is null when the uid is
        // not a friend, has no row, or the query gives no cursor.
        if (cursor != null && cursor.moveToFirst()) {
            info = simpleContactFromCursor(cursor);
        }
        if (cursor != null) {
            cursor.close();
        }
        return info;
    }

    /**
     * Same IN list as getContactInfosByUids, restricted to rows with friend=1 and sorted by
     * t1.pinyin1 in the query. Uids that are not friends simply drop out of the result.
     */
    public static ArrayList<SimpleContactStruct> getFriendsByUids(Context ctx,
            List<Integer> uidList) {
        BaseLogger.debug(TAG, "queryFriendByUidList");
        ArrayList<SimpleContactStruct> result = new ArrayList<SimpleContactStruct>();
        if (uidList == null || uidList.isEmpty()) {
            return result;
        }

        StringBuilder selectionBuilder = new StringBuilder();
        selectionBuilder.append("t1.").append("uid").append(" IN (");
        int j = 0;
        int listSize = uidList.size();
        for (Integer uid : uidList) {
            selectionBuilder.append(uid);
            j++;
            if (j < listSize) {
                selectionBuilder.append(",");
            }
        }
        // The friend filter is appended after the closing bracket, so [3, 4] gives t1.uid IN (3,4)
        // AND t1.friend=1.
        selectionBuilder.append(") AND t1.friend=1 ");

        Cursor cursor = ctx.getContentResolver().query(
                ContactUris.simpleContact,
                null,
                selectionBuilder.toString(),
                null,
                "t1.pinyin1");
        if (cursor == null) {
            return result;
        }
        if (cursor.moveToFirst()) {
            do {
                SimpleContactStruct struct = simpleContactFromCursor(cursor);
                if (struct != null) {
                    result.add(struct);
                }
            } while (cursor.moveToNext());
        }
        cursor.close();

        return result;
    }

    /**
     * 根据手机号获取 簇 。
     */
    public static List<ContactInfoStruct> getContactInfosByPhone(Context ctx, String phone) {
        // Returns every combined profile row whose phone equals the argument, so several users may
        // come back for one number. An empty list means no match or no cursor.
        BaseLogger.debug(TAG, "queryContactInfoByPhone");
        Cursor cursor = ctx.getContentResolver().query(ContactInfoUris.contactsInfoCombine, null,
                "t1.phone = ?", new String[] {
                    phone
                },
                null);

        ArrayList<ContactInfoStruct> result = new ArrayList<ContactInfoStruct>();

        if (cursor != null) {
            while (cursor.moveToNext()) {
                result.add(structFromCursor(cursor));
            }
            cursor.close();
        }
        return result;
    }

    public static boolean isFriend(Context ctx, int uid) {
        Cursor cursor = ctx.getContentResolver().query(ContactUris.contacts, null,
                "uid=? AND friend=1",
                new String[] {
                    String.valueOf(uid)
                }, null);
        // Only the row count matters here; the rows are never read. The null check has to come
        // first, since getCount on a null cursor would throw.
        boolean result = (cursor != null && cursor.getCount() != 0);
        if (cursor != null) {
            cursor.close();
        }

        return result;
    }

    /**
     * True only when a row for the uid has blocked exactly 1.
     */
    public static boolean isBlocked(Context ctx, int uid) {
        Cursor cursor = ctx.getContentResolver().query(ContactInfoUris.contactsInfo, null,
                "uid = ? AND blocked=1",
                new String[] {
                    String.valueOf(uid)
                }, null);
        boolean result = (cursor != null && cursor.getCount() != 0);
        if (cursor != null) {
            cursor.close();
        }

        return result;
    }

    /**
     * Maps each friend's uid to its stored version. An empty map means no friends or no cursor.
     */
    public static HashMap<Integer, Integer> getFriendVersions(Context ctx) {
        HashMap<Integer, Integer> result = new HashMap<Integer, Integer>();

        Cursor cursor = ctx.getContentResolver().query(ContactUris.contacts, versionColumns,
                "friend=1", null, null);
        if (cursor != null && cursor.moveToFirst()) {
            int uidIndex = cursor.getColumnIndex("uid");
            int versionIndex = cursor.getColumnIndex("version");
            do {
                int uid = cursor.getInt(uidIndex);
                int version = cursor.getInt(versionIndex);
                result.put(uid, version);
            } while (cursor.moveToNext());
        }
        if (cursor != null) {
            cursor.close();
        }

        return result;
    }

    /** The user's own account id (huanju id) was bound: same as updateHuanjuId. */
    public static void updateAccountId(Context context, int uid, String accountId) {
        // Delegates to updateHuanjuId, passing accountId as the huanju_id value.
        updateHuanjuId(context, uid, accountId);
    }

    /**
     * Updates only an existing row for the uid. When none exists nothing is inserted and nothing
     * is reported, because the update count is ignored.
     */
    public static void updateHuanjuId(Context context, int uid, String huanjuId) {
        ContentValues cv = new ContentValues();
        cv.put("huanju_id", huanjuId);
        context.getContentResolver().update(ContactInfoUris.contactsInfo, cv,
                "uid=?", new String[] {
                    Integer.toString(uid)
                });
    }

    /**
     * Same update-only pattern as updateHuanjuId, for the phone column.
     */
    public static void updatePhone(Context context, int uid, String phone) {
        ContentValues cv = new ContentValues();
        cv.put("phone", phone);
        context.getContentResolver().update(ContactInfoUris.contactsInfo, cv,
                "uid=?", new String[] {
                    Integer.toString(uid)
                });
    }

    public static int getReport(Context context, int uid) {
        // -1 is the result when no row matches or the cursor is null, so it can be told apart from
        // a stored report value of 0.
        int report = -1;

        Cursor cursor = context.getContentResolver().query(
                ContactInfoUris.contactsInfo,
                new String[] {
                    "report"
                },
                "uid=\"" + uid + "\"", null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                report = cursor.getInt(cursor.getColumnIndex("report"));
            }
            cursor.close();
        }

        return report;
    }

    /**
     * False for a null context. Otherwise true exactly when a row exists with both this uid and
     * type 1; the int uid is concatenated straight into the selection.
     */
    public static boolean isTypeOneContact(Context ctx, int uid) {
        boolean result = false;
        if (ctx == null) {
            return result;
        }
        Cursor cursor = ctx.getContentResolver().query(ContactInfoUris.contactsInfo,
                new String[] {
                    "uid"
                },
                "type = 1 AND uid = " + uid,
                null, null);
        if (cursor != null) {
            result = cursor.moveToFirst();
            cursor.close();
        }
        return result;
    }

    /**
     * Lists uids with type 1 in provider order. An empty list covers both no match and no cursor.
     */
    public static List<Integer> getTypeOneUids(Context context) {
        List<Integer> result = new ArrayList<Integer>();

        Cursor cursor = context.getContentResolver().query(
                ContactInfoUris.contactsInfo,
                new String[] {
                    "uid"
                },
                "type=1",
                null, null);
        if (cursor != null && cursor.moveToFirst()) {
            int uidIndex = cursor.getColumnIndex("uid");
            do {
                int uid = cursor.getInt(uidIndex);
                result.add(uid);
            } while (cursor.moveToNext());
        }
        if (cursor != null) {
            cursor.close();
        }

        return result;
    }

    /**
     * Same as getTypeOneUids but for type 2.
     */
    public static List<Integer> getTypeTwoUids(Context context) {
        List<Integer> result = new ArrayList<Integer>();

        Cursor cursor = context.getContentResolver().query(
                ContactInfoUris.contactsInfo,
                new String[] {
                    "uid"
                },
                "type=2",
                null, null);
        if (cursor != null && cursor.moveToFirst()) {
            int uidIndex = cursor.getColumnIndex("uid");
            do {
                int uid = cursor.getInt(uidIndex);
                result.add(uid);
            } while (cursor.moveToNext());
        }
        if (cursor != null) {
            cursor.close();
        }

        return result;
    }

    /**
     * Any non-zero type matches, so this covers the type 1 and type 2 uids above together with
     * every other non-zero type.
     */
    public static List<Integer> getTypedUids(Context context) {
        List<Integer> result = new ArrayList<Integer>();

        Cursor cursor = context.getContentResolver().query(
                ContactInfoUris.contactsInfo,
                new String[] {
                    "uid"
                },
                "type<>0",
                null, null);
        if (cursor != null && cursor.moveToFirst()) {
            int uidIndex = cursor.getColumnIndex("uid");
            do {
                int uid = cursor.getInt(uidIndex);
                result.add(uid);
            } while (cursor.moveToNext());
        }

        if (cursor != null) {
            cursor.close();
        }

        return result;
    }

    /**
     * Reads straight from the database, not through the provider. It returns null when the
     * database handle is unavailable, when no row exists, or when the stored url is null.
     */
    public static String getHeadIconUrl(Context ctx, int uid) {
        DatabaseHelper.init(ctx);
        SQLiteDatabase db = DatabaseHelper.getDatabase();
        if (db == null) {
            return null;
        }

        // The compiled statement is cached in a static field and reused for every call, tied to
        // the first database handle it was compiled on. Binding and running it are synchronized
        // on the class, so concurrent calls take turns with the one statement.
        synchronized (ContactInfoUtils.class) {
            if (headIconUrlStatement == null) {
                String sql = "SELECT head_icon_url FROM contacts_info WHERE uid = ? LIMIT 1";
                headIconUrlStatement = db.compileStatement(sql);
            }

            headIconUrlStatement.bindLong(1, uid);
            try {
                // When no row matches, simpleQueryForString throws SQLiteDoneException; that case
                // is logged and falls through to return null.
                return headIconUrlStatement.simpleQueryForString();
            } catch (SQLiteDoneException e) {
                BaseLogger.warnWithThrowable(TAG, "getContactHeaderUrl", e);
            }
        }
        return null;
    }

    /**
     * A direct database read that fills only name, headIconUrl and gender; every other field of
     * the struct keeps its default. Returns null when the database is unavailable or no row
     * matches.
     */
    public static ContactInfoStruct getBasicContactInfo(Context ctx, int uid) {
        DatabaseHelper.init(ctx);
        SQLiteDatabase db = DatabaseHelper.getDatabase();
        if (db == null) {
            return null;
        }

        ContactInfoStruct result = null;
        String sql = "SELECT name, head_icon_url, gender FROM contacts_info WHERE uid = ? LIMIT 1";
        String strUid = String.valueOf(uid);
        Cursor cursor = db.rawQuery(sql, new String[] {
            strUid
        });
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                result = new ContactInfoStruct();
                result.name = cursor.getString(0);
                result.headIconUrl = cursor.getString(1);
                result.gender = cursor.getString(2);
            }
            cursor.close();
        }
        return result;
    }

    /**
     * Returns the subset of uids that already have a contacts_info row, read directly from the
     * database. An empty or null list returns an empty set without opening the database.
     */
    public static Set<Integer> getExistingUids(Context ctx, List<Integer> uids) {
        Set<Integer> result = new HashSet<Integer>();
        if (uids == null || uids.size() == 0) {
            return result;
        }

        StringBuilder sb = new StringBuilder();
        for (Integer uid : uids) {
            sb.append("\"").append(uid).append("\"").append(",");
        }
        // Each uid is wrapped in double quotes and followed by a comma. [5, 7] builds "5","7", and
        // the trailing comma is then removed. The loop above always runs at least once, so the
        // string is never empty at this point.
        sb.deleteCharAt(sb.length() - 1);
        DatabaseHelper.init(ctx);
        SQLiteDatabase db = DatabaseHelper.getDatabase();
        if (db != null) {
            // The list is formatted into the SQL text, so rawQuery gets no bind arguments.
            String sql = String.format(
                    "select uid from contacts_info where uid in (%s)",
                    sb.toString());
            Cursor cursor = db.rawQuery(sql, null);

            if (cursor != null) {
                while (cursor.moveToNext()) {
                    result.add(cursor.getInt(0));
                }
                cursor.close();
            }
        }
        return result;
    }

    // should invoke in background thread
    public static HashMap<Integer, String> getNamesByUids(Context ctx,
            Collection<Integer> uidList) {
        // Like contactInfoByUid, this warns only in debug builds and still runs the query on the
        // main thread.
        if (DebugFlags.DEBUG && Looper.myLooper() == Looper.getMainLooper())
            DebugFlags.log("mark", "contactNamesByUidList in main thread");
        // Maps each found uid to its name, which may be null. Uids without a row are absent from
        // the map.
        HashMap<Integer, String> result = new HashMap<Integer, String>();
        if (uidList == null || uidList.isEmpty()) {
            return result;
        }

        StringBuilder selectionBuilder = new StringBuilder();
        selectionBuilder.append("uid")
                .append(" IN (");
        int j = 0;
        int listSize = uidList.size();
        for (Integer uid : uidList) {
            selectionBuilder.append(uid);
            j++;
            if (j < listSize) {
                selectionBuilder.append(",");
            }
        }
        selectionBuilder.append(")");

        Cursor cursor = ctx.getContentResolver().query(
                ContactInfoUris.contactsInfo,
                new String[] {
                        "uid",
                        "name",
                },
                selectionBuilder.toString(),
                null,
                null);
        if (cursor == null) {
            return result;
        }

        int uidIndex = cursor.getColumnIndex("uid");
        int nameIndex = cursor.getColumnIndex("name");
        while (cursor.moveToNext()) {
            result.put(
                    cursor.getInt(uidIndex),
                    cursor.getString(nameIndex));
        }

        cursor.close();
        return result;
    }

    /**
     * Unlike getFriendsByUids, this does not filter on friend and does not sort. Row mapping is
     * left to simpleContactsFromCursor, and this method closes the cursor afterwards.
     */
    public static ArrayList<SimpleContactStruct> getSimpleContactsByUids(Context ctx,
            Collection<Integer> uids) {
        if (uids == null || uids.isEmpty()) {
            return new ArrayList<SimpleContactStruct>();
        }

        StringBuilder selectionBuilder = new StringBuilder();
        selectionBuilder.append("t1.uid").append(" IN (");
        int i = 0;
        for (Integer uid : uids) {
            selectionBuilder.append(uid);
            i++;
            if (i < uids.size()) {
                selectionBuilder.append(",");
            }
        }
        selectionBuilder.append(")");

        Cursor cursor = ctx.getContentResolver().query(
                ContactUris.simpleContact, null, selectionBuilder.toString(), null, null);
        ArrayList<SimpleContactStruct> lst = simpleContactsFromCursor(cursor);
        if (cursor != null) {
            cursor.close();
        }

        return lst;
    }

    /**
     * The cursor stays open and belongs to the caller. moveToFirst rewinds it, so every row is
     * read even if it was already moved. Columns are read by position, using the same layout as
     * simpleContactFromCursor up to column 10.
     */
    public static ArrayList<SimpleContactStruct> simpleContactsFromCursor(Cursor cursor) {
        ArrayList<SimpleContactStruct> list = new ArrayList<SimpleContactStruct>();
        if (cursor != null && cursor.moveToFirst()) {
            do {
                SimpleContactStruct struct;
                String phone = cursor.getString(2);
                struct = new SimpleContactStruct();

                struct.phone = phone;
                struct.uid = cursor.getInt(0);
                String nameFromTable = cursor.getString(1);
                String remark = cursor.getString(6);
                String addrbookName = "";
                String addrbookPinyin = "";
                if (cursor.getColumnCount() > 9) {
                    addrbookName = cursor.getString(9);
                    addrbookPinyin = cursor.getString(10);
                }

                String nameFromTablePinyin = cursor.getString(3);
                String remarkPinyin = cursor.getString(7);

                // Besides the chosen display name, the three raw names are kept separately, so
                // callers can show any of them. contactId, pinyinSort and the VIP fields are not
                // filled here.
                struct.nickName = nameFromTable;
                struct.remark = remark;
                struct.contactName = addrbookName;
                if (!TextUtils.isEmpty(remark)) {
                    struct.displayname = remark;
                    struct.pinyin = remarkPinyin;
                    if (!TextUtils.isEmpty(addrbookName)) {
                        struct.othername = addrbookName;
                    } else if (!TextUtils.isEmpty(nameFromTable)) {
                        struct.othername = nameFromTable;
                    }
                } else if (!TextUtils.isEmpty(addrbookName)) {
                    struct.displayname = addrbookName;
                    struct.pinyin = addrbookPinyin;
                    if (!TextUtils.isEmpty(nameFromTable)) {
                        struct.othername = nameFromTable;
                    }
                } else if (!TextUtils.isEmpty(nameFromTable)) {
                    struct.displayname = nameFromTable;
                    struct.pinyin = nameFromTablePinyin;
                }

                // Only pinyin is defaulted to an empty string here; pinyinSort is left untouched.
                if (struct.pinyin == null) {
                    struct.pinyin = "";
                }

                struct.headiconUrl = cursor.getString(4);
                struct.isBlocked = cursor.getInt(5) == 1;
                struct.gender = cursor.getString(8);

                list.add(struct);

            } while (cursor.moveToNext());
        }

        return list;
    }

    /**
     * Recomputes the stored pinyin, T9, sort and search keys from the current name and remark of
     * one row. Both flags false returns early. A null name or remark skips its own update.
     */
    public static void updatePinyin(final Context context, int uid,
            boolean updateName, boolean updateRemark) {
        DatabaseHelper.init(context);
        SQLiteDatabase db = DatabaseHelper.getDatabase();
        if (!updateName && !updateRemark) {
            return;
        }

        if (db == null) {
            return;
        }

        // The read and both UPDATEs run in one transaction. If either update throws,
        // setTransactionSuccessful is skipped and endTransaction rolls both back. Errors are
        // logged, not rethrown.
        try {
            db.beginTransaction();
            String strUid = String.valueOf(uid);
            String sql = "SELECT name,remark FROM contacts_info WHERE uid = ? ";
            Cursor c = db.rawQuery(sql, new String[] {
                strUid
            });
            if (c != null) {
                if (c.moveToFirst()) {
                    String name = c.getString(0);
                    String remark = c.getString(1);
                    c.close();
                    // The cursor is closed before the updates so the read is finished before the
                    // same table is written.
                    if (updateName && name != null) {
                        updateNamePinyin(context, db, uid, name);
                    }

                    if (updateRemark && remark != null) {
                        updateRemarkPinyin(context, db, uid, remark);
                    }
                }
                c.close();
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            BaseLogger.debugWithThrowable(TAG, "updatePinyin#", e);
        } finally {
            try {
                db.endTransaction();
            } catch (Exception e) {
                BaseLogger.debugWithThrowable(TAG, "updatePinyin#", e);
            }
        }
    }

    // binds six pinyin values starting at paramIndicator and returns the next free index
    private static int bindPinyinArgs(Context context, SQLiteStatement stat, String name,
            int paramIndicator) {
        // SQLiteStatement.bindString rejects null, which is why the sort name, T9 keys and search
        // key are replaced with empty strings before binding. The bind order must match the SET
        // column order in updateNamePinyin and updateRemarkPinyin. Starting at index 1, this fills
        // indexes 1 to 6 and returns 7.
        String[] pinyinArr = PinyinUtil.toPinyinArray(context, name);
        String pinyin1 = PinyinUtil.getPinyin1(pinyinArr);
        String pinyin2 = PinyinUtil.getPinyin2(pinyinArr);
        String sortName = PinyinUtil.getSortName(pinyinArr, name);
        if (sortName == null) {
            sortName = "";
        }

        // The T9 keys are derived from the two pinyin forms, not from the name itself.
        String t91 = PinyinT9Utils.toT9(pinyin1);
        String t92 = PinyinT9Utils.toT9(pinyin2);
        String searchPinyin = PinyinUtil.getSearchPinyin(context, name);
        if (t91 == null) {
            t91 = "";
        }
        if (t92 == null) {
            t92 = "";
        }

        if (searchPinyin == null) {
            searchPinyin = "";
        }

        stat.bindString(paramIndicator++, pinyin1);
        stat.bindString(paramIndicator++, pinyin2);
        stat.bindString(paramIndicator++, t91);
        stat.bindString(paramIndicator++, t92);
        stat.bindString(paramIndicator++, sortName);
        stat.bindString(paramIndicator++, searchPinyin);

        BaseLogger.info(TAG, "updatePinyinByName# name:" + name
                + String.format(
                        "pinyin1:%s, pinyin2:%s, t91:%s, t92:%s, sortName:%s, searchPinyin:%s",
                        pinyin1, pinyin2, t91, t92, sortName, searchPinyin));

        return paramIndicator;
    }

    /**
     * The SET columns are listed in the same order that bindPinyinArgs binds its six values. The
     * statement is compiled on every call, inside the caller's transaction.
     */
    private static void updateNamePinyin(Context context, SQLiteDatabase db, int uid,
            String name) {
        String sql = String.format("UPDATE %s SET %s=?, %s=?, %s=?, %s=?, %s=?, %s=? WHERE %s=?",
                "contacts_info",
                "pinyin1",
                "pinyin2",
                "name_t91",
                "name_t92",
                "sort_pinyin_name",
                "search_pinyin",
                "uid");
        SQLiteStatement stat = db.compileStatement(sql);
        int paramIndicator = 1;
        paramIndicator = bindPinyinArgs(context, stat, name, paramIndicator);
        // The uid fills the WHERE placeholder, index 7 after the six pinyin values.
        stat.bindLong(paramIndicator, uid);
        stat.execute();
    }

    /**
     * Same as updateNamePinyin, but writes the remark's keys into the remark_ columns.
     */
    private static void updateRemarkPinyin(Context context, SQLiteDatabase db, int uid,
            String remark) {
        int paramIndicator = 1;
        String sql = String.format("UPDATE %s SET %s=?, %s=?, %s=?, %s=?, %s=?, %s=? WHERE %s=?",
                "contacts_info",
                "remark_pinyin1",
                "remark_pinyin2",
                "remark_t91",
                "remark_t92",
                "sort_pinyin_remark",
                "search_remark_pinyin",
                "uid");
        SQLiteStatement stat = db.compileStatement(sql);
        paramIndicator = bindPinyinArgs(context, stat, remark, paramIndicator);
        stat.bindLong(paramIndicator, uid);
        stat.execute();
    }

    /**
     * @return 未保存到本地的用户；
     */
    public static List<Integer> filterMissingUids(Context ctx, Collection<Integer> uids) {
        // uids must not be null, since it is iterated with no check. Each uid is put in single
        // quotes inside the IN list.
        StringBuilder selectionBuilder = new StringBuilder();
        selectionBuilder.append("uid").append(" IN (");
        int i = 0;
        for (Integer uid : uids) {
            selectionBuilder.append("'").append(uid).append("'");
            i++;
            if (i < uids.size()) {
                selectionBuilder.append(",");
            }
        }
        selectionBuilder.append(")");

        Cursor cursor = ctx.getContentResolver().query(ContactInfoUris.contactsInfo,
                new String[] {
                    "uid"
                },
                selectionBuilder.toString(),
                null,
                null);

        HashSet<Integer> tempSet = new HashSet<Integer>();
        // If reading the cursor throws, the stack trace is printed and the rows read so far still
        // count. Any uid not yet read is then reported as missing.
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    int uidIdx = cursor.getColumnIndex("uid");
                    do {
                        tempSet.add(cursor.getInt(uidIdx));
                    } while (cursor.moveToNext());
                }
                cursor.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Walks the input, not the found set, so input order and duplicates are kept. For [1, 2,
        // 3, 1] with only uid 2 stored, the result is [1, 3, 1].
        List<Integer> result = new ArrayList<Integer>(uids.size());
        for (Integer uid : uids) {
            if (!tempSet.contains(uid)) {
                result.add(uid);
            }
        }
        return result;
    }

    /**
     * Returns null for a null context and an empty map when the query gives no cursor. Otherwise
     * it maps each uid from the allNovipUids URI to its vip_expire_date.
     */
    public static HashMap<Integer, Integer> getVipExpireDates(Context context) {
        HashMap<Integer, Integer> result = null;
        if (context == null) {
            return result;
        }
        result = new HashMap<Integer, Integer>();
        Cursor c = context.getContentResolver().query(ContactUris.allNovipUids, null, null, null,
                null);
        if (c != null) {
            int uidIndex = c.getColumnIndex("uid");
            int expireDateIndex = c.getColumnIndex("vip_expire_date");
            while (c.moveToNext()) {
                int uid = c.getInt(uidIndex);
                int expireDate = c.getInt(expireDateIndex);
                result.put(uid, expireDate);
            }
            c.close();
        }
        return result;
    }

    /**
     * Writes VIP flag and expiry for each uid through the vipsUpdate URI, then tells in-process
     * listeners. The broadcast is sent whatever bulkInsert returns.
     */
    public static void saveVipInfos(Context context, Map<Integer, VIPUserInfo> infoMap) {
        if (context == null || infoMap == null || infoMap.isEmpty()) {
            return;
        }
        int size = infoMap.size();

        // The three arrays are parallel: index i describes the same map entry in each of them, in
        // the map's iteration order.
        int[] array_uid = new int[size];
        boolean[] array_vip_flag = new boolean[size];
        int[] array_vip_expireDate = new int[size];

        ContentValues[] values = new ContentValues[size];
        int i = 0;
        for (Map.Entry<Integer, VIPUserInfo> entry : infoMap.entrySet()) {
            ContentValues cv = new ContentValues();
            cv.put("uid", entry.getKey());
            cv.put("vip", entry.getValue().vipFlag);
            cv.put("vip_expire_date", entry.getValue().expireDate);

            array_uid[i] = entry.getKey();
            // The stored vip value is the raw flag, while the broadcast carries true only when the
            // flag is exactly 1.
            array_vip_flag[i] = entry.getValue().vipFlag == 1;
            array_vip_expireDate[i] = entry.getValue().expireDate;

            values[i] = cv;
            i++;
        }
        context.getContentResolver().bulkInsert(ContactUris.vipsUpdate, values);
         // LocalBroadcastManager delivers the intent only to receivers registered in this process.
         Intent intent = new Intent("com.yy.yymeet.action.NOTIFY_VIP_INFO_CHANGED");
         intent.putExtra("key_vip_uid", array_uid);
         intent.putExtra("key_vip_state", array_vip_flag);
         intent.putExtra("key_vip_expire", array_vip_expireDate);
         LocalBroadcastManager.getInstance(context).sendBroadcast(intent);

    }

    /**
     * Overwrites buddy_to_me_mask for the uid with AddBuddyFlags.getDefaultMask(false) and returns
     * the number of rows updated. The result is 0 when no row exists.
     */
    public static int resetBuddyMask(Context context, int uid) {
        ContentValues cv = new ContentValues();
        cv.put("buddy_to_me_mask", AddBuddyFlags.getDefaultMask(false));
        int ret = context.getContentResolver().update(
                        ContactInfoUris.contactsInfo,
                        cv,
                        "uid=?",
                        new String[] { String.valueOf(uid) });
        // Masking with 0xffffffffL logs the uid as unsigned, so uid -1 appears as 4294967295.
        BaseLogger.debug(TAG, "buddy#setDefaultMask uid:" + (0xffffffffL & uid) + " ret:" + ret);
        return ret;
    }
}
