/*
 * Builds one CustomMenu from the next cursor row with its title, subtitle, icon, url and shop_id,
 * returning null for a null or exhausted cursor.
 */
package com.velroto.superyellowpage.db.handler;

import android.database.Cursor;
import android.database.SQLException;

import com.pelnerix.android.common.db.handler.CursorHandler;
import com.velroto.superyellowpage.modelbean.CustomMenu;

public class CustomHandler implements CursorHandler<CustomMenu> {
    @Override
    public CustomMenu handle(Cursor cursor) throws SQLException {
        CustomMenu custom = null;

        // There is only one moveToNext call, so with three matching rows the cursor stops on the
        // first and the other two are not read.
        if (null != cursor && cursor.moveToNext()) {
        	custom = new CustomMenu();

        	custom.setTitle(cursor.getString(cursor.getColumnIndex("title")));
        	custom.setSubTitle(cursor.getString(cursor.getColumnIndex("subtitle")));
        	custom.setIcon(cursor.getString(cursor.getColumnIndex("icon")));
        	custom.setUrl(cursor.getString(cursor.getColumnIndex("url")));
        	custom.setShopId(cursor.getString(cursor.getColumnIndex("shop_id")));
        }

        return custom;
    }
}
