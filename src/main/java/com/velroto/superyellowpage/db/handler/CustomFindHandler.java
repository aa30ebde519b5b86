/*
 * Turns the next cursor row into a CustomMenu holding only its title, or returns null when the
 * cursor is null or has no further row.
 */
package com.velroto.superyellowpage.db.handler;

import android.database.Cursor;
import android.database.SQLException;

import com.pelnerix.android.common.db.handler.CursorHandler;
import com.velroto.superyellowpage.modelbean.CustomMenu;

public class CustomFindHandler implements CursorHandler<CustomMenu> {
    @Override
    public CustomMenu handle(Cursor cursor) throws SQLException {
    	CustomMenu custom = null;

        // moveToNext advances from the cursor's current position, so a cursor already read past
        // its last row yields null.
        if (null != cursor && cursor.moveToNext()) {
            custom = new CustomMenu();

            custom.setTitle(cursor.getString(cursor.getColumnIndex("title")));
        }

        return custom;
    }
}
