/*
 * Keeps a custom detail URL per shop id in the "custom_detail" table. insert calls find first and
 * goes to update when a non-empty URL is already stored, so repeated inserts for a shop replace
 * its URL. Empty or null shop ids, and empty URLs where a URL is needed, are rejected before any
 * database call and give false, null or 0.
 */
package com.velroto.superyellowpage.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.velroto.superyellowpage.db.SQLiteOpenHelperFactory;

public class CustomDetailDao {

    private String tableName = "custom_detail";

    private Context context;

    public CustomDetailDao(Context context) {
        this.context = context;
    }

    protected SQLiteOpenHelper getSQLiteOpenHelper() {
        return SQLiteOpenHelperFactory.createSQLiteOpenHelper(context);
    }

    /**
     * True only if at least one row with this shop_id was removed; an empty shopId returns false
     * without opening the database.
     */
    public boolean delete(String shopId) {
        boolean result = false;
        if (!TextUtils.isEmpty(shopId)) {
            SQLiteDatabase db = getSQLiteOpenHelper().getWritableDatabase();
            int count = db.delete(tableName, "shop_id = ?", new String[] {
                    shopId
            });
            if (count > 0) {
                result = true;
            } else {
                result = false;
            }
        }
        return result;
    }

    /**
     * Reads custom_detail_url from the first matching row only. Returns null when the id is empty,
     * no row matches or the query throws. The cursor is closed in finally on every path.
     */
    public String find(String shopId) {
        String result = null;
        Cursor cursor = null;
        if (!TextUtils.isEmpty(shopId)) {
            SQLiteDatabase db = getSQLiteOpenHelper().getWritableDatabase();
            try {
                cursor = db.query(tableName, new String[] {
                        "custom_detail_url"
                }, "shop_id = ?", new String[] {
                        shopId
                }, null, null, null);
                if (null != cursor) {
                    if (cursor.moveToNext()) {
                        result = cursor.getString(cursor.getColumnIndex("custom_detail_url"));
                    }
                }
            } catch (Exception e) {
                // a failed query counts as not found
            } finally {
                if (null != cursor) {
                    cursor.close();
                }
            }
        }
        return result;
    }

    /**
     * Returns the number of rows changed, so 0 when either argument is empty or no row has this
     * shop_id.
     */
    public long update(String url, String shopId) {
        long result = 0;
        if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(shopId)) {
            SQLiteDatabase db = getSQLiteOpenHelper().getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("custom_detail_url", url);
            result = db.update(tableName, values, "shop_id = ?", new String[] {
                    shopId
            });
        }
        return result;
    }

    /**
     * A stored non-empty URL leads to update, which returns a row count (for example 1). Otherwise
     * a new row is inserted and its row id, or -1, is returned. A row whose stored URL is empty
     * counts as absent, so it gets a second row.
     */
    public long insert(String url, String shopId) {
        long result = 0;
        if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(shopId)) {
            String str = find(shopId);
            if (!TextUtils.isEmpty(str)) {
                result = update(url, shopId);
            } else {
                SQLiteDatabase db = getSQLiteOpenHelper().getWritableDatabase();
                ContentValues values = new ContentValues();
                values.put("shop_id", shopId);
                values.put("custom_detail_url", url);
                result = db.insert(tableName, null, values);
            }
        }
        return result;
    }

}
