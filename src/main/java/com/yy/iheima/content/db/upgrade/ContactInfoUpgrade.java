/*
 * Fills in missing search pinyin for contacts_info rows in batches of at most 2000: search_pinyin
 * from the name and search_remark_pinyin from the remark, both from PinyinUtil.searchPinyin.
 * migrate selects rows whose search_pinyin is null or empty and whose name is set. It copies the
 * selected columns with buildContactValues, adds the two values and hands the batch to
 * insertContacts, which writes it in one transaction. A batch of exactly 2000 starts another pass
 * by recursion, and fewer rows end it.
 */
package com.yy.iheima.content.db.upgrade;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.yy.iheima.content.db.DatabaseHelper;
import com.yy.sdk.util.BaseLogger;
import com.yy.iheima.util.PinyinUtil;
import com.yy.iheima.util.StepTimer;

import java.util.ArrayList;
import java.util.List;

public class ContactInfoUpgrade {
    private static final String TAG = "ContactInfoUpgradeTask";

    /**
     * Only search_pinyin decides which rows are picked, so a row is not chosen again once its
     * search_pinyin has a value, even if its search_remark_pinyin is still empty. Example: 2300
     * matching rows are handled as 2000, then 300.
     */
    public static void migrate(Context ctx) {
        StepTimer step = new StepTimer(TAG, "db update");
        step.reset();

        List<ContentValues> list = new ArrayList<ContentValues>();
        DatabaseHelper.init(ctx);
        SQLiteDatabase db = DatabaseHelper.getDatabase();
        String sql = " SELECT  _id, uid, huanju_id, phone, name, email, gender, birthday, city, intro, " +
                "version, report, head_icon_url, head_icon_url_big, type, foreign_name, company, " +
                "department, post, display_email, show_phone, pinyin1, pinyin2, friend, blocked, remark, " +
                "name_t91, name_t92, remark_pinyin1, remark_pinyin2, remark_t91, remark_t92, " +
                "sort_pinyin_name, sort_pinyin_remark, contact_distance, in_contact_list " +
                " FROM contacts_info " +
                " WHERE (search_pinyin ISNULL OR search_pinyin = '') AND name NOTNULL AND name <> ''" +
                " LIMIT 2000";
        Cursor c = db.rawQuery(sql, null);
        if (c != null) {
            while (c.moveToNext()) {
                ContentValues contentValues = buildContactValues(c);

                // 设置联系人搜索拼音
                String name = contentValues.getAsString("name");
                String searchPinyin = PinyinUtil.searchPinyin(ctx, name);
                contentValues.put("search_pinyin", searchPinyin);

                // 设置 备注名的搜索拼音
                String remark = contentValues.getAsString("remark");
                String searchRemarkPinyin = PinyinUtil.searchPinyin(ctx, remark);
                contentValues.put("search_remark_pinyin", searchRemarkPinyin);

                // Every row stays in memory until the whole batch is written, up to 2000 values
                // sets.
                list.add(contentValues);
            }
            c.close();
        }
        step.step("rawQuery");


        if (list.size() > 0) {
            insertContacts(db, list);
            step.step("update count " + list.size());
        }

        step.end();
        step.reset();

        // If the batch insert failed and rolled back, insertContacts empties the list, so no
        // further pass is started for rows that would match again.
        if (list.size() == 2000) {
            migrate(ctx);
        }
    }

    /**
     * An exception during the inserts empties the list, and so does one thrown while ending the
     * transaction; migrate then sees a size below 2000 and starts no further pass.
     * CONFLICT_REPLACE deletes the row with the same _id and inserts the new set, so a
     * contacts_info column missing from the SELECT would fall back to its default.
     */
    private static void insertContacts(SQLiteDatabase db, List<ContentValues> list) {
        if (db == null) {
            return;
        }
        if (list == null || list.isEmpty()) {
            return;
        }

        try {
            db.beginTransaction();
            for (ContentValues group : list) {
                db.insertWithOnConflict("contacts_info", null, group,
                        SQLiteDatabase.CONFLICT_REPLACE);
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            BaseLogger.errorWithThrowable(TAG, "ContactInfoUpgradeUtil update failed", e);
            list.clear();
        } finally {
            try {
                db.endTransaction();
            } catch (Exception e) {
                BaseLogger.errorWithThrowable(TAG, "ContactInfoUpgradeUtil update failed", e);
                list.clear();
            }
        }
    }

    /**
     * Indices 0 to 35 match the column order of the SELECT in migrate. The getter chosen per
     * column (getInt or getString) sets the type written back, and contact_distance and
     * in_contact_list are read as strings.
     */
    private static ContentValues buildContactValues(Cursor c) {
        ContentValues cv = new ContentValues();
        cv.put("_id", c.getInt(0));
        cv.put("uid", c.getInt(1));
        cv.put("huanju_id", c.getString(2));
        cv.put("phone",c.getString(3) );
        cv.put("name", c.getString(4));
        cv.put("email", c.getString(5));
        cv.put("gender", c.getString(6));
        cv.put("birthday", c.getString(7));
        cv.put("city", c.getString(8));
        cv.put("intro", c.getString(9));
        cv.put("version", c.getInt(10));
        cv.put("report", c.getInt(11));
        cv.put("head_icon_url", c.getString(12));
        cv.put("head_icon_url_big", c.getString(13));
        cv.put("type", c.getInt(14));
        cv.put("foreign_name", c.getString(15));
        cv.put("company", c.getString(16));
        cv.put("department", c.getString(17));
        cv.put("post", c.getString(18));
        cv.put("display_email", c.getString(19));
        cv.put("show_phone", c.getInt(20));
        cv.put("pinyin1", c.getString(21));
        cv.put("pinyin2", c.getString(22));
        cv.put("friend", c.getInt(23));
        cv.put("blocked", c.getInt(24));
        cv.put("remark", c.getString(25));
        cv.put("name_t91", c.getString(26));
        cv.put("name_t92", c.getString(27));
        cv.put("remark_pinyin1", c.getString(28));
        cv.put("remark_pinyin2", c.getString(29));
        cv.put("remark_t91", c.getString(30));
        cv.put("remark_t92", c.getString(31));
        cv.put("sort_pinyin_name", c.getString(32));
        cv.put("sort_pinyin_remark", c.getString(33));
        cv.put("contact_distance", c.getString(34));
        cv.put("in_contact_list", c.getString(35));
        return cv;
    }
}
