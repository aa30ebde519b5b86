/*
 * Fetches and parses game-center plugin metadata. requestGameInfo posts a fetcher carrying the URL
 * and callback to the shared worker handler. parseGameInfo turns a JSON object string into a
 * GameCenterInfo. requestPluginInfo sends a plain asynchronous HTTP GET whose response goes
 * straight to the caller's handler. The download code reads apkUrl and apkSize from the parsed
 * info to decide whether to download and from where.
 */
package com.yy.iheima.settings.PluginCenter;

import android.os.Handler;
import android.os.Looper;

import com.loopj.android.http.RequestParams;
import com.yy.sdk.util.BaseLogger;
import com.yy.sdk.util.ThreadUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PluginUtil {
    static final String TAG = PluginUtil.class.getSimpleName();
    static Handler mainHandler = new Handler(Looper.getMainLooper());

    public static class GameCenterInfo {

        public String  game;
        public String  gameName;
        public String  iconUrl;
        public String  issueDate;
        public long    level;
        public String  type;
        public String  cooperation;
        public String  slogan;
        /**
         * Expected byte length of the plugin apk; GameDownListener compares it with the file on
         * disk to decide whether a download is needed.
         */
        public long    apkSize;
        public String  apkUpdateDate;
        public IntroImageList introductionImageUrls;
        public String  apkVersion;
        public String  packageName;
        public String  apkUrl;
        public long    apkCodeVersion;
        public String  urlScheme;
        public int showType;
        public String platform;
        public double  permanentPhoneFare;
        public double  monthPhoneFare;
        public double  heziTicket;
        public double  taskReward;
        public double  rewardFee;
        public double  rewardDiamond;
        public String  task;
        public String  channel;
    }

    public static class IntroImageList {
    }

    /**
     * GameDownListener treats a null info passed to onSuccess the same as a call to onError.
     */
    public static interface GameCenterCallback {
        public void onSuccess(GameCenterInfo gemeInfo);

        public void onError(int code);
    }

    /**
     * Returns at once; the lookup runs when the worker handler processes the posted
     * PluginInfoFetcher, which holds the listener.
     */
    public static void requestGameInfo(String url, GameCenterCallback listener) {

        ThreadUtil.getWorkerHandler().post(new PluginInfoFetcher(url, listener));

    }

    /**
     * Returns null for malformed JSON or when a required key is missing (game, gameName, apkSize,
     * apkUpdateDate, packageName, apkUrl or apkCodeVersion), because their get calls throw
     * JSONException. For example {"game":"a","gameName":"b"} fails at apkSize and yields null.
     * Keys read with opt fall back to defaults instead: an empty string, 0, or NaN for doubles.
     */
    public static GameCenterInfo parseGameInfo(String js) {
        // parser js

        BaseLogger.debug(TAG,"PluginUtil parseGameCenterJson begin js:" + js);
        GameCenterInfo gi = null;
        try {
            JSONObject jsonObj = new JSONObject(js);

            gi = new GameCenterInfo();

            gi.game = jsonObj.getString("game");
            gi.gameName = jsonObj.getString("gameName");
            gi.iconUrl = jsonObj.optString("iconUrl");
            gi.issueDate = jsonObj.optString("issueDate");
            gi.level = jsonObj.optLong("level");
            gi.type = jsonObj.optString("type");
            gi.cooperation = jsonObj.optString("cooperation");
            gi.slogan = jsonObj.optString("slogan");
            gi.apkSize = jsonObj.getLong("apkSize");
            gi.apkUpdateDate = jsonObj.getString("apkUpdateDate");

            IntroImageList ilist;
            // The image list is created only when the key exists, so introductionImageUrls stays
            // null otherwise; a present value that is not an array throws, and the whole parse
            // returns null.
            if (jsonObj.has("introductionImageUrls")) {
                ilist = new IntroImageList();
                JSONArray ja = jsonObj.getJSONArray("introductionImageUrls");
                for (int i = 0; i < ja.length(); ++i) {
                }
                gi.introductionImageUrls = ilist;
            }

            gi.apkVersion = jsonObj.optString("apkVersion");
            gi.packageName = jsonObj.getString("packageName");
            gi.apkUrl = jsonObj.getString("apkUrl");
            gi.apkCodeVersion = jsonObj.getLong("apkCodeVersion");
            gi.urlScheme = jsonObj.optString("urlScheme");
            gi.showType = jsonObj.optInt("showType");
            gi.platform = jsonObj.optString("platform");
            gi.permanentPhoneFare = jsonObj.optDouble("permanentPhoneFare");
            gi.monthPhoneFare = jsonObj.optDouble("monthPhoneFare");
            gi.heziTicket = jsonObj.optDouble("heziTicket");
            gi.taskReward = jsonObj.optDouble("taskReward");
            gi.rewardFee = jsonObj.optDouble("rewardFee");
            gi.rewardDiamond = jsonObj.optDouble("rewardDiamond");
            gi.task = jsonObj.optString("task");
            gi.channel = jsonObj.optString("channel");
        } catch (JSONException e) {
            BaseLogger.error("yymeet-app", "PluginUtil parseGameCenterJson fail " + e.getMessage());
            // Drops the partly filled object, so a failed parse never returns a half-filled
            // result.
            gi = null;
        }
        return gi;
    }

    /**
     * Creates a new AsyncHttpClient for each call and returns immediately; success or failure
     * reaches the caller only through responseHandler.
     */
    static void requestPluginInfo(String url, final com.loopj.android.http.AsyncHttpResponseHandler responseHandler) {
        RequestParams params = new RequestParams();


        com.loopj.android.http.AsyncHttpClient httpClient = new com.loopj.android.http.AsyncHttpClient();
        httpClient.get(url, responseHandler);

        BaseLogger.debug("yymeet-app","requestPluginInfoImpl url:" + url + " params:" + params);
    }
}
