/*
 * Stores plain strings as rows of the "intercept_keywords" table, each in the single key_word
 * column, so the DAO's bean type is String itself.
 */
package com.velroto.superyellowpage.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteOpenHelper;

import com.pelnerix.android.common.db.SQLiteOpenHelperBaseDAO;
import com.velroto.superyellowpage.db.SQLiteOpenHelperFactory;

public class InterceptKeyDao extends SQLiteOpenHelperBaseDAO<String> {

    private String tableName = "intercept_keywords";

    private Context mContext;

    public InterceptKeyDao(Context context) {
        mContext = context;
    }

    @Override
    protected ContentValues beanToContentValues(String bean) {
        // Capacity 1 because exactly one column is written.
        ContentValues values = new ContentValues(1);
        values.put("key_word", bean);
        return values;
    }

    @Override
    protected SQLiteOpenHelper getSQLiteOpenHelper() {
        return SQLiteOpenHelperFactory.createSQLiteOpenHelper(mContext);
    }

    @Override
    protected String getTableName() {
        return tableName;
    }
}
