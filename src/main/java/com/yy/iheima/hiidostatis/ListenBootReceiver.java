/*
 * On any broadcast it reads the usage prefs shared with UsingTimeReceiver (UserId,
 * UserOperatingDuringTime with -1 meaning none, LastQuitDate as yyyy-MM-dd). When there is a
 * logged-in user with a stored duration whose last-quit date is a past day, it sends a
 * "UserOperatingTime" custom event to HiidoSDK. It then clears the duration and stamps today's
 * date. A boot broadcast also initialises HiidoInit first.
 */
package com.yy.iheima.hiidostatis;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.yy.hiidostatis.api.HiidoSDK;
import com.yy.iheima.stats.UsagePrefs;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class ListenBootReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context,Intent intent){
		// Only the boot action triggers HiidoInit; the report below runs for every action this
		// receiver gets.
		if(intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)){
			HiidoInit.init(context);
		}
		SharedPreferences prefs = UsagePrefs.getPrefs(context);
		long userId = prefs.getLong("UserId", 0);
		long userOperatingDuringTime = prefs.getLong("UserOperatingDuringTime", -1);
		// With no stored date the default is a past day, so isNotToday returns true and only the
		// user and duration checks decide.
		String LastQuitDate=prefs.getString("LastQuitDate", "2000-01-01");
		
		boolean isTodayFlag=this.isNotToday(LastQuitDate);
		//no user, no stored duration or last quit date is today: nothing to report
		if(userId==0 || userOperatingDuringTime==-1 || !isTodayFlag) {
			return;
		}
		JSONObject jObj = new JSONObject();
		try {
			jObj.put("OperatingTimePerDay",userOperatingDuringTime);
			jObj.put("OperatingDate",LastQuitDate);
		} catch (JSONException e) {
			e.printStackTrace();
			
			return;
		}
		//get current date
		Calendar c = Calendar.getInstance();
	    // Storing today's date makes a later broadcast on the same day fail the isNotToday check
	    // and skip.
	    String QuitDate=new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(c.getTime());
		HiidoSDK.getInstance().reportCustomEvent(userId,"UserOperatingTime", jObj.toString());
		
		//reset the reported duration and store today's date
		SharedPreferences.Editor edit = prefs.edit();
		edit.putLong("UserOperatingDuringTime", -1);
		edit.putString("LastQuitDate",QuitDate);
		// commit writes synchronously, so the reset is on disk before onReceive returns.
		edit.commit();
	}
	
	/**
	 * Parses a yyyy-MM-dd string and returns true when its year or day-of-year differs from now.
	 * For example, "2000-01-01" always differs by year and returns true. A string that fails to
	 * parse returns false, which suppresses the report in onReceive.
	 */
	public boolean isNotToday(String s) {
    	boolean re=false;
    	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    	Date LastQuitDate;
		try {
			LastQuitDate = sdf.parse(s);
		} catch (ParseException e) {
			e.printStackTrace();
			return re;
		}
    	Calendar LastQuit=Calendar.getInstance();
    	LastQuit.setTime(LastQuitDate);
    	Calendar today=Calendar.getInstance();
    	// compare calendar days only, not the time of day
    	if (today.get(Calendar.YEAR) != LastQuit.get(Calendar.YEAR)
    			|| today.get(Calendar.DAY_OF_YEAR) != LastQuit.get(Calendar.DAY_OF_YEAR)) {
    		re=true;
		}
    	return re;
    }
}
