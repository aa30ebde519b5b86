/*
 * Migrates the legacy contacts table, the one that ContactsInfoTable.mergeContactsTable folds into
 * contacts_info and drops. upgradeTable applies steps by old version: it adds a remark column
 * before 6; before 9 it adds name and remark pinyin and t91/t92 columns plus four indexes, then
 * fills them; before 16 it normalizes phones. Both data passes load uid-keyed values into a map,
 * close the cursor, and then write back through one compiled UPDATE.
 */
package com.yy.iheima.content.db.schema;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.provider.BaseColumns;
import android.util.Pair;

import com.yy.sdk.util.BaseLogger;
import com.yy.iheima.util.PhoneNumUtil;
import com.yy.iheima.util.PinyinT9Utils;
import com.yy.iheima.util.PinyinUtil;

import java.util.HashMap;
import java.util.Map;

@Deprecated
public class ContactsTable implements BaseColumns {

    public static void upgradeTable(Context context, SQLiteDatabase database, int oldVersion, int newVersion) {
        // Steps are cumulative, so a database from version 5 runs all three. The remark column
        // must exist before the version-9 step, because its search index and pinyin pass read it.
        if (oldVersion < 6) {
            database.execSQL("ALTER TABLE contacts ADD COLUMN remark TEXT");
        }

        if (oldVersion < 9) {
            database.execSQL("ALTER TABLE contacts ADD COLUMN name_pinyin2 TEXT");
            database.execSQL("ALTER TABLE contacts ADD COLUMN name_t91 TEXT");
            database.execSQL("ALTER TABLE contacts ADD COLUMN name_t92 TEXT");

            database.execSQL("ALTER TABLE contacts ADD COLUMN remark_pinyin1 TEXT");
            database.execSQL("ALTER TABLE contacts ADD COLUMN remark_pinyin2 TEXT");
            database.execSQL("ALTER TABLE contacts ADD COLUMN remark_t91 TEXT");
            database.execSQL("ALTER TABLE contacts ADD COLUMN remark_t92 TEXT");

            // No step here adds pinyin, so the table must already have it; the search index covers
            // it and updatePinyinNames writes it.
            database.execSQL("CREATE INDEX contacts_uid_index ON contacts (uid)");
            database.execSQL("CREATE INDEX contacts_phone_index ON contacts (phone)");
            database.execSQL("CREATE INDEX contacts_filter_index ON contacts ("
                    + "name_t91, name_t92, remark_t91, remark_t92, phone)");
            database.execSQL("CREATE INDEX contacts_search_index ON contacts("
                    + "name, pinyin, name_pinyin2, remark, remark_pinyin1, remark_pinyin2)");

            // Runs after the new columns exist, filling them for the rows already present.
            updatePinyinNames(context, database);
        }

        if (oldVersion < 16) {
            updatePhoneNumbers(context, database);
        }
    }
 
    /**
     * For each uid, converts name and remark separately into pinyin1 and pinyin2 through
     * PinyinUtil, and into t91 and t92 through PinyinT9Utils.toT9. Name results go to parameters
     * 1–4 (pinyin, name_pinyin2, name_t91, name_t92) and remark results to parameters 5–8.
     */
    @SuppressLint("UseSparseArrays") private static void updatePinyinNames(Context context, SQLiteDatabase database) {
        Map<Integer, Pair<String, String>> updateMap = new HashMap<Integer, Pair<String, String>>();

        Cursor c = database.query("contacts", new String[] { "uid", "name", "remark" },
                                    null, null, null, null, null);
        if (c != null) {
            while (c.moveToNext()) {
                updateMap.put(c.getInt(0), new Pair<String, String>(c.getString(1), c.getString(2)));
            }
            c.close();
        }

        if (!updateMap.isEmpty()) {
            SQLiteStatement realUpdate = database.compileStatement("UPDATE contacts"
                    + " SET pinyin = ?, name_pinyin2 = ?, name_t91 = ?, name_t92 = ?,"
                        + " remark_pinyin1 = ?, remark_pinyin2 = ?, remark_t91 = ?, remark_t92 = ? "
                    + " WHERE uid = ? ");

            String name;
            String remark;
            String pinyin1;
            String pinyin2;
            String nameT91;
            String nameT92;
            String[] pinyins;
            String[] remarkNamePinyin;
            for (Map.Entry<Integer, Pair<String, String>> e : updateMap.entrySet()) {
                name = e.getValue().first;
                remark = e.getValue().second;

                // drop the previous row's values so missing fields are stored as NULL
                realUpdate.clearBindings();

                if (name != null) {
                    pinyins = PinyinUtil.getPinyinArray(context, name);
                    pinyin1 = PinyinUtil.getPinyin1(pinyins);
                    pinyin2 = PinyinUtil.getPinyin2(pinyins);
                    nameT91 = PinyinT9Utils.toT9(pinyin1);
                    nameT92 = PinyinT9Utils.toT9(pinyin2);

                    realUpdate.bindString(1, pinyin1);
                    realUpdate.bindString(2, pinyin2);
                    realUpdate.bindString(3, nameT91);
                    realUpdate.bindString(4, nameT92);
                }

                if (remark != null) {
                    remarkNamePinyin = PinyinUtil.getPinyinArray(context, remark);
                    // The name-side locals are reused here; values already bound for the name are
                    // not affected.
                    pinyin1 = PinyinUtil.getPinyin1(remarkNamePinyin);
                    pinyin2 = PinyinUtil.getPinyin2(remarkNamePinyin);
                    nameT91 = PinyinT9Utils.toT9(pinyin1);
                    nameT92 = PinyinT9Utils.toT9(pinyin2);

                    realUpdate.bindString(5, pinyin1);
                    realUpdate.bindString(6, pinyin2);
                    realUpdate.bindString(7, nameT91);
                    realUpdate.bindString(8, nameT92);
                }
                
                // A row with neither name nor remark gets no UPDATE, so its eight columns keep
                // their current values rather than being cleared.
                if (name == null && remark == null) {
                	continue;
                }

                realUpdate.bindLong(9, e.getKey());

                realUpdate.execute();
            }
        }
    }

    /**
     * Same normalization as in ContactsInfoTable, applied to contacts, and NULL phones and null
     * results are again left unchanged. Rows are keyed by uid: if two rows share one, the map
     * keeps only the last phone read, and the UPDATE by uid writes its normalized form to both.
     */
    private static void updatePhoneNumbers(Context context, SQLiteDatabase database) {
            Map<Integer, String> updateMap = new HashMap<Integer, String>();

            Cursor c = database.query("contacts",
                                        new String[] { "uid", "phone" },
                                        null, null, null, null, null);
            if (c != null) {
                while (c.moveToNext()) {
                    updateMap.put(c.getInt(0), c.getString(1));
                }
                c.close();
            }

            BaseLogger.info("contacts", "upgradeDatasToV16");

            if (!updateMap.isEmpty()) {
                SQLiteStatement realUpdate = database.compileStatement("UPDATE contacts"
                        + " SET phone = ?  WHERE uid = ? ");

                String phone;
                for (Map.Entry<Integer, String> e : updateMap.entrySet()) {
                    phone = e.getValue();

                    if (phone != null) {
                        phone = PhoneNumUtil.normalizePhone(phone);

                        if (phone != null) {
                            realUpdate.bindString(1, phone);
                            realUpdate.bindLong(2, e.getKey());
                            realUpdate.execute();
                        }
                    }
                }
            }
    }
}
