/*
 * Runs three string actions on an IntentService worker thread: Hiido statistic reports, a
 * 30-second wait, and a config refresh. The config refresh runs the daily module pull, the
 * TaskModel sync and the BackgroundTouchListener refresh in turn. The static trigger methods start
 * the service with the matching action. The wait and refresh actions run only when YYGlobals
 * reports the service bound, while reports are sent regardless.
 */
package sg.bigo.xhalo.iheima.fgservice;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import sg.bigo.xhalo.iheima.fgservice.task.TaskModel;
import sg.bigo.xhalo.iheima.stat.HiidoConstants;
import sg.bigo.xhalo.iheima.util.BackgroundTouchListener;
import com.yy.hiidostatis.api.HiidoSDK;
import sg.bigo.drarimex.iheima.outlets.YYGlobals;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;

public class FgWorkService extends IntentService {

	private DailyFetcher dailyFetcher;
	
   public static void triggerRecommendContacts(Context context) {
      LevelLogUtil.debug("xhalo-app", "[fgWorkService]trigger recommend common contact");
      Intent intent = new Intent(context, FgWorkService.class);
      intent.setAction("sg.bigo.xhalo.ACTION_EMPTY_SERVER");
      startServiceQuietly(context, intent);
   }
	
   public static void triggerFetchSvrConfig(Context context) {
      LevelLogUtil.debug("xhalo-app", "[fgWorkService]trigger fetch svr config");
      Intent intent = new Intent(context, FgWorkService.class);
      intent.setAction("xhalo_fetch_svr_config");
      startServiceQuietly(context, intent);
   }
   
	public FgWorkService() {
		super("xhalo-fg-svc");
		// DailyFetcher only stores the context here, so it is not used until onHandleIntent runs.
		dailyFetcher = new DailyFetcher(this);
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		if (intent == null)
			return;
		String action = intent.getAction();
		if ("sg.bigo.xhalo.weihui.action.REPORT_HIIDO_STATISTIC".equals(action)) {
			String reportType = intent.getStringExtra("TYPE");
			String reportEventName = intent.getStringExtra("EVENT");
			String reportContent = intent.getStringExtra("CONTENT");
			if (!TextUtils.isEmpty(reportType) && !TextUtils.isEmpty(reportEventName)) {
				if ("CUSTOM".equals(reportType)) {
					// Only CUSTOM events have a daily cap; TIMES events are always sent.
					if (canReportHiido()) {
						LevelLogUtil.info("xhalo-app", "Hiido CUSTOM " + reportEventName + ": " + reportContent);
						HiidoSDK.getInstance().reportCustomEvent(HiidoConstants.uid, reportEventName, reportContent);
					}
				} else if ("TIMES".equals(reportType)) {
					LevelLogUtil.info("xhalo-app", "Hiido TIMES " + reportEventName + ": " + reportContent);
					HiidoSDK.getInstance().reportTimesEvent(HiidoConstants.uid, reportEventName, reportContent);
				}
			}
		}
		boolean isBound = YYGlobals.isBound();
		LevelLogUtil.info("xhalo-app", "FgWorkService#handle action:"+action+",YYSvc bound?"+isBound);
		// Reports are handled before this check; the other actions are dropped, without retry, if
		// the service is not bound.
		if (!isBound)
			return;

		if ("sg.bigo.xhalo.ACTION_EMPTY_SERVER".equals(action)) {
			// Blocks the single worker thread, so queued intents wait the full 30 seconds.
			pauseBriefly();
		} else if ("xhalo_fetch_svr_config".equals(action)) {
			dailyFetcher.fetchDaily();
			TaskModel.getInstance().syncIfStale();
			
			BackgroundTouchListener.refresh();
	
		}
		LevelLogUtil.info("xhalo-app", "FgWorkService#execution done:"+action);

	}

	@Override
	public void onCreate() {
		super.onCreate();
		Log.i("xhalo-lifecycle", "#FgWorkService.onCreate()");
		YYGlobals.bindYYService(getApplicationContext());
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.i("xhalo-lifecycle", "#FgWorkService.onDestroy()");
	}
	
	// Allows at most 3 CUSTOM reports per day; the stored value is the day start plus the count.
	private boolean canReportHiido() {
		SharedPreferences prefs = getSharedPreferences("xhalo_HIIDO_STATISTIC", Context.MODE_PRIVATE);
		long key = prefs.getLong("DAILY_LIMIT", 0);
		long now = System.currentTimeMillis();
		boolean disqualified = false;
		// Dividing by the 86,400,000 ms in a day gives the UTC day number. A value from another
		// day, or the initial 0, starts a new day and stores its start plus 1; for day 19000 that
		// is 19000*86400000+1.
		if (key/(1000*60*60*24) != now/(1000*60*60*24)) {
			prefs.edit().putLong("DAILY_LIMIT", now/(1000*60*60*24)*(1000*60*60*24)+1).apply();
		} else if (key%(1000*60*60*24) < 3) {
			prefs.edit().putLong("DAILY_LIMIT", key+1).apply();
		} else {
			disqualified = true;
		}
		return !disqualified;
	}

	private void pauseBriefly() {
        // wait needs this object's monitor; nothing here calls notify, so it returns after the
        // timeout unless interrupted.
        synchronized (this) {
            try {
                wait(30 * 1000);                
            } catch (InterruptedException e) {
                e.printStackTrace();
            }            
        }        
	}

   private static void startServiceQuietly(Context context, Intent intent) {
      try {
         // Any exception from startService is logged rather than thrown to the caller.
         context.startService(intent);
      } catch (Exception e) {
         LevelLogUtil.errorWithThrowable("xhalo-app", "startServiceQuietly failed", e);
      }
   }
}
