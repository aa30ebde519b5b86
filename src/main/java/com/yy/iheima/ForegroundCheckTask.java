/*
 * Checks whether this app's own process is foreground or visible. While it is, the check re-posts
 * BaseActivity.foregroundCheckTask every 300000 ms, which is five minutes. Once it is not, or no
 * process list comes back, it sets ServiceClient's Wi-Fi-only mode off and stops rescheduling.
 */
package com.yy.iheima;

import android.app.ActivityManager;
import android.content.Context;

import com.yy.iheima.ipcoutlets.ServiceClient;
import com.yy.sdk.util.ThreadUtil;

import java.util.List;

final class ForegroundCheckTask implements Runnable{

	@Override
	public void run() {
		// Any exception is caught and dropped, which also ends the chain of re-posts.
		try{
			// re-check later while our own process is still in the foreground or visible
	        ActivityManager am = (ActivityManager) MyApplication.getContext()
	                .getSystemService(Context.ACTIVITY_SERVICE);
	        List<ActivityManager.RunningAppProcessInfo> appProcesses = am.getRunningAppProcesses();
	        if(appProcesses!=null){
		        String self_pkg = MyApplication.getContext().getPackageName();
		        boolean foreground = false;
		        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
		            // A match needs both a foreground or visible importance and a process name
		            // equal to the package name, so processes with any other name do not count.
		            if ((appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND ||
		                    appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE) &&
		                    appProcess.processName.equals(self_pkg)) {
		                foreground = true;
		                break;
		            }
		        }

		        if (!foreground) {
		            ServiceClient.setWifiOnly(false);
		        } else {
		            ThreadUtil.backgroundHandler().postDelayed(BaseActivity.foregroundCheckTask, 300000L);
		        }
	        }else{
            	ServiceClient.setWifiOnly(false);
	        }
		}catch(Exception e){
		}	
	}
	
}
