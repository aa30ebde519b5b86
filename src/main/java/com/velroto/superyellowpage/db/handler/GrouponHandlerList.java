/*
 * Reads every remaining cursor row into its own Groupon, column for column as GrouponHandler does
 * for a single row, and returns them in cursor order.
 */
package com.velroto.superyellowpage.db.handler;

import android.database.Cursor;
import android.database.SQLException;

import com.pelnerix.android.common.db.handler.CursorHandler;
import com.velroto.superyellowpage.modelbean.Groupon;

import java.util.ArrayList;
import java.util.List;

public class GrouponHandlerList implements CursorHandler<List<Groupon>> {

	public GrouponHandlerList(){
	}

	@Override
	public List<Groupon> handle(Cursor cursor) throws SQLException {
		// Created before the loop, so a null or empty cursor returns an empty list rather than
		// null.
		List<Groupon> grouponList = new ArrayList<Groupon>();

		// Each pass moves one row forward; with four rows left the loop runs four times and then
		// moveToNext returns false.
		while (null != cursor && cursor.moveToNext()) {
			Groupon groupon = new Groupon();
			groupon.setShopId(cursor.getString(cursor.getColumnIndex("shop_id")));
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
			// As in the single-row handler, only the string "1" gives true for sold_out, refund
			// and reservation; any other stored value gives false.
			String is_soldout = cursor.getString(cursor.getColumnIndex("sold_out")); 
			if (is_soldout.equals("1"))
				groupon.setSoldOut(true);
			else
				groupon.setSoldOut(false);
			String is_refound = cursor.getString(cursor.getColumnIndex("refund")); 
			if (is_refound.equals("1"))
				groupon.setRefund(true);
			else
				groupon.setRefund(false);
			String is_reservation = cursor.getString(cursor.getColumnIndex("reservation")); 
			if (is_reservation.equals("1"))
				groupon.setReservation(true);
			else
				groupon.setReservation(false);
			// Numeric columns use the same typed getters as GrouponHandler, so the list and
			// single-row paths give equal beans for the same row.
			groupon.setRebate(cursor.getDouble(cursor.getColumnIndex("rebate")));
			groupon.setPrice(cursor.getDouble(cursor.getColumnIndex("price")));
			groupon.setValue(cursor.getDouble(cursor.getColumnIndex("value")));
			groupon.setStartTime(cursor.getLong(cursor.getColumnIndex("start_time")));
			groupon.setBought(cursor.getInt(cursor.getColumnIndex("bought")));
			groupon.setEndTime(cursor.getLong(cursor.getColumnIndex("end_time")));
			// Each bean is added only after all its fields are set.
			grouponList.add(groupon);
		}

		return grouponList;
	}
}
