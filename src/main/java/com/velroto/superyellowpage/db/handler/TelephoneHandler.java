/*
 * Maps the first row the cursor reaches to a TelephoneNum using the short column names telnum,
 * teldesc, teltype, telrank and flag, not the tel_-prefixed names the recognition handlers read; a
 * null cursor or no row left gives null.
 */
package com.velroto.superyellowpage.db.handler;

import android.database.Cursor;
import android.database.SQLException;

import com.pelnerix.android.common.db.handler.CursorHandler;
import com.velroto.superyellowpage.modelbean.TelephoneNum;

public class TelephoneHandler implements CursorHandler<TelephoneNum> {

	@Override
	public TelephoneNum handle(Cursor cursor) throws SQLException {
		TelephoneNum num = null;
		// Only one row is consumed, and the cursor is neither closed nor repositioned here.
		if (cursor != null && cursor.moveToNext()) {
			num = new TelephoneNum();
			num.setTelNum(cursor.getString(cursor
					.getColumnIndex("telnum")));
			num.setTelDesc(cursor.getString(cursor
					.getColumnIndex("teldesc")));
			num.setTelType(cursor.getInt(cursor
					.getColumnIndex("teltype")));
			num.setTelRanking(cursor.getInt(cursor
					.getColumnIndex("telrank")));
			num.setTelFlag(cursor.getString(cursor
					.getColumnIndex("flag")));
		}
		return num;
	}
}
