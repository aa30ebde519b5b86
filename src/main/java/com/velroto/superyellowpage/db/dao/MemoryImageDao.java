/*
 * Persists MemoryImageBean records in the "largeimage" table, each pairing a shop id with an image
 * URL. It overrides only the helper, table-name and column-mapping methods of
 * SQLiteOpenHelperBaseDAO.
 */
package com.velroto.superyellowpage.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteOpenHelper;

import com.pelnerix.android.common.db.SQLiteOpenHelperBaseDAO;
import com.velroto.superyellowpage.db.SQLiteOpenHelperFactory;
import com.velroto.superyellowpage.modelbean.MemoryImageBean;

public class MemoryImageDao extends SQLiteOpenHelperBaseDAO<MemoryImageBean> {

    private Context context;

    private String tableName = "largeimage";

    public MemoryImageDao(Context context) {
        this.context = context;
    }

    @Override
    protected SQLiteOpenHelper getSQLiteOpenHelper() {
        return SQLiteOpenHelperFactory.createSQLiteOpenHelper(context);
    }

    @Override
    protected String getTableName() {
        return tableName;
    }

    @Override
    protected ContentValues beanToContentValues(MemoryImageBean bean) {
        ContentValues values = new ContentValues();
        values.put("shop_id", bean.getShopId());
        // The bean's image URL is written to the old_image column; no column carries the
        // property's own name.
        values.put("old_image", bean.getImageUrl());
        return values;
    }

}
