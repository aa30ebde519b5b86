/*
 * Collects every remaining cursor row into a list of CustomMenu beans, reading the same five
 * columns that CustomHandler reads.
 */
package com.velroto.superyellowpage.db.handler;

import android.database.Cursor;
import android.database.SQLException;

import com.pelnerix.android.common.db.handler.CursorHandler;
import com.velroto.superyellowpage.modelbean.CustomMenu;

import java.util.ArrayList;
import java.util.List;

public class CustomHandlerList implements CursorHandler<List<CustomMenu>> {

	public CustomHandlerList() {
	}

	@Override
	public List<CustomMenu> handle(Cursor cursor) throws SQLException {
		// The list is created before the loop, so a null or empty cursor gives an empty list,
		// never null.
		List<CustomMenu> customList = new ArrayList<CustomMenu>();

		// The null test is part of the loop condition, so a null cursor ends the loop at once
		// instead of failing.
		while (null != cursor && cursor.moveToNext()) {
			CustomMenu custom = new CustomMenu();
			custom.setTitle(cursor.getString(cursor.getColumnIndex("title")));
			custom.setSubTitle(cursor.getString(cursor.getColumnIndex("subtitle")));
			custom.setIcon(cursor.getString(cursor.getColumnIndex("icon")));
			custom.setUrl(cursor.getString(cursor.getColumnIndex("url")));
			custom.setShopId(cursor.getString(cursor.getColumnIndex("shop_id")));

			customList.add(custom);
		}

		return customList;
	}
}
