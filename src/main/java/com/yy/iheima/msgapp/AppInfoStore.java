package com.yy.iheima.msgapp;

import android.content.Context;
import android.content.SharedPreferences;

import com.yy.iheima.MyApplication;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The app lists as last fetched, by list type and page (pages count from 1), with for each page
 * when it was stored and its version, and for each list how many pages it has. What the phone adds
 * to an entry (its download, the rewards got, the highlight cleared) survives a new fetch of the
 * page. Kept in the private preferences file "msgapp_store".
 */
public final class AppInfoStore {
    private static final String PREFS = "msgapp_store";

    private AppInfoStore() {
    }

    private static SharedPreferences prefs(Context context) {
        // A null context falls back to the application's, so the methods without one read the same
        // file.
        Context c = context != null ? context : MyApplication.getContext();
        return c.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static int getAllPageNum(Context context, int type) {
        // A list that was never stored counts as one page.
        return prefs(context).getInt("pages_" + type, 1);
    }

    /** When the page was last stored (ms), 0 if never. */
    public static long getLastInsertTime(int type, int pageNum) {
        return prefs(null).getLong("time_" + type + "_" + pageNum, 0);
    }

    public static long getLastVersion(Context context, int type, int pageNum) {
        return prefs(context).getLong("ver_" + type + "_" + pageNum, 0);
    }

    public static List<MsgAppInfo> getAppInfoList(int type, int pageNum) {
        return readPage(prefs(null), type, pageNum);
    }

    /** Every stored entry of every list, highest priority first. */
    public static synchronized List<MsgAppInfo> getAllAppInfos(Context context) {
        SharedPreferences sp = prefs(context);
        List<MsgAppInfo> all = new ArrayList<MsgAppInfo>();
        for (String key : sp.getAll().keySet()) {
            if (key.startsWith("list_")) {
                // Keys have the form list_<type>_<page>; a key that splits into any other count is
                // skipped.
                String[] parts = key.split("_");
                if (parts.length == 3) {
                    try {
                        // A key whose type or page is not a number is skipped.
                        all.addAll(readPage(sp, Integer.parseInt(parts[1]), Integer.parseInt(parts[2])));
                    } catch (NumberFormatException ignored) {
                    }
                }
            }
        }
        Collections.sort(all, new Comparator<MsgAppInfo>() {
            @Override
            public int compare(MsgAppInfo a, MsgAppInfo b) {
                // Descending order. For a priority of 5 and b priority of 2 this gives 2 - 5 = -3,
                // so the 5 comes first.
                return b.priority - a.priority;
            }
        });
        return all;
    }

    private static List<MsgAppInfo> readPage(SharedPreferences sp, int type, int pageNum) {
        List<MsgAppInfo> list = new ArrayList<MsgAppInfo>();
        String json = sp.getString("list_" + type + "_" + pageNum, null);
        // A page that was never stored gives an empty list.
        if (json == null) {
            return list;
        }
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                list.add(MsgAppInfo.fromJson(array.getJSONObject(i)));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    private static void writePage(SharedPreferences.Editor editor, int type, int pageNum, List<MsgAppInfo> list) {
        JSONArray array = new JSONArray();
        for (MsgAppInfo info : list) {
            try {
                array.put(info.toJson());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        editor.putString("list_" + type + "_" + pageNum, array.toString());
    }

    /**
     * Stores a fetched page (replacing the one stored), its version and the list's page count;
     * entries already known keep their download and reward state.
     */
    public static synchronized void saveAppInfos(Context context, int type, int pageNum, int allPageNum,
                                                 long version, List<MsgAppInfo> infos) {
        SharedPreferences sp = prefs(context);
        Map<String, MsgAppInfo> old = new HashMap<String, MsgAppInfo>();
        // Known entries are looked for only on the same page, so an app that moves to another page
        // starts fresh.
        for (MsgAppInfo o : readPage(sp, type, pageNum)) {
            old.put(o.id, o);
        }
        for (MsgAppInfo info : infos) {
            // Matched by id; when the old page holds the same id twice, the later entry wins.
            MsgAppInfo o = old.get(info.id);
            if (o != null) {
                info.downloadId = o.downloadId;
                info.minuteGot = o.minuteGot;
                info.gameGot = o.gameGot;
                // A highlight once cleared stays cleared, whatever the new fetch says.
                if (!o.highlight) {
                    info.highlight = false;
                }
            }
            // Every entry is stamped with the list and the page it is stored under.
            info.type = type;
            info.pageNum = pageNum;
        }
        SharedPreferences.Editor editor = sp.edit();
        writePage(editor, type, pageNum, infos);
        editor.putLong("time_" + type + "_" + pageNum, System.currentTimeMillis());
        editor.putLong("ver_" + type + "_" + pageNum, version);
        // A page count of 0 or less keeps the stored count.
        if (allPageNum > 0) {
            editor.putInt("pages_" + type, allPageNum);
        }
        // apply writes to disk in the background, while reads see the new values at once.
        editor.apply();
    }

    /** The stored page is still current: only its time moves on. */
    public static void touch(Context context, int type, int pageNum) {
        // Only the time changes; the version and the entries stay as stored.
        prefs(context).edit().putLong("time_" + type + "_" + pageNum, System.currentTimeMillis()).apply();
    }

    public static synchronized void deleteAppInfos(Context context, List<MsgAppInfo> infos) {
        removeEntries(context, infos);
    }

    /**
     * Changes the app's entry on every page that lists it.
     */
    public static void updateDownloadId(String appId, final long downloadId) {
        change(appId, new Change() {
            @Override
            public void apply(MsgAppInfo info) {
                info.downloadId = downloadId;
            }
        });
    }

    public static void setHighlight(String appId, final boolean highlight) {
        change(appId, new Change() {
            @Override
            public void apply(MsgAppInfo info) {
                info.highlight = highlight;
            }
        });
    }

    private interface Change {
        void apply(MsgAppInfo info);
    }

    /**
     * Shares the class lock with saving and deleting, so a read-change-write of a page cannot drop
     * another edit made through them.
     */
    private static synchronized void change(String appId, Change change) {
        if (appId == null) {
            return;
        }
        SharedPreferences sp = prefs(null);
        SharedPreferences.Editor editor = sp.edit();
        boolean changed = false;
        // Every page is searched, since the same app may be listed under several types or pages,
        // and each copy changes.
        for (String key : sp.getAll().keySet()) {
            if (!key.startsWith("list_")) {
                continue;
            }
            String[] parts = key.split("_");
            if (parts.length != 3) {
                continue;
            }
            int type = Integer.parseInt(parts[1]);
            int page = Integer.parseInt(parts[2]);
            List<MsgAppInfo> list = readPage(sp, type, page);
            boolean pageChanged = false;
            for (MsgAppInfo info : list) {
                if (appId.equals(info.id)) {
                    change.apply(info);
                    pageChanged = true;
                }
            }
            if (pageChanged) {
                writePage(editor, type, page, list);
                changed = true;
            }
        }
        // Nothing is written when no page holds the app.
        if (changed) {
            editor.apply();
        }
    }

    /** Removes the entries (by id) from the pages they are stored in. */
    private static void removeEntries(Context context, List<MsgAppInfo> removed) {
        if (removed == null || removed.isEmpty()) {
            return;
        }
        SharedPreferences sp = prefs(context);
        SharedPreferences.Editor editor = sp.edit();
        // Used as a set of ids.
        Map<String, Boolean> ids = new HashMap<String, Boolean>();
        for (MsgAppInfo r : removed) {
            ids.put(r.id, Boolean.TRUE);
        }
        for (String key : sp.getAll().keySet()) {
            if (!key.startsWith("list_")) {
                continue;
            }
            String[] parts = key.split("_");
            if (parts.length != 3) {
                continue;
            }
            int type = Integer.parseInt(parts[1]);
            int page = Integer.parseInt(parts[2]);
            List<MsgAppInfo> list = readPage(sp, type, page);
            List<MsgAppInfo> kept = new ArrayList<MsgAppInfo>();
            for (MsgAppInfo info : list) {
                if (!ids.containsKey(info.id)) {
                    kept.add(info);
                }
            }
            // Only pages that lost an entry are rewritten, and a page may end up empty.
            if (kept.size() != list.size()) {
                writePage(editor, type, page, kept);
            }
        }
        editor.apply();
    }
}
