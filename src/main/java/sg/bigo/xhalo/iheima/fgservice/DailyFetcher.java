/*
 * Starts the module-entry pull at most once per day, as decided by AppPrefs, and records the fetch
 * date as soon as the pull is started.
 */
package sg.bigo.xhalo.iheima.fgservice;

import android.content.Context;

import sg.bigo.xhalo.iheima.prefs.AppPrefs;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;

public class DailyFetcher {
	private static final String TAG = DailyFetcher.class.getSimpleName();
	private Context context;
	public DailyFetcher(Context context) {
		this.context = context;
	}
	
	public void fetchDaily() {
		if (AppPrefs.isDailyFetchNeeded(context)) {
			onFetch();
			// Marked done at once, before the asynchronous pull reports back.
			AppPrefs.updateDailyFetchDate(context, true);
		} else {
			LevelLogUtil.debug(TAG, "doDailyFetch no need today!");
		}
	} 	
	
	/** called when isDailyFetchNeeded**/
	public void onFetch() {
		AppModuleManager.getInstance(context).fetchIfNeeded();
	}
}
