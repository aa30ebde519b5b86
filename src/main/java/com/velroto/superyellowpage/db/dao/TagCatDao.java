/*
 * Stores Tag records in the "tag_category" table, putting the bean's name in tag_name and its id
 * in an explicit id column, through the SQLiteOpenHelperBaseDAO overrides.
 */
package com.velroto.superyellowpage.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteOpenHelper;

import com.pelnerix.android.common.db.SQLiteOpenHelperBaseDAO;
import com.velroto.superyellowpage.db.SQLiteOpenHelperFactory;
import com.velroto.superyellowpage.modelbean.Tag;

public class TagCatDao extends SQLiteOpenHelperBaseDAO<Tag> {

    private Context context;

    public TagCatDao(Context context) {
        this.context = context;
    }

    @Override
    protected SQLiteOpenHelper getSQLiteOpenHelper() {
        return SQLiteOpenHelperFactory.createSQLiteOpenHelper(context);
    }

    @Override
    protected String getTableName() {
        return "tag_category";
    }

    @Override
    protected ContentValues beanToContentValues(Tag bean) {
        ContentValues values = new ContentValues();
        // The tag's own id is written explicitly, so each row keeps the id its bean carries.
        values.put("id", bean.getId());
        values.put("tag_name", bean.getName());
        return values;
    }

}
