/*
 * Matches phone numbers against the local phone book table with one SQL template. The query
 * returns one row per distinct formatted number that is in a given set and is not the user's own
 * phone. countPhoneBookMatches returns how many rows match the friend phones. queryPhoneNumbers
 * returns the matching numbers themselves. refreshStrangerPhones takes a snapshot of the friend
 * phones and posts a StrangerPhoneCheck that uses queryPhoneNumbers.
 */
package com.yy.iheima.community;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.yy.iheima.content.db.DatabaseHelper;
import com.yy.iheima.contacts.cache.ContactPool;
import com.yy.sdk.util.ThreadUtil;

import java.util.HashSet;
import java.util.Set;

public class PhoneBookQuery {
    private static final String TABLE_CONTACTS = "sub_phonebook";
    /**
     * The placeholders, in order, are the table name, a comma-separated list of quoted phones for
     * IN, and the quoted own phone. GROUP BY phone turns duplicate rows for one number into a
     * single row.
     */
    private static final String CONTACTS_QUERY = " SELECT _id, contact_id, NULL AS uid, name, format_phone AS phone, 1 AS type, pinyin1 AS pinyin, sort_pinyin_name as sort_name  FROM %s WHERE format_phone IN (%s) AND format_phone IS NOT %s AND linked_raw_contact_id = raw_contact_id GROUP BY phone";

    /**
     * Returns the SQL literal NULL for a null value and an escaped, single-quoted literal
     * otherwise, so O'Neil becomes 'O''Neil'.
     */
    private static String quoteSql(String value) {
        return value == null ? "NULL" : DatabaseUtils.sqlEscapeString(value);
    }

    /**
     * Returns 0 when there is no database or the query throws. Otherwise it returns the row count,
     * which is the number of distinct matching numbers.
     */
    public static int countPhoneBookMatches(Context ctx) {
        DatabaseHelper.init(ctx);
        SQLiteDatabase database = DatabaseHelper.getDatabase();
        if (database == null) {
            return 0;
        }
        Set<String> friendPhones = ContactPool.getInstance().getFriendPhones();
        StringBuilder buffer = new StringBuilder();
        if (null != friendPhones && !friendPhones.isEmpty()) {
            for (String phone : friendPhones) {
                buffer.append(quoteSql(phone)).append(',');
            }

            // Deletes the trailing comma. For phones {"1","2"} the list becomes '1','2'.
            buffer.deleteCharAt(buffer.length() - 1);
        }

        String myPhone = ContactPool.getInstance().getSelfPhone();
        // If the own phone is null, the clause reads "format_phone IS NOT NULL", so the only rows
        // left out are those without a formatted phone.
        String query = String.format(CONTACTS_QUERY, TABLE_CONTACTS, buffer.toString(),
                quoteSql(myPhone));
        Cursor cursor = null;
        int count = 0;
        try {
            cursor = database.rawQuery(query, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (cursor != null) {
            count = cursor.getCount();
        }

        if (null != cursor) {
            cursor.close();
        }
        return count;
    }

    /**
     * Returns null only when there is no database, and StrangerPhoneCheck relies on that to skip.
     * An OutOfMemoryError while building the query, or a failed query, gives an empty or partial
     * set instead. Empty phone values are not added.
     */
    public static Set<String> queryPhoneNumbers(Context ctx, Set<String> phones) {
        DatabaseHelper.init(ctx);
        SQLiteDatabase database = DatabaseHelper.getDatabase();
        if (database == null) {
            return null;
        }

        Set<String> strings = new HashSet<String>();
        String query;
        try {
            StringBuilder buffer = new StringBuilder();
            if (null != phones && !phones.isEmpty()) {
                for (String phone : phones) {
                    buffer.append(quoteSql(phone)).append(',');
                }
                buffer.deleteCharAt(buffer.length() - 1);
            }

            String myPhone = ContactPool.getInstance().getSelfPhone();
            query = String.format(CONTACTS_QUERY, TABLE_CONTACTS, buffer.toString(),
                    quoteSql(myPhone));
        } catch (OutOfMemoryError oom) {
            oom.printStackTrace();
            return strings;
        }
        Cursor cursor = null;
        try {
            cursor = database.rawQuery(query, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (cursor != null) {
            int index = -1;
            index = cursor.getColumnIndex("phone");
            while (cursor.moveToNext()) {
                String contact = cursor.getString(index);
                if (!TextUtils.isEmpty(contact)) {
                    strings.add(contact);
                }
            }
            cursor.close();
        }

        return strings;
    }

    /**
     * The friend phones are read now, on the calling thread. The phone book lookup and the
     * preference updates run later, in StrangerPhoneCheck on the main handler.
     */
    public static void refreshStrangerPhones() {
        Set<String> phones = ContactPool.getInstance().getFriendPhones();
        ThreadUtil.getMainHandler().post(new StrangerPhoneCheck(phones));
    }
}
