/*
 * Maps at most one cursor row to a RecognitionTelephone whose only filled part is a TelephoneNum
 * holding the tel_number column, while every other field keeps its default.
 */
package com.velroto.superyellowpage.db.handler;

import android.database.Cursor;
import android.database.SQLException;

import com.pelnerix.android.common.db.handler.CursorHandler;
import com.pelnerix.android.common.utils.Logger;
import com.velroto.superyellowpage.modelbean.RecognitionTelephone;
import com.velroto.superyellowpage.modelbean.TelephoneNum;

public class RecognizeFindHandler implements CursorHandler<RecognitionTelephone>{
	private static final String TAG = RecognizeFindHandler.class.getSimpleName();
	@Override
	public RecognitionTelephone handle(Cursor cursor) throws SQLException {
		RecognitionTelephone rt = null;
		// moveToNext advances from wherever the cursor stands, so a fresh cursor yields its first
		// row; later rows are ignored, and a null or empty cursor gives null.
		if(cursor != null && cursor.moveToNext()){
			Logger.i(TAG, "cursor size = " + cursor.getCount());
			rt = new RecognitionTelephone();
			TelephoneNum tnum = new TelephoneNum();
			tnum.setTelNum(cursor.getString(cursor.getColumnIndex("tel_number")));
			rt.setTel(tnum);
		}
		return rt;
	}

}
