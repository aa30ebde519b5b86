/*
 * Reads and writes small settings in two SharedPreferences files. In "sns_preference", keys end
 * with the current uid, so the values are per account. If the service is unbound, the uid stays 0
 * and the key ends in "0". "sns_special_user_preference" uses fixed keys, and
 * clearSpecialUserPrefs empties that whole file. Setters that use commit() finish writing before
 * they return or broadcast; those that use apply() return at once.
 */
package com.yy.iheima.community;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.yy.iheima.MyApplication;
import com.yy.iheima.outlets.ConfigOutlet;
import com.yy.iheima.outlets.FeedPrefs;
import com.yy.iheima.outlets.YYServiceUnboundException;

import java.util.HashSet;
import java.util.Set;

public class SnsPrefs {
    private static final boolean DEF_NEW_RECOMMEND = true;

    /**
     * Defaults to true. For uid 12345 the key is "keyNewRecommend_12345".
     */
    public static boolean isNewRecommendEnabled(Context ctx) {
        int uid = 0;
        try {
            uid = ConfigOutlet.getUid();
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
        return ctx.getSharedPreferences("sns_preference", Context.MODE_PRIVATE)
                .getBoolean("keyNewRecommend_" + uid, DEF_NEW_RECOMMEND);
    }

    public static void setNewRecommendEnabled(Context ctx, boolean enabled) {
        // Writes and broadcasts only when the value changes. commit() finishes before the
        // broadcast is sent.
        if (isNewRecommendEnabled(ctx) != enabled) {
            int uid = 0;
            try {
                uid = ConfigOutlet.getUid();
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
            }
            ctx.getSharedPreferences("sns_preference", Context.MODE_PRIVATE).edit()
                    .putBoolean("keyNewRecommend_" + uid, enabled)
                    .commit();
            ctx.sendBroadcast(new Intent("com.yy.yymeet.action.NOTIFY_NEW_STRANGER_PHONE"));
        }
    }

    /**
     * Clears every key in the shared file, including the stranger phone sets and the recommend
     * counters, and writes asynchronously.
     */
    public static void clearSpecialUserPrefs() {
        MyApplication.getAppContext().getSharedPreferences(
                "sns_special_user_preference", Context.MODE_PRIVATE).edit().clear()
                .apply();
    }

    /**
     * Stores the set as one comma-joined string. {"a","b"} becomes "a,b" and an empty set becomes
     * "", which loadStringSet reads back as an empty set.
     */
    @SuppressLint("CommitPrefEdits")
    public static void saveStringSet(String key, Set<String> phones) {
        StringBuilder sb = new StringBuilder();
        for (String phone : phones) {
            if (sb.length() > 0) {
                sb.append(",");
            }
            sb.append(phone);
        }
        MyApplication.getAppContext()
                .getSharedPreferences("sns_special_user_preference",
                        Context.MODE_PRIVATE)
                .edit()
                .putString(key, sb.toString())
                .commit();
    }

    /**
     * Returns an empty set, not null, when the key is missing or empty. Each comma-separated part
     * is trimmed before it is added.
     */
    public static Set<String> loadStringSet(String key) {
        SharedPreferences pref = MyApplication.getAppContext().getSharedPreferences(
                "sns_special_user_preference", Context.MODE_PRIVATE);
        Set<String> phones = new HashSet<String>();
        String data = pref.getString(key, null);
        if (!TextUtils.isEmpty(data)) {
            try {
                String[] list = data.split(",");
                for (String p : list) {
                    phones.add(p.trim());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return phones;
    }

    /**
     * Returns false whatever is stored.
     */
    public static boolean isStrangerPhoneNotifyEnabled(Context ctx) {
        return false;
    }

    /**
     * Because the check above always reads false, only enabled == true gets through: it writes the
     * flag and broadcasts. A false value writes nothing and sends no broadcast.
     */
    @SuppressLint("CommitPrefEdits")
    public static void setStrangerPhoneNotify(Context ctx, boolean enabled) {
        if (isStrangerPhoneNotifyEnabled(ctx) != enabled) {
            MyApplication.getAppContext().getSharedPreferences(
                    "sns_special_user_preference", Context.MODE_PRIVATE).edit()
                    .putBoolean("strangerPhonesNotify", enabled).commit();
            ctx.sendBroadcast(new Intent("com.yy.yymeet.action.NOTIFY_NEW_STRANGER_PHONE"));
        }
    }

    /**
     * Counters are stored separately for each phoneType under "recommendTotal_" plus the type, and
     * default to 0.
     */
    public static int getRecommendTotal(int phoneType) {
        return MyApplication.getAppContext().getSharedPreferences(
                "sns_special_user_preference", Context.MODE_PRIVATE).getInt(
                "recommendTotal_" + phoneType, 0);
    }

    public static void setRecommendTotal(int phoneType, int total) {
        MyApplication.getAppContext().getSharedPreferences(
                "sns_special_user_preference", Context.MODE_PRIVATE).edit()
                .putInt("recommendTotal_" + phoneType, total).commit();
    }

    /**
     * Stored per phoneType under "recommendStart_" plus the type, with a default of 0.
     */
    public static int getRecommendStart(int phoneType) {
        return MyApplication.getAppContext().getSharedPreferences(
                "sns_special_user_preference", Context.MODE_PRIVATE).getInt(
                "recommendStart_" + phoneType, 0);
    }

    public static void setRecommendStart(int phoneType, int start) {
        MyApplication.getAppContext().getSharedPreferences(
                "sns_special_user_preference", Context.MODE_PRIVATE).edit()
                .putInt("recommendStart_" + phoneType, start).commit();
    }

    /**
     * Gives raw string access to the shared file, so callers choose the key and the default.
     */
    public static String getSpecialString(String key, String def) {
        return MyApplication.getAppContext().getSharedPreferences(
                "sns_special_user_preference", Context.MODE_PRIVATE).getString(key,
                def);
    }

    @SuppressLint("CommitPrefEdits")
    public static void setSpecialString(String key, String s) {
        MyApplication.getAppContext().getSharedPreferences(
                "sns_special_user_preference", Context.MODE_PRIVATE).edit()
                .putString(key, s).commit();
    }

    /**
     * Stored per account, with no separator before the uid. For uid 12345 the key is
     * "keyRandomRoomShowHintTimes12345". Defaults to 0.
     */
    public static int getRandomRoomHintTimes() {
        int uid = 0;
        try {
            uid = ConfigOutlet.getUid();
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
        return MyApplication.getAppContext().getSharedPreferences(
                "sns_preference", Context.MODE_PRIVATE).getInt(
                        "keyRandomRoomShowHintTimes" + uid, 0);
    }

    @SuppressLint("CommitPrefEdits")
    public static void setRandomRoomHintTimes(int times) {
        int uid = 0;
        try {
            uid = ConfigOutlet.getUid();
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
        MyApplication.getAppContext().getSharedPreferences(
                "sns_preference", Context.MODE_PRIVATE).edit().putInt(
                        "keyRandomRoomShowHintTimes" + uid, times).commit();
    }

    /**
     * Shared by all accounts in the same file. setAlbumPhotoCount writes it with apply().
     */
    public static int getAlbumPhotoCount(int defaultCount) {
        return MyApplication.getAppContext().getSharedPreferences(
                "sns_special_user_preference", Context.MODE_PRIVATE).getInt(
                "albumPhotoCount", defaultCount);
    }

    public static void setAlbumPhotoCount(int count) {
        MyApplication.getAppContext().getSharedPreferences(
                "sns_special_user_preference", Context.MODE_PRIVATE).edit().putInt(
                "albumPhotoCount", count).apply();
    }

    /** Whether community messages (comments, likes, mentions) wait to be read. */
    public static boolean hasUnreadNotice(Context ctx) {
        // Reads the unread count stored for the current uid under "keyUnreadNotice_" plus the uid.
        // It is true only when that count is above 0.
        int uid = 0;
        try {
            uid = ConfigOutlet.getUid();
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
        return ctx.getSharedPreferences("sns_preference", Context.MODE_PRIVATE)
                .getInt("keyUnreadNotice_" + uid, 0) > 0;
    }

    /** Kept by the community message manager each time its unread count changes. */
    public static void setUnreadNoticeCount(Context ctx, int count) {
        // Writes with apply(), so the count shows in memory at once and is saved to disk later.
        int uid = 0;
        try {
            uid = ConfigOutlet.getUid();
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
        ctx.getSharedPreferences("sns_preference", Context.MODE_PRIVATE).edit()
                .putInt("keyUnreadNotice_" + uid, count).apply();
    }

    /** Whether either feed (all or friends) has new posts not seen yet. */
    public static boolean hasUnreadUpdate(Context ctx) {
        // Calls FeedPrefs.getNewCount with types 0 and 1, and either count above 0 is enough.
        return FeedPrefs.getNewCount(0) > 0 || FeedPrefs.getNewCount(1) > 0;
    }
}
