package com.yy.sdk.service;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.yy.yymeet.R;

/**
 * The ongoing notification of a call whose screen is left while the call goes on: tapping it
 * brings the call screen back; it is cancelled when the screen shows again.
 */
public class CallNotificationManager {

    /** Posts the ongoing notification under id for the call screen. */
    public static void showNotification(Activity activity, int id) {
        // Targets the activity's own class, so a tap returns to this screen. SINGLE_TOP with
        // REORDER_TO_FRONT brings the running instance forward rather than starting another.
        Intent intent = new Intent(activity, activity.getClass());
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        // id doubles as the request code, so each notification id keeps its own PendingIntent.
        // FLAG_UPDATE_CURRENT replaces the extras of an earlier one.
        PendingIntent pendingIntent = PendingIntent.getActivity(activity, id, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        String title = activity.getString(R.string.app_name);
        String text = activity.getString(R.string.chat_group_calling_notice);
        // Ongoing and not auto-cancelled: neither a swipe nor a tap removes it, only
        // cancelNotification.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(activity)
                .setSmallIcon(NotificationHelper.getSmallIcon())
                .setContentTitle(title)
                .setTicker(text)
                .setContentText(text)
                .setContentIntent(pendingIntent)
                .setOngoing(true)
                .setAutoCancel(false);
        NotificationManager nm = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        nm.notify(id, builder.build());
    }

    /**
     * Takes the same id that was given to showNotification.
     */
    public static void cancelNotification(Context context, int id) {
        NotificationHelper.cancelNotification(context, id);
    }
}
