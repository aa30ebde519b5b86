/*
 * Reads only shop_id from the next cursor row into a Groupon, so a non-null result shows a
 * matching row exists; a null or exhausted cursor gives null.
 */
package com.velroto.superyellowpage.db.handler;

import android.database.Cursor;
import android.database.SQLException;

import com.pelnerix.android.common.db.handler.CursorHandler;
import com.velroto.superyellowpage.modelbean.Groupon;

public class GrouponFindHandler implements CursorHandler<Groupon> {
	 @Override
	    public Groupon handle(Cursor cursor) throws SQLException {
		 Groupon groupon = null;

	        if (null != cursor && cursor.moveToNext()) {
	        	groupon = new Groupon();
	        	groupon.setShopId(cursor.getString(cursor.getColumnIndex("shop_id")));
	        }

	        return groupon;
	    }
}
