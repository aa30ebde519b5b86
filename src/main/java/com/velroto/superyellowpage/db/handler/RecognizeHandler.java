/*
 * Turns the next cursor row into one fully populated RecognitionTelephone. Shop columns go on the
 * outer object, the tel_* columns into a nested TelephoneNum, and flag_type and flag_num into a
 * nested TelephoneFlag. Only the first row reached is read, and a null or exhausted cursor yields
 * null. The handler neither closes nor rewinds the cursor, so it is left on the row just read.
 */
package com.velroto.superyellowpage.db.handler;

import android.database.Cursor;
import android.database.SQLException;

import com.pelnerix.android.common.db.handler.CursorHandler;
import com.pelnerix.android.common.utils.Logger;
import com.velroto.superyellowpage.modelbean.RecognitionTelephone;
import com.velroto.superyellowpage.modelbean.TelephoneFlag;
import com.velroto.superyellowpage.modelbean.TelephoneNum;

public class RecognizeHandler implements CursorHandler<RecognitionTelephone> {
	
	private static final String TAG = RecognizeHandler.class.getSimpleName();
	
	@Override
	public RecognitionTelephone handle(Cursor cursor) throws SQLException {
		RecognitionTelephone rt = null;
		// The count is logged but not checked, so a result with several rows still produces a
		// single object from the first row.
		if (cursor != null && cursor.moveToNext()) {
			Logger.i(TAG, "cursor size = " + cursor.getCount());
			rt = new RecognitionTelephone();
			// Each getColumnIndex call looks the name up in the result set, so the query must
			// select every column named here; a missing one gives index -1, and the getter then
			// throws.
			rt.setId(cursor.getString(cursor.getColumnIndex("shop_id")));
			rt.setName(cursor.getString(cursor.getColumnIndex("shop_name")));
			
			// tel
			TelephoneNum tnum = new TelephoneNum();
			tnum.setTelNum(cursor.getString(cursor.getColumnIndex("tel_number")));
			tnum.setTelDesc(cursor.getString(cursor.getColumnIndex("tel_desc")));
			tnum.setTelSource(cursor.getString(cursor.getColumnIndex("tel_source")));
			// With SQLite, a NULL in an integer column reads as 0, so an absent type or ranking
			// cannot be told apart from zero.
			tnum.setTelType(cursor.getInt(cursor.getColumnIndex("tel_type")));
			tnum.setTelFlag(cursor.getString(cursor.getColumnIndex("tel_flag")));
			tnum.setTelRanking(cursor.getInt(cursor.getColumnIndex("tel_ranking")));
			// 重要，设置在rt中
			rt.setTel(tnum);
			
			// tel_location is stored on the outer object, not on the TelephoneNum, even though it
			// sits among the tel columns.
			rt.setLocation(cursor.getString(cursor.getColumnIndex("tel_location")));
			rt.setLogo(cursor.getString(cursor.getColumnIndex("logo")));
			rt.setLargeImage(cursor.getString(cursor.getColumnIndex("image")));
			rt.setWebsite(cursor.getString(cursor.getColumnIndex("website")));
			rt.setAddress(cursor.getString(cursor.getColumnIndex("address")));
			rt.setWeibo(cursor.getString(cursor.getColumnIndex("weibo")));
			rt.setCityName(cursor.getString(cursor.getColumnIndex("city_name")));
			rt.setCityId(cursor.getString(cursor.getColumnIndex("city_id")));
			rt.setDistrictName(cursor.getString(cursor.getColumnIndex("district_name")));
			rt.setDistrictId(cursor.getString(cursor.getColumnIndex("district_id")));
			rt.setIntro(cursor.getString(cursor.getColumnIndex("intro")));
			rt.setUrl(cursor.getString(cursor.getColumnIndex("url")));

			// flag
			TelephoneFlag tf = new TelephoneFlag();
			tf.setType(cursor.getString(cursor.getColumnIndex("flag_type")));
			tf.setNum(cursor.getInt(cursor.getColumnIndex("flag_num")));
			// 重要，设置在rt中
			rt.setFlag(tf);
			
			rt.setAuth(cursor.getInt(cursor.getColumnIndex("auth")));
			rt.setHighRisk(cursor.getInt(cursor.getColumnIndex("highrisk")));
			rt.setSlogan(cursor.getString(cursor.getColumnIndex("slogan")));
			// The value is read with getLong, so values beyond int range keep all their digits;
			// 1700000000000, for example, would overflow an int.
			rt.setDateTime(cursor.getLong(cursor.getColumnIndex("date_time")));
			
			rt.setLat(cursor.getDouble(cursor.getColumnIndex("lat")));
			rt.setLng(cursor.getDouble(cursor.getColumnIndex("lng")));
			rt.setSloganImg(cursor.getString(cursor.getColumnIndex("slogan_img")));
			
			// The message is built from rt's toString, so whatever that method prints is logged at
			// info level on every lookup.
			Logger.i(TAG, "rt:" + rt);
		}
		return rt;
	}

}
