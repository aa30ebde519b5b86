/*
 * Reads and writes the tables behind ContactProvider: the contacts table (friend flag, name,
 * phone, remark and their pinyin and T9 search columns), the contactsInfo table (blocked and
 * report state) and a list of excluded contact names. Writes to contacts use a bulkInsert flagged
 * as insert-or-replace, one batched applyBatch, or plain updates keyed by uid. Blocked-state
 * changes are sent as bulkInsert rows to contactsInfo carrying a
 * "__sql_black_transaction_update__" flag, and the provider decides how each row is applied. Reads
 * turn cursor rows into ContactStruct or collect uid sets, and profile lookups are handed to
 * ContactInfoUtils.
 */
package com.yy.iheima.content;

import android.annotation.SuppressLint;
import android.content.ContentProviderOperation;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.database.SQLException;
import android.net.Uri;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import com.yy.iheima.contacts.ContactInfoStruct;
import com.yy.iheima.contacts.ContactStruct;
import com.yy.sdk.util.BaseLogger;
import com.yy.iheima.util.PinyinT9Utils;
import com.yy.iheima.util.PinyinUtil;
import com.yy.yymeet.content.ContactProvider;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Vector;

@SuppressLint("UseSparseArrays")
public class ContactDao {

    /**
     * Allocates a fresh ContactStruct and fills it, so the cursor must already sit on a row.
     */
    public static ContactStruct contactFromCursor(Cursor cursor) {
        ContactStruct contactStruct = new ContactStruct();
        fillContactFromCursor(cursor, contactStruct);
        return contactStruct;
    }

    /**
     * Copies six columns of the current row into an existing struct, with "pinyin1" filling
     * pinyin. A projection missing any of these columns gives index -1.
     */
    public static void fillContactFromCursor(Cursor cursor, ContactStruct contactStruct) {
        contactStruct.phone = cursor.getString(cursor.getColumnIndex("phone"));
        contactStruct.pinyin = cursor.getString(cursor.getColumnIndex("pinyin1"));
        contactStruct.name = cursor.getString(cursor.getColumnIndex("name"));
        contactStruct.uid = cursor.getInt(cursor.getColumnIndex("uid"));
        contactStruct.blocked = cursor.getInt(cursor.getColumnIndex("blocked"));
        contactStruct.remark = cursor.getString(cursor.getColumnIndex("remark"));
    }

