/*
 * Collects every remaining cursor row into a list of RecognitionTelephone. Each entry gets the
 * same shop fields, nested TelephoneNum and nested TelephoneFlag as the single-row recognition
 * handler, plus price and score. A null cursor, or one with no rows left, gives an empty list
 * rather than null.
 */
package com.velroto.superyellowpage.db.handler;

import android.database.Cursor;
import android.database.SQLException;

import com.pelnerix.android.common.db.handler.CursorHandler;
import com.velroto.superyellowpage.modelbean.RecognitionTelephone;
import com.velroto.superyellowpage.modelbean.TelephoneFlag;
import com.velroto.superyellowpage.modelbean.TelephoneNum;

import java.util.ArrayList;
import java.util.List;

public class RecognizeHandlerList implements
		CursorHandler<List<RecognitionTelephone>> {

	@Override
	public List<RecognitionTelephone> handle(Cursor cursor) throws SQLException {
		List<RecognitionTelephone> rtList = new ArrayList<RecognitionTelephone>();
		// The null check runs on every pass but only matters on the first one; the loop ends when
		// moveToNext returns false after the last row.
		while(cursor != null && cursor.moveToNext()){
			// A fresh object per row is needed, because the list holds references and a reused
			// instance would leave every entry showing the last row's values.
			RecognitionTelephone rt = new RecognitionTelephone();
			rt.setId(cursor.getString(cursor.getColumnIndex("shop_id")));
			rt.setName(cursor.getString(cursor.getColumnIndex("shop_name")));
			
			// tel
			TelephoneNum tnum = new TelephoneNum();
			tnum.setTelNum(cursor.getString(cursor.getColumnIndex("tel_number")));
			tnum.setTelDesc(cursor.getString(cursor.getColumnIndex("tel_desc")));
			tnum.setTelSource(cursor.getString(cursor.getColumnIndex("tel_source")));
			tnum.setTelType(cursor.getInt(cursor.getColumnIndex("tel_type")));
			tnum.setTelFlag(cursor.getString(cursor.getColumnIndex("tel_flag")));
			tnum.setTelRanking(cursor.getInt(cursor.getColumnIndex("tel_ranking")));
			// 重要，设置在rt中
			rt.setTel(tnum);
			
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
			rt.setDateTime(cursor.getLong(cursor.getColumnIndex("date_time")));
			
			rt.setLat(cursor.getDouble(cursor.getColumnIndex("lat")));
			rt.setLng(cursor.getDouble(cursor.getColumnIndex("lng")));
			
			// price is read as text, so whatever formatting the column holds is kept unchanged.
			rt.setPrice(cursor.getString(cursor.getColumnIndex("price")));
			// score is read as a double and narrowed to float, which keeps about seven significant
			// digits; 4.123456789 becomes roughly 4.1234570.
			rt.setScore((float)cursor.getDouble(cursor.getColumnIndex("score")));
			
			rt.setSloganImg(cursor.getString(cursor.getColumnIndex("slogan_img")));
			
			// Rows are appended in the order they are read, so the list follows the query's row
			// order.
			rtList.add(rt);
		}
		
		return rtList;
	}

}
