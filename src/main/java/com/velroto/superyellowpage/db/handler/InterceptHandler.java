package com.velroto.superyellowpage.db.handler;

import android.database.Cursor;
import android.database.SQLException;

import com.pelnerix.android.common.db.handler.CursorHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads every intercept keyword of the cursor (the key_word column); an empty list for no rows.
 */
public class InterceptHandler implements CursorHandler<List<String>> {

    @Override
    public List<String> handle(Cursor cursor) throws SQLException {
        List<String> keywords = new ArrayList<String>();
        // A null cursor gives an empty list. Reading starts at the cursor's current position, and
        // the cursor is not closed here.
        while (cursor != null && cursor.moveToNext()) {
            keywords.add(cursor.getString(cursor.getColumnIndex("key_word")));
        }
        return keywords;
    }
}
