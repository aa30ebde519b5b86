/*
 * Maps the first row the cursor reaches to a TagTelephone holding the number, tag_name as its mark
 * tag, a timestamp and an uploaded value; a null cursor or no row left gives null.
 */
package com.velroto.superyellowpage.db.handler;

import android.database.Cursor;
import android.database.SQLException;

import com.pelnerix.android.common.db.handler.CursorHandler;
import com.velroto.superyellowpage.modelbean.TagTelephone;

public class TagHandler implements CursorHandler<TagTelephone> {

	@Override
	public TagTelephone handle(Cursor cursor) throws SQLException {
		TagTelephone tt = null;
		if (cursor != null && cursor.moveToNext()) {
			tt = new TagTelephone();
			tt.setNumber(cursor.getString(cursor
					.getColumnIndex("number")));
			tt.setMarkTag(cursor.getString(cursor
					.getColumnIndex("tag_name")));
			// timestamp is read as a string, so it is neither parsed nor validated here.
			tt.setTimestamp(cursor.getString(cursor
					.getColumnIndex("timestamp")));
			tt.setUploaded(cursor.getInt(cursor
					.getColumnIndex("uploaded")));
		}
		return tt;
	}

}
