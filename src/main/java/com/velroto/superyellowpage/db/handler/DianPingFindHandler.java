/*
 * Reads only shop_id from the next cursor row into a Comments bean, so a non-null result just
 * marks that a row was found; no row or a null cursor gives null.
 */
package com.velroto.superyellowpage.db.handler;

import android.database.Cursor;
import android.database.SQLException;

import com.pelnerix.android.common.db.handler.CursorHandler;
import com.velroto.superyellowpage.modelbean.Comments;

public class DianPingFindHandler implements CursorHandler<Comments> {
    @Override
    public Comments handle(Cursor cursor) throws SQLException {
        Comments recognize = null;

        if (null != cursor && cursor.moveToNext()) {
        	recognize = new Comments();

        	recognize.setShopId(cursor.getString(cursor.getColumnIndex("shop_id")));
        }

        return recognize;
    }
}
