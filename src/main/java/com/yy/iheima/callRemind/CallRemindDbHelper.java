package com.yy.iheima.callRemind;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import com.yy.yymeet.content.CallRemindProvider;

/**
 * Reads and writes rows of the call_remind table through {@link CallRemindProvider}, and sets or
 * cancels the alarm that fires {@link AlarmReceiver} at a remind's time.
 */
public final class CallRemindDbHelper {

    /** Alarm modes of {@link #updateAlarm}: a new remind, an edited one, a deleted one. */
    public static final int ALARM_ADD = 1;
    public static final int ALARM_UPDATE = 2;
    public static final int ALARM_CANCEL = 3;

    static final String ACTION_CALL_REMIND = "com.yy.yymeet.action.CALL_REMIND";

    private CallRemindDbHelper() {
    }

    /** The remind at the cursor's current row. */
    public static CallRemindStruct fromCursor(Cursor c) {
        CallRemindStruct data = new CallRemindStruct();
        // Every column named here must be in the cursor; getColumnIndexOrThrow throws
        // IllegalArgumentException for a missing one.
        data.id = c.getInt(c.getColumnIndexOrThrow("_id"));
        data.contactId = c.getLong(c.getColumnIndexOrThrow("contact_id"));
        data.uid = c.getInt(c.getColumnIndexOrThrow("uid"));
        data.about = c.getString(c.getColumnIndexOrThrow("about"));
        data.time = c.getLong(c.getColumnIndexOrThrow("remind_time"));
        data.headUrl = c.getString(c.getColumnIndexOrThrow("head_url"));
        data.name = c.getString(c.getColumnIndexOrThrow("name"));
        data.phone = c.getString(c.getColumnIndexOrThrow("phone"));
        return data;
    }

    /**
     * _id is left out, so an insert lets the provider assign it and an update never changes a
     * row's id.
     */
    private static ContentValues toValues(CallRemindStruct data) {
        ContentValues values = new ContentValues();
        values.put("contact_id", data.contactId);
        values.put("uid", data.uid);
        values.put("about", data.about);
        values.put("remind_time", data.time);
        values.put("head_url", data.headUrl);
        values.put("name", data.name);
        values.put("phone", data.phone);
        return values;
    }

    /** Stores a new remind and sets its id from the new row. */
    public static int insertRemind(Context context, CallRemindStruct data) {
        Uri row = context.getContentResolver().insert(CallRemindProvider.CONTENT_URI, toValues(data));
        // The new id is the last path segment of the returned row uri.
        data.id = (int) ContentUris.parseId(row);
        return data.id;
    }

    /** Rewrites the stored row of the remind's id; returns the rows changed. */
    public static int updateRemind(Context context, CallRemindStruct data) {
        return context.getContentResolver().update(
                ContentUris.withAppendedId(CallRemindProvider.CONTENT_URI, data.id), toValues(data), null, null);
    }

    /** Deletes the row of the given id; returns the rows deleted. */
    public static int deleteRemind(Context context, int id) {
        return context.getContentResolver().delete(
                ContentUris.withAppendedId(CallRemindProvider.CONTENT_URI, id), null, null);
    }

    /** Sets the remind's alarm at the given time, replacing an earlier one of the same remind. */
    public static void scheduleAlarm(Context context, long time, CallRemindStruct data) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // RTC_WAKEUP takes wall-clock milliseconds and wakes the device when the alarm fires.
        am.set(AlarmManager.RTC_WAKEUP, time, alarmIntent(context, data));
    }

    /**
     * Cancels the remind's alarm; for {@link #ALARM_ADD} and {@link #ALARM_UPDATE} sets it again at
     * the given time.
     */
    public static void updateAlarm(Context context, long time, CallRemindStruct data, int mode) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        PendingIntent pi = alarmIntent(context, data);
        // Cancelling first keeps an edited remind from also firing at its old time.
        am.cancel(pi);
        if (mode == ALARM_CANCEL) {
            // The pending intent is dropped as well, so a deleted remind leaves no broadcast
            // behind.
            pi.cancel();
        } else {
            am.set(AlarmManager.RTC_WAKEUP, time, pi);
        }
    }

    /** One pending broadcast per remind: the row uri as data keeps reminds apart. */
    private static PendingIntent alarmIntent(Context context, CallRemindStruct data) {
        Intent intent = new Intent(context, AlarmReceiver.class);
        intent.setAction(ACTION_CALL_REMIND);
        // The remind's id must be set before this, so insert the row before any alarm is set.
        intent.setData(ContentUris.withAppendedId(CallRemindProvider.CONTENT_URI, data.id));
        intent.putExtra("extra_call_data", data);
        // FLAG_UPDATE_CURRENT refreshes the extras of an existing intent, so the alarm carries the
        // edited remind.
        return PendingIntent.getBroadcast(context, data.id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }
}
