/*
 * On every broadcast it reports the stored operating duration and last-quit date as a
 * "UserOperatingTime" event for the logged-in user. It then resets the duration to -1 and leaves
 * LastQuitDate as it was. Unlike ListenBootReceiver, there is no date or -1 check.
 */
package com.yy.iheima.hiidostatis;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.yy.hiidostatis.api.HiidoSDK;
import com.yy.iheima.stats.UsagePrefs;

import org.json.JSONException;
import org.json.JSONObject;

public class UsingTimeReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {

		SharedPreferences prefs = UsagePrefs.getPrefs(context);
		long userId = prefs.getLong("UserId", 0);

		// -1 means no duration is stored, but it is still sent here whenever a user id exists.
		long userOperatingDuringTime = prefs.getLong(
				"UserOperatingDuringTime", -1);
		
		// 退出app的时间（格式：yyyy-mm-dd）
		String LastQuitDate = prefs.getString("LastQuitDate",
				"2000-01-01");

		JSONObject jObj = new JSONObject();
		try {
			jObj.put("OperatingTimePerDay", userOperatingDuringTime);
			jObj.put("OperatingDate", LastQuitDate);

		} catch (JSONException e) {
			// A JSON failure is only logged; the report still goes out with whatever fields were
			// already put.
			e.printStackTrace();
		}
		// 在未登录的情况下，退出app，取消本次上报。
		if (userId == 0)
			return;
		HiidoSDK.getInstance().reportCustomEvent(userId,"UserOperatingTime", jObj.toString());
		// 重置SharedPreferences中信息
		SharedPreferences.Editor edit = prefs.edit();
		// Only the duration is reset; LastQuitDate stays, so ListenBootReceiver later sees -1 and
		// skips.
		edit.putLong("UserOperatingDuringTime", -1);
		edit.commit();

	}
	
}
