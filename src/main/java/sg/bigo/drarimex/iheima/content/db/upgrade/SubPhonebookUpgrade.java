/*
 * Each pass rebuilds every selected sub_phonebook row from its twenty queried columns and adds
 * search_pinyin computed from the name. It writes the batch back in one transaction with
 * CONFLICT_REPLACE, and upgrade calls itself again after a full pass.
 */
package sg.bigo.drarimex.iheima.content.db.upgrade;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import sg.bigo.drarimex.iheima.content.db.DatabaseHelper;
import sg.bigo.drarimex.iheima.util.PerfTimer;
import sg.bigo.drarimex.iheima.util.PinyinUtil;

/**
 * Fills in search_pinyin for sub_phonebook rows that lack it, 2000 rows per pass.
 */
public class SubPhonebookUpgrade {

    private static final String TAG = "SubPhonebookUpgradeUtil";

    /**
     * Each pass runs a fresh query, so rows written earlier drop out of the WHERE filter once
     * their search_pinyin is non-empty.
     */
    public static void upgrade(Context context) {

        PerfTimer timer = new PerfTimer(TAG, "db update");
        timer.start();
        List<ContentValues> contentValueses = new ArrayList<ContentValues>();
        DatabaseHelper.init(context);
        SQLiteDatabase sqLiteDatabase = DatabaseHelper.getDatabase();
        // The column order must match the indexes in buildValues; the name filter means
        // getSearchPinyin only ever receives a non-empty name.
        Cursor cursor = sqLiteDatabase.rawQuery(" SELECT  _id, data_id, contact_id, name, pinyin1, pinyin2, t91, t92, phone, format_phone, version, phone_type, phone_type_label, company, position, lookup_key, raw_contact_id, linked_raw_contact_id, sort_pinyin_name, starred  FROM sub_phonebook  WHERE (search_pinyin ISNULL OR search_pinyin = '') AND name NOTNULL AND name <> '' LIMIT 2000", null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                ContentValues values = buildValues(cursor);
                values.put("search_pinyin",
                        PinyinUtil.getSearchPinyin(context, values.getAsString("name")));
                contentValueses.add(values);
            }
            cursor.close();
        }
        timer.mark("rawQuery");

        // An empty result writes nothing, and the size check below then sees 0, which ends the
        // chain of calls.
        if (contentValueses.size() > 0) {
            insertBatch(sqLiteDatabase, contentValueses);
            timer.mark("update count " + contentValueses.size());
        }
        timer.stop();
        timer.start();
        // a full batch means more rows may still lack search_pinyin
        if (contentValueses.size() == 2000) {
            upgrade(context);
        }
    }

    /**
     * Under CONFLICT_REPLACE, SQLite deletes the clashing row and inserts the new one, so any
     * column missing from the values takes its default rather than its old value.
     */
    private static void insertBatch(SQLiteDatabase sqLiteDatabase, List<ContentValues> valuesList){
        if (sqLiteDatabase == null) {
            return;
        }
        if (valuesList != null && !valuesList.isEmpty()) {
            sqLiteDatabase.beginTransaction();
            for (ContentValues values : valuesList) {
                sqLiteDatabase.insertWithOnConflict("sub_phonebook",null,values,SQLiteDatabase.CONFLICT_REPLACE);
            }
            sqLiteDatabase.setTransactionSuccessful();
            sqLiteDatabase.endTransaction();
        }

    }


    /**
     * Index i here must match the i-th column of the SELECT in upgrade.
     */
    private static ContentValues buildValues(Cursor cursor) {
        ContentValues values = new ContentValues();
        values.put("_id",cursor.getInt(0));
        values.put("data_id",cursor.getInt(1));
        values.put("contact_id",cursor.getLong(2));
        values.put("name",cursor.getString(3));
        values.put("pinyin1",cursor.getString(4));
        values.put("pinyin2",cursor.getString(5));
        values.put("t91",cursor.getString(6));
        values.put("t92",cursor.getString(7));
        values.put("phone",cursor.getString(8));
        values.put("format_phone", cursor.getString(9));
        values.put("version", cursor.getString(10));
        values.put("phone_type", cursor.getInt(11));
        values.put("phone_type_label", cursor.getString(12));
        values.put("company", cursor.getString(13));
        values.put("position", cursor.getString(14));
        values.put("lookup_key", cursor.getString(15));
        values.put("raw_contact_id", cursor.getLong(16));
        values.put("linked_raw_contact_id", cursor.getLong(17));
        values.put("sort_pinyin_name",cursor.getString(18));
        values.put("starred",cursor.getInt(19));
        return values;
    }

}
