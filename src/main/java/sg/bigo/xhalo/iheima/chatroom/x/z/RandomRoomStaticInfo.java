/*
 * Caches the random room online total and its last update time in private shared preferences, and
 * asks the server again only when the saved time is more than three minutes from now.
 * refreshOnlineTotal stamps the time before calling GroupOutlet. RandomRoomCountCallback then
 * saves the total or restores the old time, and saveOnlineTotal broadcasts an update action. The
 * handler and the task are shared with RandomRoomRefreshTask, which reschedules itself.
 */
package sg.bigo.xhalo.iheima.chatroom.x.z;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.List;

import sg.bigo.xhalo.iheima.AppContext;
import sg.bigo.drarimex.iheima.outlets.YYServiceUnboundException;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;
import sg.bigo.drarimex.sdk.outlet.GroupOutlet;

public class RandomRoomStaticInfo
{
	/**
	 * Bound to the main looper, so the refresh task runs on the UI thread.
	 */
	static Handler handler = new Handler(Looper.getMainLooper());

	static Runnable refreshTask = new RandomRoomRefreshTask();
	
	static boolean isAppInForeground()
	{
		try
		{
			Context context = AppContext.getContext();
			ActivityManager am = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
			String pkgName = context.getPackageName();
			List<ActivityManager.RunningAppProcessInfo> procList = am.getRunningAppProcesses();
			// A null process list, or any exception below, counts as background.
			if (procList == null)
				return false;
			for (ActivityManager.RunningAppProcessInfo proc : procList)
			{
				if (proc.processName.equals(pkgName))
				{
					// Lower importance values mean more important, so 200 or below covers
					// foreground and visible processes.
					if (proc.importance <= 200) // IMPORTANCE_VISIBLE
						return true;
				}
			}
			return false;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return false;
	}
	public static void saveOnlineTotal(Context context, int onlineTotal)
	{
		SharedPreferences pref = context.getSharedPreferences("xhalo_random_room_static", Context.MODE_PRIVATE);
		// commit writes synchronously before the broadcast goes out.
		pref.edit()
			.putInt("key_room_online_total", onlineTotal)
			.putLong("key_room_online_last_time", System.currentTimeMillis())
			.commit();
		final Intent intent = new Intent("sg.bigo.xhalo.weihui.action.NOTIFY_RANDOM_ROOM_ONLINE_TOTAL_UPDATED");
		context.sendBroadcast(intent);
	}
	public static int getOnlineTotal(Context context)
	{
		SharedPreferences pref = context.getSharedPreferences("xhalo_random_room_static", Context.MODE_PRIVATE);
		return pref.getInt("key_room_online_total", 0);
	}
	public static void saveLastUpdateTime(Context context, long timestamp)
	{
		SharedPreferences pref = context.getSharedPreferences("xhalo_random_room_static", Context.MODE_PRIVATE);
		pref.edit()
			.putLong("key_room_online_last_time", timestamp)
			.commit();
	}
	public static long getLastUpdateTime(Context context)
	{
		SharedPreferences pref = context.getSharedPreferences("xhalo_random_room_static", Context.MODE_PRIVATE);
		return pref.getLong("key_room_online_last_time", 0);
	}
	public static void refreshOnlineTotal(Context context)
	{
		long lastUpdateTime = getLastUpdateTime(context);
		long currentTime = System.currentTimeMillis();
		// Math.abs also treats a saved time more than three minutes in the future, for example
		// after a clock change, as stale.
		if (Math.abs(currentTime - lastUpdateTime) > 3 * 60 * 1000) // longer than 3mins
		{
			// The time is saved before the request, so calls in the next three minutes skip the
			// request even while this one is pending.
			saveLastUpdateTime(context, currentTime);
			if (LevelLogUtil.debuggable)
				LevelLogUtil.debug("RandomRoomStaticInfo", "getRandomRoomUserCount");
			try {
				GroupOutlet.getRandomRoomUserCount(new RandomRoomCountCallback(context, lastUpdateTime));
			} catch (YYServiceUnboundException e) {
				e.printStackTrace();
			}
		}
	}
}
