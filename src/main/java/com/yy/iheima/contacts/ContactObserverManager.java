/*
 * Watches the system contacts and call-log providers and records each change by creating a marker
 * file in the app's files directory. registerObservers attaches two ContentObservers whose
 * callbacks run on the main looper. Each change cancels and reposts a task on ThreadUtil's
 * handler, so a burst of changes leads to one marker write 5 seconds after the last change. The
 * registered flag stops register and unregister from running twice, and deleteSyncFlagFiles
 * removes both markers.
 */
package com.yy.iheima.contacts;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.CallLog;
import android.provider.ContactsContract;

import com.yy.sdk.util.BaseLogger;
import com.yy.sdk.util.ThreadUtil;

import java.io.File;
import java.io.IOException;

public class ContactObserverManager {

	private static final String LOG_TAG = "yymeet-contact";
	/**
	 * Debounce delay in milliseconds, shared by both observers.
	 */
	private static final long CONTACT_DIRTY_TASK_DELAY = 5000L;

	private Context context;
	
	private ContactObserver contactObserver;
	/**
	 * Set before the registration calls, so it stays true even if those calls throw.
	 */
	private boolean registered;	
	
	private ContactDirtyTask contactDirtyTask;
	
	private SysCallObserver callLogObserver;
	private SysCallDirtyTask callLogDirtyTask;
	
	public ContactObserverManager(Context context) {
		this.context = context;
		
		// Main-looper handlers make onChange run on the UI thread, while the marker write is
		// posted to ThreadUtil's handler.
		contactObserver = new ContactObserver(new Handler(Looper.getMainLooper()));
		contactDirtyTask = new ContactDirtyTask();
		
		callLogObserver = new SysCallObserver(new Handler(Looper.getMainLooper()));
		callLogDirtyTask = new SysCallDirtyTask();
	}

	public void registerObservers() {
	    BaseLogger.info(LOG_TAG, "$$ register contact content observer.");
		if (!registered) {
			registered = true;
			try {
				context.getContentResolver()
						.registerContentObserver(
								ContactsContract.Contacts.CONTENT_URI, false,
								contactObserver);			

				context.getContentResolver()
						.registerContentObserver(
								CallLog.Calls.CONTENT_URI, false, 
								callLogObserver);
				
			} catch (Exception e) {
				BaseLogger.warnWithThrowable(LOG_TAG, "register contact content observer fail", e);
			}
		}
	}

	public void unregisterObservers() {
	    BaseLogger.info(LOG_TAG, "$$ un-register contact content observer.");
		if (registered) {
			try {
				context.getContentResolver().unregisterContentObserver(contactObserver);
				
				context.getContentResolver().unregisterContentObserver(callLogObserver);
			} catch (Exception e) {
				BaseLogger.warnWithThrowable(LOG_TAG, "un-register contact content observer fail", e);
			}
			// Cleared even when unregistering threw, so a later registerObservers call tries
			// again.
			registered = false;
		}
	}
	
	/**
	 * File.delete removes the marker files the dirty tasks create; the exists checks skip markers
	 * that are absent.
	 */
	public void deleteSyncFlagFiles() {
		File contactParentDir = new File(context.getFilesDir(),
				"SYSCONTACT");
		if (contactParentDir.exists())
			contactParentDir.delete();
		
		File callParentDir = new File(context.getFilesDir(),
				"SYSCALL");
		if (callParentDir.exists())
			callParentDir.delete();		
	}
	
	private class ContactObserver extends ContentObserver {

		public ContactObserver(Handler handler) {
			super(handler);
		}

		@Override
		@SuppressLint("NewApi")
        public void onChange(boolean selfChange) {
		    BaseLogger.info(LOG_TAG, "ContactDBObserver->onChange(" + selfChange + ")");
			// Forwards to the two-argument overload with a null Uri, so both callback forms share
			// one path.
			this.onChange(selfChange, null);
		}

		@Override
		public void onChange(boolean selfChange, Uri uri) {
		    BaseLogger.info(LOG_TAG, "ContactDBObserver->onChange(" + selfChange + "," + uri + ")");
			// Removing the pending task before reposting restarts the 5000 ms wait: changes at 0 s
			// and 3 s give a single run at 8 s.
			ThreadUtil.getHandler().removeCallbacks(contactDirtyTask);
			ThreadUtil.getHandler().postDelayed(contactDirtyTask, CONTACT_DIRTY_TASK_DELAY);
		}

		/**
		 * Returning false declines notifications caused by this process's own changes.
		 */
		@Override
		public boolean deliverSelfNotifications() {
			return false;
		}
	}

	/**
	 * Creates the SYSCONTACT marker only when it is absent; an existing marker is left untouched,
	 * so repeated runs have the same effect.
	 */
	private class ContactDirtyTask implements Runnable {

		@Override
		public void run() {
		    BaseLogger.debug(LOG_TAG, "set dirty flag file.");
			File parentDir = new File(context.getFilesDir(),
					"SYSCONTACT");
			if (!parentDir.exists()) {
				try {
					// createNewFile makes an empty regular file, not a directory, despite the
					// variable name.
					parentDir.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * Works like ContactObserver for the call-log URI, driving SysCallDirtyTask with the same
	 * delay.
	 */
	private class SysCallObserver extends ContentObserver {

		public SysCallObserver(Handler handler) {
			super(handler);
		}

		@Override
		public void onChange(boolean selfChange) {
		    BaseLogger.info(LOG_TAG, "SysCallDBObserver->onChange(" + selfChange + ")");
			this.onChange(selfChange, null);
		}

		@Override
		public void onChange(boolean selfChange, Uri uri) {
		    BaseLogger.info(LOG_TAG, "SysCallDBObserver->onChange(" + selfChange + "," + uri + ")");
			ThreadUtil.getHandler().removeCallbacks(callLogDirtyTask);
			ThreadUtil.getHandler().postDelayed(callLogDirtyTask, CONTACT_DIRTY_TASK_DELAY);
		}

		@Override
		public boolean deliverSelfNotifications() {
			return false;
		}
	}

	/**
	 * Works like ContactDirtyTask, but for the SYSCALL marker.
	 */
	private class SysCallDirtyTask implements Runnable {

		@Override
		public void run() {
		    BaseLogger.debug(LOG_TAG, "set dirty flag for sys call");
			File parentDir = new File(context.getFilesDir(),
					"SYSCALL");
			if (!parentDir.exists()) {
				try {
					parentDir.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}	
}
