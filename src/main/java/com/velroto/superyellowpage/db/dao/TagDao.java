/*
 * Maps TagTelephone beans onto rows of the "tag" table for the shared base DAO, which calls these
 * three hooks to reach the database, name the table and get the column values.
 */
package com.velroto.superyellowpage.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteOpenHelper;

import com.pelnerix.android.common.db.SQLiteOpenHelperBaseDAO;
import com.velroto.superyellowpage.db.SQLiteOpenHelperFactory;
import com.velroto.superyellowpage.modelbean.TagTelephone;

public class TagDao extends SQLiteOpenHelperBaseDAO<TagTelephone> {
    private String tableName = "tag";
    private Context context;

    public TagDao(Context context){
    	this.context = context;
    }
    
    /**
     * Each call asks the factory for a helper built from the stored context, so the context passed
     * to the constructor must stay usable while the DAO is in use.
     */
    @Override
    protected SQLiteOpenHelper getSQLiteOpenHelper() {
        return SQLiteOpenHelperFactory.createSQLiteOpenHelper(context);
    }

    @Override
    protected String getTableName() {
        return tableName;
    }

    @Override
    protected ContentValues beanToContentValues(TagTelephone tag) {
        ContentValues values = new ContentValues();

        values.put("number", tag.getNumber());
        // The bean's mark tag goes into the tag_name column; only these four columns are written.
        values.put("tag_name", tag.getMarkTag());
        values.put("timestamp", tag.getTimestamp());
        values.put("uploaded", tag.getUploaded());

        return values;
    }
}
