/*
 * Writes NecessaryLogs entries, each a type and a content value, to the "necessary_logs" table
 * through the SQLiteOpenHelperBaseDAO overrides.
 */
package com.velroto.superyellowpage.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteOpenHelper;

import com.pelnerix.android.common.db.SQLiteOpenHelperBaseDAO;
import com.velroto.superyellowpage.db.SQLiteOpenHelperFactory;
import com.velroto.superyellowpage.modelbean.NecessaryLogs;

public class NecessaryLogsDao extends SQLiteOpenHelperBaseDAO<NecessaryLogs> {

    private Context context;

    public NecessaryLogsDao(Context context) {
        this.context = context;
    }

    @Override
    protected ContentValues beanToContentValues(NecessaryLogs bean) {
        ContentValues values = new ContentValues();
        values.put("type", bean.getType());
        values.put("content", bean.getContent());
        return values;
    }

    /**
     * This override is public, unlike the other methods here, so outside callers can obtain the
     * same helper and open the database directly.
     */
    @Override
    public SQLiteOpenHelper getSQLiteOpenHelper() {
        return SQLiteOpenHelperFactory.createSQLiteOpenHelper(context);
    }

    @Override
    protected String getTableName() {
        return "necessary_logs";
    }

}
