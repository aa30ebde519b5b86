/*
 * Stores Comments review records in the "dianping" table, mapping each bean field to a column of
 * the same name. The overridden beanToContentValues leaves shop_id out. insert(bean, shopId)
 * instead uses the two-argument mapper, which adds shop_id from the parameter and otherwise
 * matches the overridden mapping column for column.
 */
package com.velroto.superyellowpage.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.pelnerix.android.common.db.SQLiteOpenHelperBaseDAO;
import com.velroto.superyellowpage.db.SQLiteOpenHelperFactory;
import com.velroto.superyellowpage.modelbean.Comments;

public class DianPingDao extends SQLiteOpenHelperBaseDAO<Comments> {

    private String tableName = "dianping";

    private Context context;

    public DianPingDao(Context context) {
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
    protected ContentValues beanToContentValues(Comments bean) {
        ContentValues values = new ContentValues();
        values.put("more_reviews_url", bean.getMore_reviews_url());
        values.put("review_id", bean.getReview_id());
        values.put("user_nickname", bean.getUser_nickname());
        values.put("created_time", bean.getCreated_time());
        values.put("text_excerpt", bean.getText_excerpt());
        values.put("review_rating", bean.getReview_rating());
        values.put("product_rating", bean.getProduct_rating());
        values.put("decoration_rating", bean.getDecoration_rating());
        values.put("service_rating", bean.getService_rating());
        values.put("review_url", bean.getReview_url());
        values.put("count", bean.getCount());
        return values;
    }

    /**
     * Returns the new row id, or -1 when SQLiteDatabase.insert fails, for example on a constraint
     * violation.
     */
    public long insert(Comments bean, String shopId) {
        SQLiteDatabase db = getSQLiteOpenHelper().getWritableDatabase();
        long result = db.insert(getTableName(), null, beanToContentValues(bean, shopId));
        return result;
    }

    /**
     * The two mappers list their columns separately, so a column added to one must be added to the
     * other as well.
     */
    protected ContentValues beanToContentValues(Comments bean, String shopId) {
        ContentValues values = new ContentValues();
        values.put("shop_id", shopId);
        values.put("more_reviews_url", bean.getMore_reviews_url());
        values.put("review_id", bean.getReview_id());
        values.put("user_nickname", bean.getUser_nickname());
        values.put("created_time", bean.getCreated_time());
        values.put("text_excerpt", bean.getText_excerpt());
        values.put("review_rating", bean.getReview_rating());
        values.put("product_rating", bean.getProduct_rating());
        values.put("decoration_rating", bean.getDecoration_rating());
        values.put("service_rating", bean.getService_rating());
        values.put("review_url", bean.getReview_url());
        values.put("count", bean.getCount());
        return values;
    }

}
