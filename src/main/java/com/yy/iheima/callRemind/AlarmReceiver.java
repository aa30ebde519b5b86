/*
 * Turns alarm broadcasts into call reminders and restores alarms after a reboot. On the
 * boot-completed action it walks every row of the call-remind provider, refreshes name, phone and
 * avatar from the contact sources, and passes rows whose time is still ahead back to
 * CallRemindDbHelper.scheduleAlarm. Any other action is treated as a due reminder. The
 * CallRemindStruct under "extra_call_data" becomes a notification that opens
 * CallRemindDetailActivity, followed by a three-second vibration and the default notification
 * sound. The static requestCode counter is shared by every receiver instance in the process.
 */
package com.yy.iheima.callRemind;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Vibrator;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.yy.iheima.contactinfo.ContactInfoManager;
import com.yy.iheima.contacts.ContactInfoStruct;
import com.yy.iheima.contacts.ContactRecord;
import com.yy.iheima.contacts.PhoneRecord;
import com.yy.iheima.contacts.manager.ContactStore;
import com.yy.yymeet.R;
import com.yy.yymeet.content.CallRemindProvider;

import java.util.List;

public class AlarmReceiver extends BroadcastReceiver {
    /**
     * Seeded from the clock truncated to int, so it can start anywhere in the int range, negative
     * included. nextRequestCode hands out the current value and then adds one.
     */
    private static int requestCode = (int) System.currentTimeMillis();// 起点

    @Override
    public void onReceive(Context context, Intent intent) {
        if (TextUtils.equals(intent.getAction(), "android.intent.action.BOOT_COMPLETED")) {
            rescheduleAll(context);
        } else {
            // Any non-boot intent must carry this extra, because its name is read below for the
            // notification text.
            CallRemindStruct callRemindAlarm = intent.getParcelableExtra("extra_call_data");

            Intent notificationIntent = new Intent();
            // A fresh action for each notification keeps each Intent distinct under
            // Intent.filterEquals, which ignores extras. Otherwise request code 0 with
            // FLAG_UPDATE_CURRENT would reuse one PendingIntent and rewrite the reminder data of
            // earlier notifications.
            notificationIntent.setAction("com." + "yy.yymeet.callremind" + "/" + nextRequestCode());
            notificationIntent.putExtra("extra_call_data", callRemindAlarm);
            notificationIntent.setClass(context, CallRemindDetailActivity.class);
            notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            PendingIntent pi = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            NotificationCompat.Builder nc = new NotificationCompat.Builder(context);
            nc.setContentTitle(context.getString(R.string.menu_out_call_remind))
              .setContentText(context.getString(R.string.remind_to_call_someone, callRemindAlarm.name))
              .setSmallIcon(R.drawable.ic_launcher)
              .setContentIntent(pi)
              .setAutoCancel(true);
            Notification notification = nc.build();
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // This second call yields the next counter value, so the id is one above the action
            // suffix. Distinct ids let several reminders stay in the tray instead of replacing
            // each other.
            notificationManager.notify(nextRequestCode(), notification);

            // vibrate
            Vibrator v = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
            v.vibrate(3000);

            playDefaultRingtone(context);

        }
    }

    private int nextRequestCode() {
        return requestCode++;
    }

    private void rescheduleAll(Context context) {

        Cursor c = context.getContentResolver().query(CallRemindProvider.CONTENT_URI, null, null, null, null);
        while (c.moveToNext()) {
            CallRemindStruct data = CallRemindDbHelper.fromCursor(c);
            // A non-zero uid marks an app user whose details come from ContactInfoManager.
            // Otherwise the row points at a phone contact by contactId, and only its first number
            // is kept.
            if (data.uid != 0) {
                ContactInfoStruct info = ContactInfoManager.getInstance().getContactInfo(data.uid);
                data.phone = info.phone;
                data.headUrl = info.headIconUrl;
                data.name = info.name;
            } else {
                ContactRecord contact = ContactStore.getInstance().getContact(data.contactId);
                List<PhoneRecord> phones = contact.getPhones();
                if (phones.size() > 0) {
                    data.phone = phones.get(0).number;
                }
                data.name = contact.name;
            }
            // Rows whose time has already passed are skipped here but stay in the provider.
            if (data.time > System.currentTimeMillis()) { // 超过指定时间的剔除
                CallRemindDbHelper.scheduleAlarm(context, data.time, data);
            }
        }
        c.close();
    }

    private void playDefaultRingtone(Context context) {
        Uri alarmUri = RingtoneManager.getActualDefaultRingtoneUri(context, RingtoneManager.TYPE_NOTIFICATION);
        // No sound plays when no default notification sound is set or it cannot be loaded.
        Ringtone r = alarmUri == null ? null : RingtoneManager.getRingtone(context.getApplicationContext(), alarmUri);
        if (r != null) {
            r.play();
        }

    }
}