    /**
     * Queries contactsPrefix with the uid appended as the id and returns the first row. It returns
     * null when there is no cursor or no row, and unlike most methods here it does not check
     * context for null.
     */
    public static ContactStruct getContact(Context context, int uid) {
        Uri uri = ContentUris.withAppendedId(
                ContactProvider.ContactUris.contactsPrefix, uid);
        Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
        ContactStruct contact = null;
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                contact = contactFromCursor(cursor);
            }
            cursor.close();
        }
        return contact;
    }

    /**
     * Clears the friend flag and nulls the remark together with every column derived from it, so a
     * stale remark pinyin or T9 key can no longer match a search. It returns true only if the
     * update touched a row. An SQLException is caught and printed, which leaves ret at -1 and the
     * result false.
     */
    public static boolean markNotFriend(Context context, int uid) {
        int ret = -1;
        try {
            ContentValues values = new ContentValues();
            values.put("friend", 0);
            values.putNull("remark");
            values.putNull("remark_pinyin1");
            values.putNull("remark_pinyin2");
            values.putNull("search_remark_pinyin");
            values.putNull("remark_t91");
            values.putNull("remark_t92");
            values.putNull("sort_pinyin_remark");
            ret = context.getContentResolver().update(ContactProvider.ContactUris.contacts,
                    values, "uid=?", new String[] {
                        String.valueOf(uid)
                    });
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return ret <= 0 ? false : true;
    }

    /**
     * Collects the uid of each row with friend=1. It returns an empty set, never null, when
     * nothing matches or the cursor is null.
     */
    public static HashSet<Integer> getFriendUids(Context context) {
        Cursor c = context.getContentResolver().query(ContactProvider.ContactUris.contacts,
                new String[] {
                    "uid"
                }, "friend=1", null, null);
        HashSet<Integer> friend = new HashSet<Integer>();
        if (c != null && c.moveToFirst()) {

            // The projection holds only uid, so its index is looked up once before the loop.
            int idx = c.getColumnIndex("uid");
            do {
                friend.add(c.getInt(idx));
            } while (c.moveToNext());
        }
        if (c != null) {
            c.close();
        }
        return friend;
    }

    /**
     * Upserts each struct as a friend row, with friend forced to 1, in one bulkInsert; a null or
     * empty collection does nothing. If the provider reports fewer rows than were sent, e.g. 8 of
     * 10, an error is logged and nothing is retried.
     */
    public static void addOrUpdateContacts(Context context,
            Collection<ContactStruct> contactInfoStructs) {
        if (contactInfoStructs != null && !contactInfoStructs.isEmpty()) {
            int cnt = contactInfoStructs.size();
            int i = 0;
            ContentValues[] vls = new ContentValues[cnt];
            for (ContactStruct cs : contactInfoStructs) {
                ContentValues cv = new ContentValues();
                cv.put("uid", cs.uid);
                cv.put("name", cs.name);
                cv.put("phone", cs.phone);
                cv.put("blocked", cs.blocked);
                cv.put("remark", cs.remark);
                cv.put("friend", 1);
                cv.put("friend_src", cs.friendSrc);
                cv.put("__sql_insert_or_replace__", true);
                vls[i++] = cv;
            }
            int act;
            if ((act = context.getContentResolver()
                    .bulkInsert(ContactProvider.ContactUris.contacts, vls)) != cnt) {
                Log.e("yymeet-database", "addOrUpdateContacts partial failed, succ:" + act
                        + ",total:" + cnt);
            }
        }
    }

    /**
     * Common write path for both blocked-state methods: it skips a null context or a null or empty
     * array, and otherwise sends one bulkInsert to contactsInfo.
     */
    public static void insertValues(Context context, ContentValues[] values) {
        if (context != null && values != null && values.length > 0) {
            context.getContentResolver().bulkInsert(
                    ContactProvider.ContactInfoUris.contactsInfo, values);
        }
    }

    /**
     * Writes the same blocked value for every given uid: a state byte of 1 maps to 1, and any
     * other byte maps to 0. A null or empty vector writes nothing.
     */
    public static void updateBlockedState(Context context, Vector<Integer> uids, byte state) {
        if (context == null) {
            return;
        }
        List<Integer> ids = new ArrayList<Integer>();
        if (uids != null && uids.size() > 0) {
            for (int uid : uids) {
                ids.add(uid);
            }

            int bState = (state == 1 ? 1 : 0);
            ContentValues[] contentValues = new ContentValues[ids.size()];
            for (int i = 0; i < ids.size(); i++) {
                int id = ids.get(i);
                ContentValues values = new ContentValues();
                values.put("__sql_black_transaction_update__", true);
                values.put("uid", id);
                values.put("blocked", bState);
                contentValues[i] = values;
            }

            insertValues(context, contentValues);
        }
    }

    /**
     * Writes blocked=1 for each uid in blackUids and blocked=0 for uids found only in adminUids. A
     * uid in both lists gets two rows, both 1, because state depends only on blackUids membership.
     * Example: black [3] and admin [3, 7] give rows (3,1), (3,1), (7,0). With both lists null or
     * empty the array is empty and insertValues skips the write.
     */
    public static void updateBlockedByLists(Context context, Vector<Integer> blackUids,
            Vector<Integer> adminUids) {
        if (context == null) {
            return;
        }
        List<Integer> ids = new ArrayList<Integer>();
        if (blackUids != null && blackUids.size() > 0) {
            for (int uid : blackUids) {
                ids.add(uid);
            }
        }
        if (adminUids != null && adminUids.size() > 0) {
            for (int uid : adminUids) {
                ids.add(uid);
            }
        }
        ContentValues[] contentValues = new ContentValues[ids.size()];
        for (int i = 0; i < ids.size(); i++) {
            int id = ids.get(i);
            int state = 0;
            if (blackUids != null && blackUids.contains(id)) {
                state = 1;
            }
            ContentValues values = new ContentValues();
            values.put("__sql_black_transaction_update__", true);
            values.put("uid", id);
            values.put("blocked", state);
            contentValues[i] = values;
        }

        insertValues(context, contentValues);
    }

    /**
     * Reads uids from contactsInfo with blocked bound as "1". It returns null only for a null
     * context, and otherwise a possibly empty set.
     */
    public static HashSet<Integer> getBlockedUids(Context context) {
        if (context == null) {
            return null;
        }
        Cursor c = context.getContentResolver().query(
                ContactProvider.ContactInfoUris.contactsInfo, new String[] {
                    "uid"
                }, "blocked = ?", new String[] {
                    String.valueOf(1)
                }, null);

        HashSet<Integer> ids = new HashSet<Integer>();
        if (c != null) {
            while (c.moveToNext()) {
                int id = c.getInt(c.getColumnIndex("uid"));
                ids.add(id);
            }
            c.close();
        }

        return ids;
    }

    /**
     * Returns true when at least one contacts row has this uid and blocked=1, and treats a null
     * cursor as not blocked. The query goes to the contacts uri, while getBlockedUids and the
     * blocked-state writers use contactsInfo.
     */
    public static boolean isBlocked(Context context, int uid) {
        if (context == null) {
            return false;
        }
        Cursor c = context.getContentResolver().query(
                ContactProvider.ContactUris.contacts, null, "uid = ? AND blocked = ?", new String[] {
                        String.valueOf(uid), String.valueOf(1)
                }, null);
        boolean blocked = false;
        if (c != null) {
            blocked = c.moveToFirst();
            c.close();
        }
        return blocked;
    }

    /**
     * Builds one update per struct, addressed by its uid in the uri, and applies them all in a
     * single applyBatch on the contact authority. name, phone and remark are always written, even
     * when null. The derived pinyin, initials, T9 and sort-key columns are written only for a
     * non-null value; when a value is null they are left out of the update and keep what is
     * stored.
     */
    public static void updateContactsWithPinyin(Context context,
            List<ContactStruct> contactInfoStructs) {
        if (contactInfoStructs == null || contactInfoStructs.isEmpty()) {
            return;
        }

        ArrayList<ContentProviderOperation> cpos = new ArrayList<ContentProviderOperation>();
        for (ContactStruct cs : contactInfoStructs) {
            ContentProviderOperation.Builder builder = ContentProviderOperation.newUpdate(
                    ContentUris.withAppendedId(ContactProvider.ContactUris.contactsPrefix, cs.uid));

            builder.withValue("name", cs.name);
            builder.withValue("phone", cs.phone);
            builder.withValue("remark", cs.remark);

            if (cs.name != null) {
                // The same split syllables feed the full pinyin, the initials and the sort key,
                // and the T9 keys are made from those pinyin strings rather than from the raw
                // name.
                String[] names = PinyinUtil.splitToPinyin(context, cs.name);
                String pinyin = PinyinUtil.getFullPinyin(names);
                String abbr = PinyinUtil.getPinyinInitials(names);
                String sortKey = PinyinUtil.getSortKey(names, cs.name);
                builder.withValue("pinyin1", pinyin);
                builder.withValue("pinyin2", abbr);
                builder.withValue("name_t91", PinyinT9Utils.toT9Key(pinyin));
                builder.withValue("name_t92", PinyinT9Utils.toT9Key(abbr));
                builder.withValue("sort_pinyin_name", sortKey);
            }
            if (cs.remark != null) {
                String[] names = PinyinUtil.splitToPinyin(context, cs.remark);
                String pinyin = PinyinUtil.getFullPinyin(names);
                String abbr = PinyinUtil.getPinyinInitials(names);
                String sortKey = PinyinUtil.getSortKey(names, cs.remark);
                builder.withValue("remark_pinyin1", pinyin);
                builder.withValue("remark_pinyin2", abbr);
                builder.withValue("remark_t91", PinyinT9Utils.toT9Key(pinyin));
                builder.withValue("remark_t92", PinyinT9Utils.toT9Key(abbr));
                builder.withValue("sort_pinyin_remark", sortKey);
            }
            cpos.add(builder.build());
        }
        // Remote and operation failures are only printed, so the caller cannot tell whether the
        // batch was applied.
        try {
            context.getContentResolver().applyBatch("com.yy.yymeet.provider.contact",
                    cpos);
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (OperationApplicationException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets friend=0 for every uid in the collection with one update. The uids are written into the
     * IN clause as literals, e.g. {4, 8} gives "uid IN (4,8)", and the (int) cast throws on a null
     * element.
     */
    public static void clearFriendFlagByUids(Context context, Collection<Integer> uids) {
        if (uids == null || uids.isEmpty()) {
            return;
        }
        StringBuilder clauseBuilder = new StringBuilder().append("uid IN (");
        int count = uids.size();
        int i = 0;
        for (Integer uid : uids) {
            clauseBuilder.append((int) uid);
            i++;
            // A comma goes only between items, so the list never ends with one.
            if (i < count) {
                clauseBuilder.append(",");
            }
        }
        StringBuilder stringBuilder = clauseBuilder.append(")");
        ContentValues flagVal = new ContentValues();
        flagVal.put("friend", 0);
        context.getContentResolver().update(ContactProvider.ContactUris.contacts, flagVal,
                stringBuilder.toString(), null);
    }

    /**
     * Changes only the remark column, without recomputing the remark pinyin and T9 columns as
     * updateContactsWithPinyin does. Context must be non-null.
     */
    public static void updateRemark(Context context, int uid, String remark) {
        ContentValues cv = new ContentValues();
        cv.put("remark", remark);
        context.getContentResolver().update(ContactProvider.ContactUris.contacts, cv, "uid=" + uid,
                null);
    }

    /**
     * With clear true the excluded list is replaced, and with clear false the names are appended.
     * An empty names array with clear true simply empties the table.
     */
    public static void updateExcludedContacts(Context context, String[] names, boolean clear) {
        if (context == null || names == null) {
            BaseLogger.warn("ContactUtils", "bad params: context:" + (context != null) + " names:" + (names != null));
            return;
        }
        //clear the existing data
        if (clear) {
            int result = context.getContentResolver().delete(
                    ContactProvider.ContactUris.excludedContacts, null, null);
            BaseLogger.debug("ContactUtils", "remove excluded contacts:" + result);
        }

        //insert new data
        if (names.length > 0) {
            List<ContentValues> valueses = new ArrayList<ContentValues>();
            for (String s : names) {
                // Null and empty names are skipped, so fewer rows than names.length can be
                // inserted.
                if (!TextUtils.isEmpty(s)) {
                    ContentValues item = new ContentValues();
                    item.put("contact_name", s);
                    valueses.add(item);
                }
            }
            // If every name was skipped the array is empty, and bulkInsert is still called with no
            // rows.
            ContentValues[] array = valueses.toArray(new ContentValues[valueses.size()]);
            int result = context.getContentResolver().bulkInsert(
                    ContactProvider.ContactUris.excludedContacts, array);
            BaseLogger.debug("ContactUtils", "update excluded contacts:" + result);
        }
    }

    /**
     * Returns the stored non-empty names, with duplicates removed. Any exception is printed and
     * the names read so far are returned, and the cursor is closed in finally either way.
     */
    public static Set<String> getExcludedContactNames(Context context) {
        Cursor c = null;
        Set<String> names = new HashSet<String>();
        try {
            c = context.getContentResolver().query(
                    ContactProvider.ContactUris.excludedContacts, null, null, null, null);
            if (c != null) {
                int columnName = c.getColumnIndex("contact_name");
                while (c.moveToNext()) {
                    String n = c.getString(columnName);
                    if (!TextUtils.isEmpty(n)) {
                        names.add(n);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return names;
    }

    /**
     * Returns true when some row's contact_name equals name exactly. The name goes in as a bound
     * selection argument, held in the array called projection. A null context, an empty name or
     * any exception gives false.
     */
    public static boolean isExcludedContact(Context context, String name) {
        if (context == null || TextUtils.isEmpty(name)) {
            return false;
        }
        Cursor c = null;
        boolean isExcluded = false;
        try {
            String[] projection = {name};
            c = context.getContentResolver().query(
                    ContactProvider.ContactUris.excludedContacts, null, "contact_name=?",
                    projection, null);
            isExcluded = c != null && c.getCount() > 0;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return isExcluded;
    }

    // ---- The user's profile row (contacts_info) as the screens ask for it by uid.

    public static ContactInfoStruct getContactInfo(Context context, int uid) {
        // getContactInfo, getContactByUid and queryContact all end in the same ContactInfoUtils
        // lookup by uid.
        return ContactInfoUtils.contactInfoByUid(context, uid);
    }

    public static ContactInfoStruct getContactByUid(Context context, Integer uid) {
        // A null Integer is turned into a null result here, before it would be unboxed.
        return uid == null ? null : ContactInfoUtils.contactInfoByUid(context, uid);
    }

    public static ContactInfoStruct queryContact(Context context, int uid) {
        return ContactInfoUtils.contactInfoByUid(context, uid);
    }

    public static String getAvatarUrl(Context context, int uid) {
        return ContactInfoUtils.getHeadIconUrl(context, uid);
    }

    /** The uids of the user's friends. */
    public static List<Integer> queryUids(Context context) {
        // getFriendUids never returns null, so the copy needs no check. The order is the hash
        // set's iteration order, not a sort.
        return new ArrayList<Integer>(getFriendUids(context));
    }

    /** Stores why the user reported this contact (the reason's index). */
    public static void setReportReason(Context context, int uid, int reason) {
        // Writes the reason into the report column of the contactsInfo row for this uid and does
        // not check how many rows changed.
        ContentValues values = new ContentValues();
        values.put("report", reason);
        context.getContentResolver().update(ContactProvider.ContactInfoUris.contactsInfo, values, "uid=?",
                new String[] { String.valueOf(uid) });
    }
}
