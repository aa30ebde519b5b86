/*
 * Turns every remaining cursor row into a TagTelephone with the same four columns as the
 * single-row tag handler and returns them as a list, which is empty when the cursor is null or
 * exhausted.
 */
package com.velroto.superyellowpage.db.handler;

import android.database.Cursor;
import android.database.SQLException;

import com.pelnerix.android.common.db.handler.CursorHandler;
import com.velroto.superyellowpage.modelbean.TagTelephone;

import java.util.ArrayList;
import java.util.List;

public class TagHandlerList implements CursorHandler<List<TagTelephone>> {

	@Override
	public List<TagTelephone> handle(Cursor cursor) throws SQLException {
		List<TagTelephone> tagList = new ArrayList<TagTelephone>();
		while (cursor != null && cursor.moveToNext()) {
			// Each row needs its own instance because the list holds references; the order of the
			// setters does not matter, since each column is looked up by name.
			TagTelephone tt = new TagTelephone();
			tt.setMarkTag(cursor.getString(cursor
					.getColumnIndex("tag_name")));
			tt.setNumber(cursor.getString(cursor
					.getColumnIndex("number")));
			tt.setTimestamp(cursor.getString(cursor
					.getColumnIndex("timestamp")));
			tt.setUploaded(cursor.getInt(cursor
					.getColumnIndex("uploaded")));
			tagList.add(tt);
		}
		return tagList;
	}
}
