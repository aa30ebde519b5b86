/*
 * Reads shop_id and old_image from the next cursor row and passes them, in that order, to the
 * MemoryImageBean constructor; a null or exhausted cursor gives null.
 */
package com.velroto.superyellowpage.db.handler;

import android.database.Cursor;
import android.database.SQLException;

import com.pelnerix.android.common.db.handler.CursorHandler;
import com.velroto.superyellowpage.modelbean.MemoryImageBean;

public class MemoryImageHandler implements CursorHandler<MemoryImageBean> {

    @Override
    public MemoryImageBean handle(Cursor cursor) throws SQLException {
        MemoryImageBean memoryImageBean = null;
        if (null != cursor && cursor.moveToNext()) {
            memoryImageBean = new MemoryImageBean(cursor.getString(cursor.getColumnIndex("shop_id")),
            		cursor.getString(cursor.getColumnIndex("old_image")));
        }

        return memoryImageBean;
    }
}
