/*
 * Keeps a list of banner adverts mirrored into a private preferences file. The list is loaded once
 * when the singleton is created and rewritten in full by saveAdverts, as per-id keys plus a
 * semicolon-joined id list. A per-id click flag records which adverts were opened. notifyAdverts
 * and markClicked post an "advert" event whose Boolean is true while some advert is inside its
 * time window and unclicked, then tell the banner listener. Clicking marks the advert first, then
 * opens its link in a web page activity.
 */
package com.yy.iheima.ads;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.text.TextUtils;
import android.util.Pair;

import com.yy.iheima.BaseActivity;
import com.yy.iheima.event.EventCenter;
import com.yy.iheima.outlets.AdvertFetcher;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.iheima.settings.WebPageActivity;
import com.yy.sdk.util.BaseLogger;
import com.yy.sdk.protocol.advert.AdvertInfo;
import com.yy.sdk.util.FileUtil2;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AdvertManager {
    /**
     * Holder for one advert; times are in seconds, and clicked mirrors the persisted click flag.
     */
    public static class AdvertData {
        public int advertId;
        public String text;
        public String linkUrl;
        public long beginTime;
        public long endTime;
        public int adType;
        public String picUrl;
        public boolean clicked;

        public void copyFrom(AdvertInfo info) {
            advertId = info.id;
            text = info.text;
            linkUrl = info.linkUrl;
            beginTime = info.beginTime;
            endTime = info.endTime;
            adType = info.ad_type;
            picUrl = info.pic;
        }

        @Override
        public String toString() {
            return "AdvertData [id=" + advertId + ", text=" + text + ", linkUrl=" + linkUrl
                    + ", beginTime=" + beginTime + ", endTime=" + endTime + ", type=" + adType + ", pic=" + picUrl
                    + ", click=" + clicked + "]";
        }
    }

    static final String TAG = AdvertManager.class.getSimpleName();

    private static AdvertManager instance = null;

    private BannerListener listener = null;

    private SharedPreferences prefs = null;

    Context context;

    List<AdvertData> adverts = new ArrayList<AdvertData>();

    private AdvertManager(Context ctx) {
        this.context = ctx;
    }

    /**
     * Only the first caller's context is kept, both for the preferences file and for starting
     * activities.
     */
    public static AdvertManager getInstance(Context ctx) {
        if (instance == null) {
            instance = new AdvertManager(ctx);
            instance.prefs = ctx.getSharedPreferences("ADVERT2", Context.MODE_PRIVATE);

            instance.loadAdverts();
        }
        return instance;
    }

    /**
     * Matches when every character is an ASCII digit; a sign, space or letter fails the match.
     */
    public static boolean isNumeric(String str) {
        Pattern pattern = Pattern.compile("[0-9]*");
        Matcher isNum = pattern.matcher(str);
        return isNum.matches();
    }

    /**
     * String.split drops the trailing empty piece left by saveAdverts, so "3;7;" yields ids 3 and
     * 7 in that order.
     */
    private void loadAdverts() {
        adverts.clear();

        String advertIds = prefs.getString("ADVERT2_IDS", "");
        if (!TextUtils.isEmpty(advertIds)) {
            String[] adIds = advertIds.split(";");
            for (String id : adIds) {
                if (isNumeric(id)) {
                    AdvertData advert = loadAdvert(Integer.valueOf(id));
                    if (advert != null) {
                        adverts.add(advert);
                    }
                }
            }
        }
    }

    /**
     * Id 0 counts as absent. Missing keys fall back to empty strings, zeros and not clicked, so an
     * id with no saved fields still yields an advert.
     */
    private AdvertData loadAdvert(int advertId) {
        if (advertId == 0) {
            return null;
        }

        AdvertData advert = new AdvertData();
        advert.advertId = advertId;
        advert.text = prefs.getString("ADVERT2_TEXT_" + advertId, "");
        advert.linkUrl = prefs.getString("ADVERT2_LINK_URL_" + advertId, "");
        advert.beginTime = prefs.getLong("ADVERT2_BEGIN_TIME_" + advertId, 0);
        advert.endTime = prefs.getLong("ADVERT2_END_TIME_" + advertId, 0);
        advert.adType = prefs.getInt("advert_type" + advertId, 0);
        advert.picUrl = prefs.getString("advert_pic" + advertId, "");
        advert.clicked = prefs.getBoolean("ADVERT_CLICK_" + advertId, false);
        return advert;
    }

    /**
     * Restores the click flag from preferences, so it must run before saveAdverts clears the file,
     * or a past click is lost.
     */
    AdvertData fromAdvertInfo(AdvertInfo info) {
        if (info == null) {
            return null;
        }
        AdvertData advert = new AdvertData();
        advert.copyFrom(info);
        advert.clicked = prefs.getBoolean("ADVERT_CLICK_" + advert.advertId, false);
        return advert;
    }

    private void clearPrefs() {
        Editor editor = prefs.edit();
        editor.clear();
        editor.commit();
    }

    /**
     * Clears the whole file first so dropped adverts lose their keys and click flags. It then
     * writes each advert with its in-memory clicked value, and writes the id list and the
     * last-update time in seconds last.
     */
    final void saveAdverts() {
        StringBuilder sb = new StringBuilder();
        long now = System.currentTimeMillis() / 1000;
        clearPrefs();
        for (AdvertData advert : adverts) {
            saveAdvert(advert);
            sb.append(advert.advertId);
            sb.append(";");
        }

        Editor editor = prefs.edit();
        editor.putString("ADVERT2_IDS", sb.toString());
        editor.putLong("ADVERT2_LAST_UPDATE", now);
        editor.commit();
    }

    private void saveAdvert(AdvertData advert) {
        if (advert == null) {
            return;
        }

        Editor editor = prefs.edit();
        editor.putString("ADVERT2_TEXT_" + advert.advertId, advert.text);
        editor.putString("ADVERT2_LINK_URL_" + advert.advertId, advert.linkUrl);
        editor.putLong("ADVERT2_BEGIN_TIME_" + advert.advertId, advert.beginTime);
        editor.putLong("ADVERT2_END_TIME_" + advert.advertId, advert.endTime);
        editor.putInt("advert_type" + advert.advertId, advert.adType);
        editor.putString("advert_pic" + advert.advertId, advert.picUrl);
        editor.putBoolean("ADVERT_CLICK_" + advert.advertId, advert.clicked);
        editor.commit();
    }

    /**
     * Replays the current list to the new listener at once.
     */
    synchronized public void setListener(BannerListener listener) {
        this.listener = listener;

        notifyAdverts();
    }

    /**
     * Passes the token on as openAdvert's uid, which goes into the query string.
     */
    synchronized public void clickAdvert(BaseActivity activity, AdvertData data, int seqId, String token) {
        openAdvert(data, seqId, token);
    }

    /**
     * If the service is unbound, nothing is fetched or retried; only the stack trace is printed.
     */
    synchronized public void connectService() {
        try {
            AdvertFetcher.fetchAdvert(new AdvertFetchListener(this));
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts the same event as notifyAdverts but only asks the listener to redraw, without handing
     * it a new array.
     */
    private void notifyNoAdverts() {
        boolean notExpired = !allAdvertsExpired();
        EventCenter.getInstance().post(new Pair<String, Boolean>("advert", notExpired));

        if (listener != null) {
            listener.onBannerChanged();
        }
    }

    /**
     * Gives the listener an array copy of the list, or null rather than an empty array.
     */
    final void notifyAdverts() {
        boolean notExpired = !allAdvertsExpired();
        EventCenter.getInstance().post(new Pair<String, Boolean>("advert", notExpired));

        if (listener != null) {
            if (adverts == null || adverts.size() == 0) {
                listener.onBannersLoaded(null);
            } else {
                AdvertData[] data = new AdvertData[adverts.size()];
                adverts.toArray(data);
                listener.onBannersLoaded(data);
            }
        }
    }

    /**
     * Bounds are inclusive and in seconds: with beginTime 100 and endTime 200, the advert is
     * active at 200 and not at 201.
     */
    public boolean isAdvertActive(AdvertData advert) {
        if (advert != null) {
            long now = System.currentTimeMillis() / 1000;
            return now >= advert.beginTime && now <= advert.endTime;
        }
        return false;
    }

    /**
     * True for an empty list, or when every advert is out of its window or clicked, with the click
     * state read from preferences.
     */
    private boolean allAdvertsExpired() {
        if (adverts == null || adverts.size() <= 0) {
            return true;
        }

        for (AdvertData advert : adverts) {
            if (isAdvertActive(advert) && !isClicked(advert.advertId)) {
                return false;
            }
        }

        return true;
    }

    public boolean isClicked(int advertId) {
        return prefs.getBoolean("ADVERT_CLICK_" + advertId, false);
    }

    public long getLastUpdate() {
        return prefs.getLong("ADVERT2_LAST_UPDATE", 0);
    }
    
    public void resetLastUpdate() {
        prefs.edit().putLong("ADVERT2_LAST_UPDATE", 0).commit();
    }

    /**
     * Persists the flag before updating the list entry and posting the event, so allAdvertsExpired
     * already sees the click.
     */
    private void markClicked(int advertId) {
        Editor editor = prefs.edit();
        editor.putBoolean("ADVERT_CLICK_" + advertId, true);
        editor.commit();

        for (AdvertData a : adverts) {
            if (a.advertId == advertId) {
                a.clicked = true;
                break;
            }
        }

        notifyNoAdverts();
    }

    /**
     * Appends parameters with & if the link already has a query, else with ?. For link p?b=1,
     * seqId 5, token t and version 30, the result is
     * p?b=1&seqid=5&token=t&platform=android&version=30. Without a non-zero seqId and a non-empty
     * token, only platform and version are added.
     */
    private void openAdvert(AdvertData advert, int seqId, String uid) {
        if (advert == null || advert.linkUrl == null) {
            return;
        }

        markClicked(advert.advertId);

        String urlStr = advert.linkUrl;
        int version = FileUtil2.getVersionCode(context);
        if (seqId != 0 && !TextUtils.isEmpty(uid)) {
            String param = String.format("seqid=%d&token=%s&platform=android&version=%d", seqId, uid, version);
            if (advert.linkUrl.contains("?")) {
                urlStr = advert.linkUrl + "&" + param;
            } else {
                urlStr = advert.linkUrl + "?" + param;
            }
        } else {
            String param = String.format("platform=android&version=%d", version);
            if (advert.linkUrl.contains("?")) {
                urlStr = advert.linkUrl + "&" + param;
            } else {
                urlStr = advert.linkUrl + "?" + param;
            }
        }

        BaseLogger.info(TAG, "Advert url: " + advert.linkUrl);

        Intent intent = new Intent(context, WebPageActivity.class);
        intent.putExtra("tutorial_url", urlStr);
        intent.putExtra("extra_web_title", true);
        intent.putExtra("back_to_profile_tab", true);
        // Type 1 adverts open without the top bar.
        if (advert.adType == 1)
            intent.putExtra("need_top_bar", false);
        // Needed because the stored context may not be an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
