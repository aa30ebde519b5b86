/*
 * Reads only the telnum column of the first row the cursor reaches into a TelephoneNum, leaving
 * its other fields unset; a null cursor or no row left gives null.
 */
package com.velroto.superyellowpage.db.handler;

import android.database.Cursor;
import android.database.SQLException;

import com.pelnerix.android.common.db.handler.CursorHandler;
import com.velroto.superyellowpage.modelbean.TelephoneNum;

public class TelephoneFindHandler implements CursorHandler<TelephoneNum> {
	
	@Override
	public TelephoneNum handle(Cursor cursor) throws SQLException {
		TelephoneNum tn = null;
		if(cursor != null && cursor.moveToNext()){
			tn = new TelephoneNum();
			tn.setTelNum(cursor.getString(cursor.getColumnIndex("telnum")));
		}
		return tn;
	}

}
