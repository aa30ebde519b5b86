/*
 * Keeps the local store of user phone marks in a content provider. A single instance, built with
 * the application context, watches the provider URI through a main-thread observer, forwards
 * changes to one listener, and schedules a background cleanup of marks older than a month. Reads
 * skip marks older than that month even before cleanup runs, and writes store the formatted number
 * with the current time in seconds.
 */
package com.yy.iheima.impeach;

import android.content.ContentValues;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.yy.iheima.util.PhoneNumUtil;
import com.yy.sdk.util.ThreadUtil;
import com.yy.yymeet.content.PhoneMarkProvider;

public class PhoneMarkManager {

    public static final String TAG = PhoneMarkManager.class.getSimpleName();

    /**
     * 30 seconds: the delay between a scheduling call and the cleanup run.
     */
    private static long cleanupDelayMs = 1000L * 30;
    
    Context context = null;
    
    private static PhoneMarkManager instance = null;
    
    private MarkChangeListener listener = null;
    
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    
    private ContentObserver observer = new MarkObserver(this, mainHandler);

    private Runnable cleanupTask = new ExpiredMarkCleaner(this);

    private PhoneMarkManager(Context context) {
        this.context = context;
        // Passing true also reports changes on URIs below the base URI.
        this.context.getContentResolver().registerContentObserver(PhoneMarkProvider.CONTENT_URI, true, observer);
        scheduleCleanup();
    }

    /**
     * The first call fixes the context; later calls return the same instance and ignore the
     * argument.
     */
    public static PhoneMarkManager getInstance(Context context){
        if(instance == null){
            instance = new PhoneMarkManager(context.getApplicationContext());
        }
        return instance;
    }

    public void scheduleCleanup() {
        // Removing the pending run first means repeated calls leave only one cleanup queued, 30
        // seconds after the latest call.
        ThreadUtil.getBackgroundHandler().removeCallbacks(cleanupTask);
        ThreadUtil.getBackgroundHandler().postDelayed(cleanupTask, cleanupDelayMs);
    }

    public String queryRemark(String phoneNumber){
        String remark = null;
        Cursor cur = null;
        try {
            String where = "PHONE_NUMBERS_EQUAL(format_phone, ?, 0) AND (time_stamp > strftime('%s','now', '-1 month'))";
            cur = context.getContentResolver().query(PhoneMarkProvider.CONTENT_URI, null, where, new String[] { phoneNumber }, null);
            // Only the first matching row is read, taking its third column. A null cursor or any
            // error is caught and yields null.
            if(cur.moveToNext()){
                remark = cur.getString(2);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if(cur != null){
                cur.close();
            }
        }
        return remark;
    }

    public Uri addMark(String phoneNumber, String remark){
        String formattedPhone = PhoneNumUtil.formatPhoneNumber(context, phoneNumber);
        ContentValues values = new ContentValues();
        values.put("format_phone", formattedPhone);
        values.put("remark", remark);
        // Time is stored in seconds; for example, 1,500,000,123 ms becomes 1,500,000.
        int timeStamp = (int)(System.currentTimeMillis()/1000L);
        values.put("time_stamp", timeStamp);
        return context.getContentResolver().insert(PhoneMarkProvider.CONTENT_URI, values);
    }

    public void removeMark(String phoneNumber) {
        String formattedPhone = PhoneNumUtil.formatPhoneNumber(context, phoneNumber);
        // Unlike the query, no age limit applies, so every matching mark is deleted.
        String where = "PHONE_NUMBERS_EQUAL(format_phone, ?, 0)";
        context.getContentResolver().delete(PhoneMarkProvider.CONTENT_URI, where, new String[] { formattedPhone });
    }
    
	public synchronized void setListener(MarkChangeListener cl) {
	    listener = cl;
	}
	
	final synchronized void notifyChanged() {
		if(listener != null) {
			listener.onChanged();
		}
	}

    public static interface MarkChangeListener {
        void onChanged();
    }
}
