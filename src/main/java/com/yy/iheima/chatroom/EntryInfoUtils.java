/*
 * Fetches chat room entry infos for the fixed ids 100, 101 and 102 at most once per day with a
 * successful reply, and caches each one as JSON in the "chat_room" shared preferences.
 * fetchEntryInfo checks the saved date, builds the id list and asks the service with an
 * EntryInfoCallback, which later calls saveEntryInfos and saveLastFetchDate. If the service is
 * unbound, the request is dropped after printing the stack trace.
 */
package com.yy.iheima.chatroom;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.text.format.DateFormat;

import com.yy.iheima.outlets.GroupMemberAdder;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.iheima.util.SystemUtils;
import com.yy.sdk.module.chatroom.ConfEntryInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class EntryInfoUtils {

    public static interface FetchCallback {
        public void onFetched();
    }

    private static final int ENTRY_DP_SIZE = SystemUtils.dipToPx(45);
    private static final int entryInfoSize = ENTRY_DP_SIZE;
    private static final int[] ENTRY_INFO_IDS = new int[] {
            100,
            101,
            102
    };

    /**
     * Id 101, for example, is stored under "pref_key_entry_info_101".
     */
    private static String entryInfoKey(int entryId) {
        return "pref_key_entry_info_" + entryId;
    }

    static void saveLastFetchDate(Context context) {
        // Dates are kept as "yyyy-MM-dd" text in the device's local time, so a new day starts at
        // local midnight.
        String today = DateFormat.format("yyyy-MM-dd", System.currentTimeMillis()).toString();
        SharedPreferences sp = context.getSharedPreferences("chat_room", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("pref_key_last_fetch_date", today);
        editor.commit();
    }

    public static boolean shouldFetchToday(Context context) {
        SharedPreferences sp = context.getSharedPreferences("chat_room", Context.MODE_PRIVATE);
        // This is null until a fetch has succeeded, and null never equals today, so the first call
        // fetches.
        String lastDate = sp.getString("pref_key_last_fetch_date", null);
        String today = DateFormat.format("yyyy-MM-dd", System.currentTimeMillis()).toString();
        // True when today differs from the last fetch date.
        return !TextUtils.isEmpty(today) && !today.equals(lastDate);
    }

    /**
     * Requests the entry infos unless they were already fetched successfully today.
     */
    public static void fetchEntryInfo(Context context, FetchCallback callback) {
        if (!shouldFetchToday(context)) {
            return;
        }

        List<Integer> entries = new ArrayList<Integer>(ENTRY_INFO_IDS.length);
        for (int id : ENTRY_INFO_IDS) {
            entries.add(id);
        }
        requestEntryInfo(context, entries, callback);
    }

    private static void requestEntryInfo(Context context, List<Integer> entries, FetchCallback callback) {
        try {
            GroupMemberAdder.getEntryInfo(entries, new EntryInfoCallback(context, callback));
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
    }

    static void saveEntryInfos(Context context, Map<Integer, ConfEntryInfo> infos) {
        SharedPreferences sp = context.getSharedPreferences("chat_room", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // Only the three known ids are written. An id missing from the reply has its cached entry
        // removed, and ids in infos outside the list are ignored.
        for (int id : ENTRY_INFO_IDS) {
            ConfEntryInfo entryInfo = infos.get(id);
            if (entryInfo != null) {
                editor.putString(entryInfoKey(id), entryInfo.toJson());
            } else {
                editor.remove(entryInfoKey(id));
            }
        }
        // commit writes synchronously on the calling thread.
        editor.commit();
    }
}
