/*
 * Maps a CustomMenu onto a row of the "custom" table by overriding the helper, table-name and
 * column-mapping methods of SQLiteOpenHelperBaseDAO. The extra insert(bean, shopId) writes the
 * given shop id into shop_id in place of the bean's own. It does this through a second mapper that
 * differs from the overridden one only in that column.
 */
package com.velroto.superyellowpage.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.pelnerix.android.common.db.SQLiteOpenHelperBaseDAO;
import com.velroto.superyellowpage.db.SQLiteOpenHelperFactory;
import com.velroto.superyellowpage.modelbean.CustomMenu;

/**
 * 商户自定义<br>
 */
public class CustomDao extends SQLiteOpenHelperBaseDAO<CustomMenu> {

    private String tableName = "custom";

    private Context context;

    public CustomDao(Context context) {
        this.context = context;
    }

    @Override
    protected SQLiteOpenHelper getSQLiteOpenHelper() {
        // A helper is requested from the factory on every call, using the context stored at
        // construction.
        return SQLiteOpenHelperFactory.createSQLiteOpenHelper(context);
    }

    @Override
    protected String getTableName() {
        return tableName;
    }

    @Override
    protected ContentValues beanToContentValues(CustomMenu bean) {
        ContentValues values = new ContentValues();
        values.put("title", bean.getTitle());
        values.put("subtitle", bean.getSubTitle());
        values.put("icon", bean.getIcon());
        values.put("url", bean.getUrl());
        values.put("shop_id", bean.getShopId());
        return values;
    }

    /**
     * Returns the row id from SQLiteDatabase.insert, or -1 if the insert fails.
     */
    public long insert(CustomMenu bean, String shopId) {
        SQLiteDatabase db = getSQLiteOpenHelper().getWritableDatabase();
        long result = db.insert(getTableName(), null, beanToContentValues(bean, shopId));
        return result;
    }

    /**
     * Keep this column list in step with the single-argument mapper; only the source of shop_id
     * differs.
     */
    protected ContentValues beanToContentValues(CustomMenu bean, String shopId) {
        ContentValues values = new ContentValues();
        values.put("title", bean.getTitle());
        values.put("subtitle", bean.getSubTitle());
        values.put("icon", bean.getIcon());
        values.put("url", bean.getUrl());
        values.put("shop_id", shopId);
        return values;
    }

}
