/*
 * Reads the id and tag_name columns of the first row the cursor reaches into a Tag; a null cursor
 * or no row left gives null, and later rows are ignored.
 */
package com.velroto.superyellowpage.db.handler;

import android.database.Cursor;
import android.database.SQLException;

import com.pelnerix.android.common.db.handler.CursorHandler;
import com.velroto.superyellowpage.modelbean.Tag;

public class TagCatHandler implements CursorHandler<Tag>{

	@Override
	public Tag handle(Cursor cursor) throws SQLException {
		Tag tag = null;
		if(cursor != null && cursor.moveToNext()){
			tag = new Tag();
			tag.setId(cursor.getString(cursor.getColumnIndex("id")));
			tag.setName(cursor.getString(cursor.getColumnIndex("tag_name")));
		}
		return tag;
	}

}
