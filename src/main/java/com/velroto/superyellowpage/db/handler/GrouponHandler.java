/*
 * Builds one Groupon from the next cursor row: text columns are copied as they are, three flag
 * columns become booleans, money columns are read as doubles and times as longs. A null cursor, or
 * one with no further row, gives null.
 */
package com.velroto.superyellowpage.db.handler;

import android.database.Cursor;
import android.database.SQLException;

import com.pelnerix.android.common.db.handler.CursorHandler;
import com.velroto.superyellowpage.modelbean.Groupon;

public class GrouponHandler implements CursorHandler<Groupon> {
    @Override
    public Groupon handle(Cursor cursor) throws SQLException {
        Groupon groupon = null;

        if (null != cursor && cursor.moveToNext()) {
        	groupon = new Groupon();

        	groupon.setShopId(cursor.getString(cursor.getColumnIndex("shop_id")));
			// The groupon_id column fills the bean's id, while shop_id is kept in its own field.
			groupon.setId(cursor.getString(cursor.getColumnIndex("groupon_id")));
			groupon.setTitle(cursor.getString(cursor.getColumnIndex("title")));
			groupon.setShortTitle(cursor.getString(cursor.getColumnIndex("short_title")));
			groupon.setUrl(cursor.getString(cursor.getColumnIndex("url")));
			groupon.setWapUrl(cursor.getString(cursor.getColumnIndex("wap_url")));
			groupon.setDetail(cursor.getString(cursor.getColumnIndex("detail")));
			groupon.setCity(cursor.getString(cursor.getColumnIndex("city")));
			groupon.setSource(cursor.getString(cursor.getColumnIndex("source")));
			groupon.setCategory(cursor.getString(cursor.getColumnIndex("category")));
			groupon.setSubCategory(cursor.getString(cursor.getColumnIndex("subcategory")));
			groupon.setLogo(cursor.getString(cursor.getColumnIndex("logo")));
			// Only the exact string "1" counts as sold out; "0", "true" or "yes" all give false.
			String is_soldout = cursor.getString(cursor.getColumnIndex("sold_out")); 
			if (is_soldout.equals("1"))
				groupon.setSoldOut(true);
			else
				groupon.setSoldOut(false);
			// Same "1"-only rule for refund, so a stored "1" gives true and anything else gives
			// false.
			String is_refound = cursor.getString(cursor.getColumnIndex("refund")); 
			if (is_refound.equals("1"))
				groupon.setRefund(true);
			else
				groupon.setRefund(false);
			// Reservation follows the same rule: the exact string "1" is the only value that gives
			// true.
			String is_reservation = cursor.getString(cursor.getColumnIndex("reservation")); 
			if (is_reservation.equals("1"))
				groupon.setReservation(true);
			else
				groupon.setReservation(false);
			// rebate, price and value are read as doubles, so a stored 39.9 stays 39.9; start_time
			// and end_time are longs and bought is an int.
			groupon.setRebate(cursor.getDouble(cursor.getColumnIndex("rebate")));
			groupon.setPrice(cursor.getDouble(cursor.getColumnIndex("price")));
			groupon.setValue(cursor.getDouble(cursor.getColumnIndex("value")));
			groupon.setStartTime(cursor.getLong(cursor.getColumnIndex("start_time")));
			groupon.setBought(cursor.getInt(cursor.getColumnIndex("bought")));
			groupon.setEndTime(cursor.getLong(cursor.getColumnIndex("end_time")));
        }

        return groupon;
    }
}
