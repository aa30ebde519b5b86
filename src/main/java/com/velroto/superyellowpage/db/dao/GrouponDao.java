/*
 * Stores Groupon deals in the "groupon" table, copying each bean property into a column, with the
 * bean's id going to groupon_id. Boolean properties are written as the strings "1" and "0".
 * insert(bean, shopId) uses a second mapper that adds shop_id from the argument, while the
 * overridden mapper leaves that column out.
 */
package com.velroto.superyellowpage.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.pelnerix.android.common.db.SQLiteOpenHelperBaseDAO;
import com.velroto.superyellowpage.db.SQLiteOpenHelperFactory;
import com.velroto.superyellowpage.modelbean.Groupon;

public class GrouponDao extends SQLiteOpenHelperBaseDAO<Groupon> {

    private String tableName = "groupon";

    private Context context;

    public GrouponDao(Context context) {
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
    protected ContentValues beanToContentValues(Groupon bean) {
        ContentValues values = new ContentValues();
        values.put("groupon_id", bean.getId());
        values.put("title", bean.getTitle());
        values.put("short_title", bean.getShortTitle());
        values.put("url", bean.getUrl());
        values.put("wap_url", bean.getWapUrl());
        values.put("detail", bean.getDetail());
        values.put("city", bean.getCity());
        values.put("source", bean.getSource());
        values.put("category", bean.getCategory());
        values.put("subcategory", bean.getSubCategory());
        values.put("logo", bean.getLogo());
        // The three flags are stored as text, so isSoldOut() true gives "1" and false gives "0";
        // refund and reservation follow the same rule.
        values.put("sold_out", bean.isSoldOut() ? "1" : "0");
        values.put("refund", bean.isRefund() ? "1" : "0");
        values.put("reservation", bean.isReservation() ? "1" : "0");
        values.put("rebate", bean.getRebate());
        values.put("price", bean.getPrice());
        values.put("value", bean.getValue());
        values.put("start_time", bean.getStartTime());
        values.put("bought", bean.getBought());
        values.put("end_time", bean.getEndTime());
        return values;
    }

    /**
     * Returns the new row id, or -1 if the insert fails.
     */
    public long insert(Groupon bean, String shopId) {
        SQLiteDatabase db = getSQLiteOpenHelper().getWritableDatabase();
        long result = db.insert(getTableName(), null, beanToContentValues(bean, shopId));
        return result;
    }

    /**
     * Same columns as the overridden mapper, with shop_id put first from the parameter; keep both
     * lists in step when adding fields.
     */
    protected ContentValues beanToContentValues(Groupon bean, String shopId) {
        ContentValues values = new ContentValues();
        values.put("shop_id", shopId);
        values.put("groupon_id", bean.getId());
        values.put("title", bean.getTitle());
        values.put("short_title", bean.getShortTitle());
        values.put("url", bean.getUrl());
        values.put("wap_url", bean.getWapUrl());
        values.put("detail", bean.getDetail());
        values.put("city", bean.getCity());
        values.put("source", bean.getSource());
        values.put("category", bean.getCategory());
        values.put("subcategory", bean.getSubCategory());
        values.put("logo", bean.getLogo());
        values.put("sold_out", bean.isSoldOut() ? "1" : "0");
        values.put("refund", bean.isRefund() ? "1" : "0");
        values.put("reservation", bean.isReservation() ? "1" : "0");
        values.put("rebate", bean.getRebate());
        values.put("price", bean.getPrice());
        values.put("value", bean.getValue());
        values.put("start_time", bean.getStartTime());
        values.put("bought", bean.getBought());
        values.put("end_time", bean.getEndTime());
        return values;
    }

}
