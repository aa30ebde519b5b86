/*
 * Fills the search_pinyin and search_remark_pinyin columns of contacts_info for rows that have a
 * name but no search pinyin yet. upgrade reads up to 2000 such rows, and toContentValues copies
 * each row's selected columns into a map. PinyinUtil then derives both search strings from name
 * and remark, and saveValues writes the whole batch back in one transaction. A full batch triggers
 * another pass, so the work proceeds in chunks of 2000 until a smaller batch comes back.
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

public class ContactInfoUpgrade {
    public static void upgrade(Context context) {
        PerfTimer timer = new PerfTimer("ContactInfoUpgradeTask", "db update");
        timer.start();
        List<ContentValues> update_values = new ArrayList<>();
        DatabaseHelper.prepare(context);
        SQLiteDatabase db = DatabaseHelper.getDatabase();
        // The column list must keep the same order as the positional reads in toContentValues. An
        // empty string counts as missing search pinyin, and rows with a null or empty name are
        // skipped.
        String query = " " +
                "SELECT " +
                " _id, " +
                "uid, " +
                "huanju_id, " +
                "phone, " +
                "name, " +
                "email, " +
                "gender, " +
                "birthday, " +
                "city, " +
                "intro, " +
                "version, " +
                "report, " +
                "head_icon_url, " +
                "head_icon_url_big, " +
                "type, " +
                "foreign_name, " +
                "company, " +
                "department, " +
                "post, " +
                "display_email, " +
                "show_phone, " +
                "pinyin1, " +
                "pinyin2, " +
                "friend, " +
                "blocked, " +
                "remark, " +
                "name_t91, " +
                "name_t92, " +
                "remark_pinyin1, " +
                "remark_pinyin2, " +
                "remark_t91, " +
                "remark_t92, " +
                "sort_pinyin_name, " +
                "sort_pinyin_remark, " +
                "contact_distance, " +
                "in_contact_list " +
                " FROM contacts_info " +
                " WHERE (search_pinyin ISNULL OR search_pinyin = '') AND name NOTNULL AND name <> '' " +
                "LIMIT 2000";

        Cursor cursor = db.rawQuery(query, null);
        // A null cursor leaves the batch empty, so nothing is written and no further pass runs.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                ContentValues values = toContentValues(cursor);
                values.put("search_pinyin", PinyinUtil.toSearchPinyin(context, values.getAsString("name")));
                // remark is a nullable column, so toSearchPinyin may receive null here.
                values.put("search_remark_pinyin", PinyinUtil.toSearchPinyin(context, values.getAsString("remark")));
                update_values.add(values);
            }
            cursor.close();
        }

        timer.record("rawQuery");

        if (update_values.size() > 0) {
            saveValues(db, update_values);
            timer.record("update count " + update_values.size());
        }

        timer.stop();

        timer.start();
        // a full batch means more rows may still be waiting
        if (update_values.size() == 2000) {
            // Each recursive call makes its own timer and query. With 4500 pending rows, and each
            // written search_pinyin non-empty, the passes handle 2000, 2000 and 500 rows, and the
            // 500-row pass ends the recursion.
            upgrade(context);
        }
    }

    private static void saveValues(SQLiteDatabase db, List<ContentValues> values) {
        // A null database, a null list or an empty list returns without opening a transaction.
        if (db == null || values == null || values.isEmpty()) {
            return;
        }

        // All writes share one transaction; setTransactionSuccessful must come before
        // endTransaction or the batch is rolled back.
        db.beginTransaction();
        for (ContentValues value : values) {
            // CONFLICT_REPLACE removes the existing row that shares this _id or uid and inserts
            // the map in its place. The stored row therefore holds the columns in the map and
            // defaults for the rest.
            db.insertWithOnConflict("contacts_info", null, value, SQLiteDatabase.CONFLICT_REPLACE);
        }
        db.setTransactionSuccessful();
        db.endTransaction();
    }

    /**
     * Reads columns by position with a running counter, so i follows the SELECT order in upgrade:
     * 0 is _id, 4 is name, 25 is remark and 35 is in_contact_list.
     */
    private static ContentValues toContentValues(Cursor cursor) {
        int i = 0;
        ContentValues values = new ContentValues();
        values.put("_id", cursor.getInt(i++));
        values.put("uid", cursor.getInt(i++));
        values.put("huanju_id", cursor.getString(i++));
        values.put("phone", cursor.getString(i++));
        values.put("name", cursor.getString(i++));
        values.put("email", cursor.getString(i++));
        values.put("gender", cursor.getString(i++));
        values.put("birthday", cursor.getString(i++));
        values.put("city", cursor.getString(i++));
        values.put("intro", cursor.getString(i++));
        values.put("version", cursor.getInt(i++));
        values.put("report", cursor.getInt(i++));
        values.put("head_icon_url", cursor.getString(i++));
        values.put("head_icon_url_big", cursor.getString(i++));
        values.put("type", cursor.getInt(i++));
        values.put("foreign_name", cursor.getString(i++));
        values.put("company", cursor.getString(i++));
        values.put("department", cursor.getString(i++));
        values.put("post", cursor.getString(i++));
        values.put("display_email", cursor.getString(i++));
        values.put("show_phone", cursor.getInt(i++));
        values.put("pinyin1", cursor.getString(i++));
        values.put("pinyin2", cursor.getString(i++));
        values.put("friend", cursor.getInt(i++));
        values.put("blocked", cursor.getInt(i++));
        values.put("remark", cursor.getString(i++));
        values.put("name_t91", cursor.getString(i++));
        values.put("name_t92", cursor.getString(i++));
        values.put("remark_pinyin1", cursor.getString(i++));
        values.put("remark_pinyin2", cursor.getString(i++));
        values.put("remark_t91", cursor.getString(i++));
        values.put("remark_t92", cursor.getString(i++));
        values.put("sort_pinyin_name", cursor.getString(i++));
        values.put("sort_pinyin_remark", cursor.getString(i++));
        values.put("contact_distance", cursor.getString(i++));
        values.put("in_contact_list", cursor.getString(i++));
        return values;
    }
}
