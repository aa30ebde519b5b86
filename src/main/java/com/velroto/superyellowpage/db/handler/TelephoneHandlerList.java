/*
 * Builds one TelephoneNum for each remaining cursor row from telnum, teldesc, teltype, telrank and
 * flag, and returns them in cursor order; a null or exhausted cursor yields an empty list.
 */
package com.velroto.superyellowpage.db.handler;

import android.database.Cursor;
import android.database.SQLException;

import com.pelnerix.android.common.db.handler.CursorHandler;
import com.velroto.superyellowpage.modelbean.TelephoneNum;

import java.util.ArrayList;
import java.util.List;

public class TelephoneHandlerList implements CursorHandler<List<TelephoneNum>> {

	@Override
	public List<TelephoneNum> handle(Cursor cursor) throws SQLException {
		List<TelephoneNum> list = new ArrayList<TelephoneNum>();
		// moveToNext continues from the cursor's current position, so rows the caller has already
		// moved past are not included.
		while(cursor != null && cursor.moveToNext()){
			TelephoneNum tn = new TelephoneNum();
			tn.setTelNum(cursor.getString(cursor.getColumnIndex("telnum")));
			tn.setTelDesc(cursor.getString(cursor.getColumnIndex("teldesc")));
			tn.setTelType(cursor.getInt(cursor.getColumnIndex("teltype")));
			tn.setTelRanking(cursor.getInt(cursor.getColumnIndex("telrank")));
			tn.setTelFlag(cursor.getString(cursor.getColumnIndex("flag")));
			
			list.add(tn);
		}
		return list;
	}

}
