/*
 * Syncs splash ads from the service at most every six hours, downloads their images into the HTTP
 * cache and stores the ads as JSON in a private preference file. One stored ad is picked at random
 * to show. fetchSplashAds blocks its caller on a latch while SplashSyncListener posts a
 * SplashSyncTask to a temporary handler thread that calls saveAds. The latch is released by that
 * task, by a failure reply, by an unbound service, or by the timeout. init must be called before
 * any method that reads or writes preferences.
 */
package com.yy.iheima.ads;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.widget.Toast;

import com.yy.iheima.outlets.AdvertFetcher;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.iheima.sharepreference.AppPreferences;
import com.yy.iheima.util.HttpHelper;
import com.yy.sdk.util.BaseLogger;
import com.yy.sdk.util.DebugFlags;
import com.yy.sdk.util.NetworkTimeouts;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Random;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SplashAdManager {

    private static SplashAdManager instance;

    private Context context;
    private SharedPreferences prefs;

    private SplashAdManager() {}

    public void init(Context context) {
        this.context = context;
        this.prefs = this.context.getSharedPreferences("splash_ads", Context.MODE_PRIVATE);
    }

    /**
     * Lazily creates the instance with double-checked locking; it has no context or preferences
     * until init runs.
     */
    public static SplashAdManager getInstance() {
        if (instance == null) {
            synchronized (SplashAdManager.class) {
                if (instance == null) {
                    instance = new SplashAdManager();
                }
            }
        }
        return instance;
    }

    /**
     * Returns null when nothing is stored or no stored entry is valid; otherwise each valid entry
     * is equally likely.
     */
    public AdInfo getAdToShow() {
        AdInfo result = null;

        String json = prefs.getString("data1", "");
        if (!TextUtils.isEmpty(json)) {
            ArrayList<AdInfo> list = parseAds(json);
            BaseLogger.debug("app-biz", "getAdToShow:" + list);
            if (!list.isEmpty()) {
                Random rand = new Random();
                int index = rand.nextInt(list.size());
                result = list.get(index);
            }
        }

        return result;
    }

    public void fetchSplashAds() {
        long now = System.currentTimeMillis();
        // Six hours is 21,600,000 ms; sync_ts is written only after a save, so a failed or
        // all-failing sync lets the next call try again.
        if (now - prefs.getLong("sync_ts", 0) <= 1000 * 60 * 60 * 6) {
            BaseLogger.debug("app-biz", "no need sync splash ads.");
            return;
        }

        BaseLogger.debug("app-biz", "start sync splash ads");
        final CountDownLatch latch = new CountDownLatch(1);
        // A fresh thread runs saveAds, so image downloads happen off the callback thread; it is
        // quit once the wait ends.
        final HandlerThread t = new HandlerThread("sync_ad");
        t.start();
        Handler handler = new Handler(t.getLooper());
        try {
            AdvertFetcher.fetchSplashAd(new SplashSyncListener(this, handler, latch));
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
            latch.countDown();
        }
        try {
            // Blocks the calling thread until the latch opens or five sync timeouts pass,
            // whichever comes first.
            latch.await(NetworkTimeouts.syncTimeout * 5, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        t.quit();
        BaseLogger.verbose("app-biz", "sync splash ads ellapsed:" + (System.currentTimeMillis() - now));
    }

    /**
     * Expects pics and urls to be at least as long as ids. Ads whose image cannot be cached are
     * dropped. If every received ad fails, the old data and sync time are kept: 3 received and 3
     * failed keeps the old list, while 3 received and 1 failed stores 2. Zero received ads stores
     * an empty list.
     */
    void saveAds(int[] ids, String[] pics, String[] urls) {
        int synedCout = ids.length;

        int failCount = 0;//下载的失败次数
        ArrayList<AdInfo> infos = new ArrayList<AdInfo>();
        int size = ids.length;
        for (int i = 0; i < size; ++i) {
            AdInfo info = new AdInfo();
            info.id = ids[i];
            info.picUrl = pics[i];
            info.url = urls[i];
            info.localPath = cachePic(info.picUrl);
            if (TextUtils.isEmpty(info.localPath)) {
                ++failCount;
            } else {
                infos.add(info);
            }
        }

        if (synedCout > 0 && failCount == synedCout) {
            BaseLogger.error("app-biz", "synced splash ads failed all:" + failCount);
        } else {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("data1", toJson(infos));
            editor.putLong("sync_ts", System.currentTimeMillis());
            editor.commit();
        }

        //调试信息
        if (DebugFlags.enabled) {
            String msg = "ids:" + Arrays.toString(ids) + "\n";
            msg += "pics:" + Arrays.toString(pics) + "\n";
            msg += "urls:" + Arrays.toString(urls) + "\n";
            Toast.makeText(context, "Splash Ads:\n" + msg, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Returns the absolute path of a non-empty cached file, reusing an existing one, or null for
     * an empty URL or a download that left no data.
     */
    private String cachePic(String url) {
        String result = null;

        if (TextUtils.isEmpty(url)) {
            BaseLogger.error("app-biz", "splash pic url empty:" + url);
        } else {
            File file = HttpHelper.getCacheFile(context, url);
            if (file.exists() && file.length() > 0) {
                BaseLogger.debug("app-biz", "splash pic already exist:" + url);
                result = file.getAbsolutePath();
            } else {
                HttpHelper.downloadToFile(url, file);
                if (!file.exists() || !(file.length() > 0)) result = null;
                else result = file.getAbsolutePath();
            }
        }

        return result;
    }

    /**
     * Produces {"ads":[...]} with one object per ad, or an empty string if building the JSON
     * fails.
     */
    private String toJson(ArrayList<AdInfo> list) {
        String result = "";
        try {
            JSONArray ads = new JSONArray();
            int index = 0;
            for (AdInfo item : list) {
                ads.put(index++, item.toJson());
            }
            JSONObject obj = new JSONObject();
            obj.put("ads", ads);
            result = obj.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Entries with id 0 or no picture URL are skipped; malformed JSON stops parsing and returns
     * what was read so far.
     */
    private ArrayList<AdInfo> parseAds(String json) {
        ArrayList<AdInfo> result = new ArrayList<AdInfo>();
        try {
            JSONObject obj = new JSONObject(json);
            JSONArray ads = obj.optJSONArray("ads");
            if (ads != null) {
                int length = ads.length();
                for (int i = 0; i < length; ++i) {
                    AdInfo info = AdInfo.fromJson(ads.getJSONObject(i));
                    if (info.id != 0 && !TextUtils.isEmpty(info.picUrl)) {
                        result.add(info);
                    } else {
                        BaseLogger.error("app-biz", "json2AdList invalid AdInfo:" + info.id + "," + info.picUrl + "," + info.url + "," +
                                info.localPath);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Reads a user preference flag, which is false when never set.
     */
    public boolean isGdtSplashAdEnabled() {
        return AppPreferences.getUserInfoBoolean(context, "gdt_splash_ad", false);
    }

    public static class AdInfo {
        public int id;
        public String picUrl;
        public String url;
        public String localPath;

        JSONObject toJson() {
            JSONObject result = new JSONObject();
            try {
                result.put("id", id);
                result.put("pic", picUrl);
                result.put("url", url);
                result.put("path", localPath);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return result;
        }

        /**
         * Missing keys give id 0 and empty strings, and parseAds rejects an entry lacking id or
         * pic.
         */
        static AdInfo fromJson(JSONObject obj) {
            AdInfo info = new AdInfo();
            info.id = obj.optInt("id");
            info.picUrl = obj.optString("pic");
            info.url = obj.optString("url");
            info.localPath = obj.optString("path");
            return info;
        }

        @Override
        public String toString() {
            return "[" + id + "," + picUrl + "," + url + "," + localPath + "]";
        }
    }
}
