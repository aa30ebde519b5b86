package com.yy.iheima.chatroom;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

/**
 * Reminds the user of a scheduled topic room: an alarm at the topic's start time opens the room
 * list; the request code keeps one reminder per kind, and reset takes it back (e.g. on log-out).
 */
public class RoomJoinHelper {

    public static void joinRoom(Context context, long startTimeMillis, int requestCode, String topic) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (alarmManager == null) {
            return;
        }
        // RTC_WAKEUP takes wall-clock milliseconds and wakes the device. On newer platforms set()
        // lets the system deliver the alarm late.
        alarmManager.set(AlarmManager.RTC_WAKEUP, startTimeMillis, buildIntent(context, requestCode, topic));
    }

    public static void reset(Context context, int requestCode) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (alarmManager == null) {
            return;
        }
        // Cancelling matches on the request code and the intent's target, not its extras, so the
        // topic can be left out.
        alarmManager.cancel(buildIntent(context, requestCode, null));
    }

    private static PendingIntent buildIntent(Context context, int requestCode, String topic) {
        Intent intent = new Intent(context, ChatRoomListActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (topic != null) {
            intent.putExtra("extra_topic_title", topic);
        }
        // With the same request code, a later joinRoom replaces the earlier alarm, and
        // FLAG_UPDATE_CURRENT gives it the new topic.
        return PendingIntent.getActivity(context, requestCode, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }
}
