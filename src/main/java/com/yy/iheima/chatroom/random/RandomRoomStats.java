/*
 * Gathers random room helpers. They report a stats event tagged with a gender property, check
 * whether the app's process is in the foreground, and start the enter checking activity for a room
 * entry.
 */
package com.yy.iheima.chatroom.random;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;

import com.yy.hiidostatis.api.HiidoSDK;
import com.yy.hiidostatis.defs.obj.Property;
import com.yy.iheima.MyApplication;
import com.yy.iheima.chatroom.RoomTopicEntry;
import com.yy.iheima.outlets.ConfigOutlet;
import com.yy.iheima.stats.UsagePrefs;

import java.util.List;

public class RandomRoomStats {
    public static void reportEvent(String event) {
        String gender = null;
        try {
            gender = ConfigOutlet.getAccountKey();
        } catch (Exception e) {
            e.printStackTrace();
        }
        Property particular = new Property();
        // A missing value, whether from a null result or any exception above, is reported as "2".
        particular.putString("gender", gender == null ? "2" : gender);
        HiidoSDK.getInstance().reportEvent(UsagePrefs.eventAppId, event, null, particular);
    }

    public static boolean isAppInForeground() {
        try {
            Context context = MyApplication.getInstance();
            ActivityManager am = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
            String packageName = context.getPackageName();
            List<ActivityManager.RunningAppProcessInfo> appPsList = am.getRunningAppProcesses();
            // getRunningAppProcesses can return null, which is treated as not in the foreground.
            if (null == appPsList) {
                return false;
            }
            for (ActivityManager.RunningAppProcessInfo appInfo : appPsList) {
                // Importance values grow as a process matters less, so any value up to
                // IMPORTANCE_VISIBLE, foreground included, counts as in the foreground.
                if (appInfo.processName.equals(packageName) && appInfo.importance <= ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE) {
                    return true;
                }
            }
        } catch (Exception e){
            // Any failure during the check, such as a missing system service, ends in false rather
            // than an exception.
            e.printStackTrace();
        }
        return false;
    }

    public static void startEnterCheck(Context context, RoomTopicEntry entry) {
        Intent intent = new Intent(context, RandomChatRoomEnterCheckingActivity.class);
        intent.putExtra("key_room_entry", entry);
        // FLAG_ACTIVITY_NO_HISTORY keeps the checking activity out of the back stack once the user
        // leaves it.
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        context.startActivity(intent);
    }
}
