/*
 * Stores and looks up, per app id, which uid belongs to which phone number, all through the
 * AppUserProvider content provider. Writes go out as one bulk insert, and the two lookups query
 * the same table in opposite directions: from app id and uid to phone, and from app id and phone
 * to uid.
 */
package com.yy.iheima.content;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.yy.iheima.util.PhoneNumUtil;
import com.yy.sdk.util.BaseLogger;
import com.yy.yymeet.content.AppUserProvider;

public class AppUserUtils {
    /**
     * Builds one row per index from the three parallel arrays and sends them in a single
     * bulkInsert, so uids and appIds must be at least as long as phones. A row count different
     * from phones.length is only logged.
     */
    public static void addOrUpdateAppUsers(Context ctx, long[] phones, int[] uids, int[] appIds) {
        if (phones == null || phones.length == 0) {
            return;
        }

        int total = phones.length;
        ContentValues[] cvs = new ContentValues[total];
        for (int i = 0; i < total; ++i) {
            ContentValues cv = new ContentValues();
            cv.put("phone", PhoneNumUtil.formatPhone(phones[i]));
            cv.put("uid", uids[i]);
            cv.put("app_id", appIds[i]);
            cvs[i] = cv;
        }
        
        ContentResolver cr = ctx.getContentResolver();
        int ret = cr.bulkInsert(AppUserProvider.CONTENT_URI, cvs);
        if (ret != total) {
            BaseLogger.w("AppUserUtils", "addOrUpdateAppUsers ret:" + ret + ",total:" + total);
        }
    }

    /**
     * Returns the phone of the first row matching both appId and uid, or null when no row matches
     * or the query gives no cursor.
     */
    public static String getAppUserPhone(Context ctx, int appId, int uid) {
        String ret = null;
        ContentResolver cr = ctx.getContentResolver();
        Cursor cursor = cr.query(AppUserProvider.CONTENT_URI,
                new String[]{ "phone" },
                "app_id=? AND uid=?",
                new String[]{ Integer.toString(appId), Integer.toString(uid) },
                null);
        if (cursor != null) {
            if (cursor.moveToNext()) {
                ret = cursor.getString(cursor
                        .getColumnIndex("phone"));
            }
            cursor.close();
        }
        return ret;
    }
    
    /**
     * Returns 0 for an empty phone, an appId of 0 or less, or no match. The phone is compared
     * exactly as passed, so it has to be in the form PhoneNumUtil.formatPhone produced when
     * addOrUpdateAppUsers stored it.
     */
    public static int getAppUserUid(Context ctx, int appId, String phone) {
        if (TextUtils.isEmpty(phone) || appId <= 0) {
            return 0;
        }
        
        int uid = 0;
        ContentResolver cr = ctx.getContentResolver();
        Cursor cursor = cr.query(AppUserProvider.CONTENT_URI,
                new String[]{ "uid" },
                "app_id=? AND phone=?",
                new String[]{ Integer.toString(appId), phone },
                null);
        if (cursor != null) {
            if (cursor.moveToNext()) {
                uid = cursor.getInt(cursor
                        .getColumnIndex("uid"));
            }
            cursor.close();
        }
        return uid;
    }
}
