/*
 * Eagerly created singleton that keeps an application-level Context once attachContext runs, plus
 * a static helper that empties the xhalo_vip_qry_ts preferences.
 */
package sg.bigo.xhalo.iheima.fgservice;

import android.content.Context;

public class AppContextHolder {

	private Context appContext;
	private static AppContextHolder instance = new AppContextHolder();
	
	private AppContextHolder() {
		
	}
	
	public void attachContext(Context ctx) {
		// Keeps the application context rather than the caller's, so no Activity or Service is
		// held.
		appContext = ctx.getApplicationContext();
	}
	
	public static AppContextHolder getInstance() {
		return instance;
	}
	
	public static void clearVipQueryTimestamp(Context ctx) {
	    ctx.getSharedPreferences("xhalo_vip_qry_ts", Context.MODE_PRIVATE).edit().clear().apply();
	}
	
}
