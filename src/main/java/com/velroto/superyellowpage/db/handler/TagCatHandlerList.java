/*
 * Builds a Tag holding id and tag_name for every row left in the cursor and returns the tags in
 * cursor order.
 */
package com.velroto.superyellowpage.db.handler;

import android.database.Cursor;
import android.database.SQLException;

import com.pelnerix.android.common.db.handler.CursorHandler;
import com.velroto.superyellowpage.modelbean.Tag;

import java.util.ArrayList;
import java.util.List;

public class TagCatHandlerList implements CursorHandler<List<Tag>> {

	@Override
	public List<Tag> handle(Cursor cursor) throws SQLException {
		List<Tag> list = new ArrayList<Tag>();
		// A null cursor skips the loop entirely, so the caller gets an empty list instead of null.
		while(cursor != null && cursor.moveToNext()){
			Tag tag = new Tag();
			tag.setId(cursor.getString(cursor.getColumnIndex("id")));
			tag.setName(cursor.getString(cursor.getColumnIndex("tag_name")));
			
			list.add(tag);
		}
		return list;
	}

}
