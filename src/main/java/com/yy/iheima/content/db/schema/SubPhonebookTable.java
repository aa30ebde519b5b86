/*
 * Creates and migrates sub_phonebook, a local table of phonebook entries with name pinyin,
 * t91/t92, formatted-phone and raw-contact link columns. upgradeTable picks one of three paths by
 * old version. Below 9 it creates the table, from 9 to 18 it drops and recreates it, and from 19
 * on it adds columns step by step, running the sort-pinyin and version-39 data passes. When a path
 * sets needRefresh, the table is emptied at the end, and the PhonebookSyncher singleton is
 * attached and starts observing.
 */
package com.yy.iheima.content.db.schema;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.provider.BaseColumns;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.yy.iheima.contacts.cache.ContactSplitter;
import com.yy.iheima.contacts.cache.PhonebookSyncher;
import com.yy.iheima.contacts.cache.StrangerPuller;
import com.yy.sdk.util.BaseLogger;
import com.yy.iheima.util.PinyinUtil;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class SubPhonebookTable implements BaseColumns {

    /**
     * The %s placeholders are filled in order: the table name, then 24 column names, each matching
     * the type at the same position. Adding a column means editing both lists in the same slot.
     */
    public static void createTable(SQLiteDatabase database) {
        database.execSQL(String.format("CREATE TABLE %s (" +
                "%s INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "%s INTEGER, " +
                "%s INTEGER, " +
                "%s TEXT, " +
                "%s TEXT, " +
                "%s TEXT, " +
                "%s TEXT, " +
                "%s TEXT, " +
                "%s TEXT, " +
                "%s TEXT, " +
                "%s TEXT, " +
                "%s TEXT, " +
                "%s TEXT, " +
                "%s TEXT, " +
                "%s INTEGER, " +
                "%s TEXT, " +
                "%s INTEGER, " +
                "%s INTEGER, " +
                "%s TEXT ," +
                "%s TEXT ," +
                "%s INTEGER ," +
                "%s INTEGER ," +
                "%s INTEGER," +
                "%s INTEGER DEFAULT 0" +
                ");", "sub_phonebook", "_id", "data_id", "contact_id", "name", "pinyin1", "pinyin2", "t91", "t92",
                "phone", "format_phone", "phone_type", "phone_type_label", "company", "position", "version", "lookup_key",
                "raw_contact_id", "linked_raw_contact_id", "sort_pinyin_name", "search_pinyin", "hasShown", "uid",
                "linked_primary_data_id", "starred"
              ));
        // Five indexes: t91/t92 with phone and format_phone, name with pinyin1 and pinyin2,
        // format_phone alone, raw_contact_id, and contact_id with format_phone.
        database.execSQL(String.format("CREATE INDEX sub_phonebook_filter_index ON %s (%s, %s, %s, %s)",
                "sub_phonebook", "t91", "t92", "phone", "format_phone"));
        database.execSQL(String.format("CREATE INDEX sub_phonebook_search_index ON %s (%s, %s, %s)", "sub_phonebook", "name", "pinyin1", "pinyin2"));
        database.execSQL(String.format("CREATE INDEX sub_phonebook_query_index ON %s (%s)", "sub_phonebook", "format_phone"));
        database.execSQL(String.format("CREATE INDEX sub_phonebook_agg_index ON %s (%s)", "sub_phonebook", "raw_contact_id"));
        database.execSQL(String.format("CREATE INDEX sub_phonebook_contact_phone_index ON %s  (%s, %s)",
                "sub_phonebook", "contact_id", "format_phone"));
    }

    public static void upgradeTable(Context context, SQLiteDatabase database, int oldVersion, int newVersion) {
        // Set by the branches below, but acted on only after them, once the table has its final
        // shape.
        boolean needRefresh = false;
        if (oldVersion < 9) {
            createTable(database);
            needRefresh = true;
        } else if (oldVersion < 19) {
            // Only an upgrade from exactly 18 also deletes, through the system contacts provider,
            // every raw contact whose ACCOUNT_TYPE equals the given value; versions 9 to 17 skip
            // this.
            if (oldVersion == 18) {
                context.getContentResolver().delete(ContactsContract.RawContacts.CONTENT_URI,
                        ContactsContract.RawContacts.ACCOUNT_TYPE + " = ?", new String[] { "com.yy.yymeet.contact" });
            }
            // If the drop or the create throws, the error is logged and needRefresh stays false,
            // so no refresh runs for that upgrade.
            try {
                database.execSQL("DROP TABLE sub_phonebook");
                createTable(database);
                needRefresh = true;
            } catch (Exception e) {
                BaseLogger.error("SubPhonebookTable", e.getMessage());
            }
        } else {
            // Steps are cumulative. For example, from 24 the table gains linked_raw_contact_id,
            // sort_pinyin_name, hasShown, search_pinyin, uid, linked_primary_data_id and starred,
            // and the under-25 step sets needRefresh.
            if (oldVersion < 20) {
                database.execSQL("ALTER TABLE sub_phonebook ADD COLUMN raw_contact_id INTEGER");
                needRefresh = true;
            }

            if (oldVersion < 25) {
                database.execSQL("ALTER TABLE sub_phonebook ADD COLUMN linked_raw_contact_id INTEGER");
                needRefresh = true;
            }

            if (oldVersion < 26) {
                // The column is added before updatePinyinNames writes to it. When needRefresh is
                // already set, the rows filled here are deleted again by refreshContacts.
                database.execSQL("ALTER TABLE sub_phonebook ADD COLUMN sort_pinyin_name TEXT");
                updatePinyinNames(context, database);
            }

            if (oldVersion < 30) {
                database.execSQL("ALTER TABLE sub_phonebook ADD COLUMN hasShown INTEGER");
            }

            if (oldVersion < 34) {
                database.execSQL("ALTER TABLE sub_phonebook ADD COLUMN search_pinyin TEXT");
            }
            if (oldVersion < 39) {
                database.execSQL("ALTER TABLE sub_phonebook ADD COLUMN uid TEXT");
                database.execSQL("ALTER TABLE sub_phonebook ADD COLUMN linked_primary_data_id TEXT");
                // Runs right after the two ALTERs and reads contact_id and format_phone from the
                // rows that still exist at this point.
                migrateToV39(database);
            }
            if(oldVersion < 47){
                database.execSQL("ALTER TABLE sub_phonebook ADD COLUMN starred INTEGER DEFAULT 0");
            }
        }

        // Sync the phonebook here
        if (needRefresh) {
            refreshContacts(context, database);
        }
    }
    
    private static void refreshContacts(Context context, SQLiteDatabase database) {
        // The delete comes first, so the syncher is attached and started against an empty table.
        clearTable(database);
        PhonebookSyncher.getInstance().attach(context);
        PhonebookSyncher.getInstance().startObserving();
    }

    private static void clearTable(SQLiteDatabase database) {
        // A null whereClause deletes every row but keeps the table and its indexes.
        database.delete("sub_phonebook", null, null);
    }

    // Fill sort pinyin names in the entire table
    private static void updatePinyinNames(Context context, SQLiteDatabase database) {
        // Keyed by _id. Rows with a NULL name are skipped and keep a NULL sort_pinyin_name. A null
        // result from toSortPinyin is stored as an empty string, because bindString does not
        // accept null.
        Map<Integer, String> updateMap = new HashMap<Integer, String>();

        Cursor c = database.query("sub_phonebook", new String[] { "_id", "name" }, null, null, null,
                null, null);
        if (c != null) {
            while (c.moveToNext()) {
                updateMap.put(c.getInt(0), c.getString(1));
            }
            c.close();
        }

        if (!updateMap.isEmpty()) {
            SQLiteStatement realUpdate = database
                    .compileStatement("UPDATE sub_phonebook"
                            + " SET sort_pinyin_name = ? "
                            + " WHERE _id = ? ");

            String name;
            String sortedPinyinName;

            for (Map.Entry<Integer, String> e : updateMap.entrySet()) {
                name = e.getValue();

                if (name != null) {
                    sortedPinyinName = PinyinUtil.toSortPinyin(
                            PinyinUtil.getPinyinArray(context, name), name);
                    if (sortedPinyinName == null) {
                        sortedPinyinName = "";
                    }
                    realUpdate.bindString(1, sortedPinyinName);
                    realUpdate.bindLong(2, e.getKey());
                    realUpdate.execute();
                }
            }
        }
    }
    
    /**
     * Collects every distinct contact_id and every non-empty format_phone, then passes the ids to
     * ContactSplitter.splitContacts and afterwards the phones to StrangerPuller.pullForeground.
     * Exceptions from reading or from either call are logged, not rethrown, so upgradeTable
     * carries on, and the cursor is closed in finally either way.
     */
    private static void migrateToV39(SQLiteDatabase database) {
        // A null database is logged and the method returns without doing anything.
        if (database == null) {
            BaseLogger.error("SubPhonebookTable", "[sub_phonebook]updateDatasToV39. database is null!");
            return;
        }

        Cursor cursor = database.rawQuery("select contact_id, format_phone from sub_phonebook", null);
        if (cursor != null) {
            Set<Long> contactIds = new HashSet<Long>();
            Set<String> phoneSet = new HashSet<String>();

            try {
                long contactId = 0;
                String phone = null;

                while (cursor.moveToNext()) {
                    contactId = cursor.getLong(0);
                    phone = cursor.getString(1);

                    contactIds.add(contactId);
                    // The sets drop duplicates. Empty and NULL phones are left out, while every
                    // contact id read is kept.
                    if (!TextUtils.isEmpty(phone)) {
                        phoneSet.add(phone);
                    }
                }

                BaseLogger.info("SubPhonebookTable", "[sub_phonebook]begin updateDatasToV39.");

                ContactSplitter.getInstance().splitContacts(contactIds);

                StrangerPuller.getInstance().pullForeground(phoneSet);
            } catch (Exception e) {
                BaseLogger.error("SubPhonebookTable", "[sub_phonebook]updateDatasToV39 exception:" + e.getMessage());
            } finally {
                cursor.close();
            }
        }
    }
}
