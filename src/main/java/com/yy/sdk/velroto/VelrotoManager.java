package com.yy.sdk.velroto;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.text.TextUtils;

import com.velroto.superyellowpage.impl.VelrotoApiFactory;
import com.velroto.superyellowpage.modelbean.RecognitionTelephone;
import com.velroto.superyellowpage.modelbean.TelephoneFlag;
import com.velroto.superyellowpage.modelbean.TelephoneNum;
import com.velroto.superyellowpage.recognition.RecognitionTagApi;
import com.velroto.superyellowpage.YellowPageApi;
import com.yy.iheima.MyApplication;
import com.yy.sdk.util.BaseLogger;
import com.yy.sdk.util.ThreadUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Caller identification for the call log, the call screens and the floating window: what the
 * yellow pages know of a number (merchant name, logo, slogan, and the flag other users gave it,
 * such as fraud or advertising), kept in a cache for a day, and the user's own marks of numbers.
 * Lookups run on the worker thread and answer on the main thread. When the yellow-page service
 * can't be used (no service key is configured in this build), a lookup answers null and a page
 * address is null, as for a number it doesn't know.
 */
public class VelrotoManager {

    private static final String TAG = "yymeet-velroto";
    private static final String PREFS_MARKS = "velroto_marks";
    /** How long a looked-up number stays valid in the cache. */
    static final long CACHE_VALID_MS = 24L * 60 * 60 * 1000;

    /**
     * Created on the first getInstance call, under the class lock, with the application context.
     */
    private static VelrotoManager instance;

    private final Context context;
    /**
     * Guarded by its own lock, since the worker thread writes while callers on any thread read.
     * Entries are never removed here, so an expired one still answers isCached and
     * getCachedTelephone.
     */
    private final Map<String, Entry> cache = new HashMap<String, Entry>();
    private final Handler worker = ThreadUtil.getWorkerHandler();
    private final Handler main = ThreadUtil.getMainHandler();
    private RecognitionTagApi recognitionApi;
    private YellowPageApi yellowPageApi;

    /** A cached lookup: the answer (null when the number is unknown) and when it was made. */
    private static final class Entry {
        final RecognitionTelephone telephone;
        final long time;

        Entry(RecognitionTelephone telephone, long time) {
            this.telephone = telephone;
            this.time = time;
        }
    }

    VelrotoManager(Context context) {
        this.context = context;
    }

    public static synchronized VelrotoManager getInstance() {
        if (instance == null) {
            instance = new VelrotoManager(MyApplication.getAppContext());
        }
        return instance;
    }

    /**
     * Created on first use. Both factories synchronize on this manager, so one slow creation holds
     * up the other.
     */
    private synchronized RecognitionTagApi recognitionApi() {
        if (recognitionApi == null) {
            recognitionApi = VelrotoApiFactory.createRecognitionTagApi(context);
        }
        return recognitionApi;
    }

    private synchronized YellowPageApi yellowPageApi() {
        if (yellowPageApi == null) {
            yellowPageApi = VelrotoApiFactory.createYellowPageApi(context);
        }
        return yellowPageApi;
    }

    // ---------------------------------------------------------------- lookups

    /** Looks the number up as an incoming call's and keeps the answer. */
    public void recognizePhoneNumber2(final String phone, final OnRecognitionCallback callback) {
        recognize(phone, callback, false);
    }

    /** Looks a call-log number up and keeps the answer. */
    public void recognizePhoneNumberCallLog2(final String phone, final OnRecognitionCallback callback) {
        recognize(phone, callback, true);
    }

    /** As recognizePhoneNumber2; with useCache a valid cached answer is given without a lookup. */
    public void recognizePhoneNumberWithCache(String phone, OnRecognitionCallback callback, boolean useCache) {
        // A cached null (a number the yellow pages did not know) is also a valid answer and is
        // given without a new lookup. Even a cached answer reaches the callback later, on the main
        // thread.
        if (useCache && isCachedTelephoneValid(phone)) {
            answer(callback, getCachedTelephone(phone));
            return;
        }
        recognize(phone, callback, false);
    }

    private void recognize(final String phone, final OnRecognitionCallback callback, final boolean fromCallLog) {
        // An empty number answers null at once and leaves no cache entry.
        if (TextUtils.isEmpty(phone)) {
            answer(callback, null);
            return;
        }
        worker.post(new Runnable() {
            @Override
            public void run() {
                RecognitionTelephone result = null;
                try {
                    RecognitionTagApi api = recognitionApi();
                    result = fromCallLog
                            ? api.queryNumberInfoFromDetail(phone, RecognitionTagApi.NetworkLimitation.ALLLIMIT)
                            : api.queryNumberInfoFromIncommingCall(phone, RecognitionTagApi.NetworkLimitation.ALLLIMIT);
                } catch (RuntimeException e) {
                    // A failed lookup is not cached, so the next request tries again.
                    BaseLogger.warn(TAG, "yellow pages unavailable: " + e.getMessage());
                    answer(callback, null);
                    return;
                }
                // Null answers are cached too, so with useCache an unknown number is not looked up
                // again for a day.
                synchronized (cache) {
                    cache.put(phone, new Entry(result, System.currentTimeMillis()));
                }
                answer(callback, result);
            }
        });
    }

    private void answer(final OnRecognitionCallback callback, final RecognitionTelephone telephone) {
        // Without a callback the lookup still runs and fills the cache.
        if (callback == null) {
            return;
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                callback.onRecognized(telephone);
            }
        });
    }

    private void answer(final OnVelrotoStringCallback callback, final String url) {
        if (callback == null) {
            return;
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                callback.onResult(url);
            }
        });
    }

    // ---------------------------------------------------------------- cache

    private Entry entry(String phone) {
        // A null number never reaches the map, which would otherwise accept it as a key.
        if (phone == null) {
            return null;
        }
        synchronized (cache) {
            return cache.get(phone);
        }
    }

    /** Whether the number was looked up (valid or not). */
    public boolean isCached(String phone) {
        return entry(phone) != null;
    }

    /** Whether the number was looked up less than a day ago. */
    public boolean isCachedTelephoneValid(String phone) {
        Entry e = entry(phone);
        // Example: an entry made 23 hours ago is valid, and one made 24 hours ago is not.
        // Wall-clock time is used, so changing the device clock moves the boundary.
        return e != null && System.currentTimeMillis() - e.time < CACHE_VALID_MS;
    }

    /** The cached answer for the number, or null. */
    public RecognitionTelephone getCachedTelephone(String phone) {
        Entry e = entry(phone);
        return e == null ? null : e.telephone;
    }

    /** Whether the cached answer has both the merchant and its page (its id). */
    public boolean hasCompleteCachedInfo(String phone) {
        RecognitionTelephone t = getCachedTelephone(phone);
        // Requires a name and a logo as well as the id.
        return hasBasicInfo(t) && !TextUtils.isEmpty(t.getId()) && !TextUtils.isEmpty(t.getLogo());
    }

    public String getCachedName(String phone) {
        return getName(getCachedTelephone(phone));
    }

    public String getCachedLogo(String phone) {
        RecognitionTelephone t = getCachedTelephone(phone);
        return t == null ? null : t.getLogo();
    }

    /** The merchant name the yellow pages give the number, or null. */
    public String getTelephoneName(String phone) {
        return getCachedName(phone);
    }

    /** Whether the yellow pages know the number as a merchant's. */
    public boolean isVelrotoNumber(String phone) {
        return hasBasicInfo(getCachedTelephone(phone));
    }

    // ---------------------------------------------------------------- reading an answer

    /** Whether the answer names a merchant. */
    public boolean hasBasicInfo(RecognitionTelephone t) {
        return t != null && !TextUtils.isEmpty(t.getName());
    }

    /** Whether users flagged the number (fraud, advertising, ...). */
    public boolean hasFlagType(RecognitionTelephone t) {
        // An empty flag type counts as no flag, even when the flag carries a count.
        return t != null && t.getFlag() != null && !TextUtils.isEmpty(t.getFlag().getType());
    }

    /** Whether the answer names a merchant or carries a flag. */
    public boolean isRecognized(RecognitionTelephone t) {
        return hasBasicInfo(t) || hasFlagType(t);
    }

    public boolean hasTag(RecognitionTelephone t) {
        return hasFlagType(t);
    }

    /** The flag's name with surrounding blanks removed, or "" when there is none. */
    public String normalizeFlagType(RecognitionTelephone t) {
        return hasFlagType(t) ? t.getFlag().getType().trim() : "";
    }

    public String getTagName(RecognitionTelephone t) {
        return hasFlagType(t) ? t.getFlag().getType() : null;
    }

    public String getTag(RecognitionTelephone t) {
        return getTagName(t);
    }

    /** How many users flagged the number. */
    public int getFlagNum(RecognitionTelephone t) {
        // Reads the count even when the type is empty, so this can be non-zero where hasFlagType
        // is false.
        return t != null && t.getFlag() != null ? t.getFlag().getNum() : 0;
    }

    public int getFlagCount(RecognitionTelephone t) {
        return getFlagNum(t);
    }

    public String getName(RecognitionTelephone t) {
        return t == null ? null : t.getName();
    }

    public String getName2(RecognitionTelephone t) {
        return getName(t);
    }

    public String getWebsite(RecognitionTelephone t) {
        return t == null ? null : t.getWebsite();
    }

    public String getSlogan(RecognitionTelephone t) {
        return t == null ? null : t.getSlogan();
    }

    public String getSloganImg2(RecognitionTelephone t) {
        return t == null ? null : t.getSloganImg();
    }

    public String getLocation(RecognitionTelephone t) {
        return t == null ? null : t.getLocation();
    }

    public String getCity(RecognitionTelephone t) {
        return t == null ? null : t.getCityName();
    }

    public String getDescription(RecognitionTelephone t) {
        return t == null ? null : t.getIntro();
    }

    /** The number as the yellow pages list it. */
    public String getNumber(RecognitionTelephone t) {
        TelephoneNum tel = t == null ? null : t.getTel();
        return tel == null ? null : tel.getTelNum();
    }

    /** What the number is for at the merchant (service line, shop, ...). */
    public String getTelDesc2(RecognitionTelephone t) {
        TelephoneNum tel = t == null ? null : t.getTel();
        return tel == null ? null : tel.getTelDesc();
    }

    // ---------------------------------------------------------------- the user's marks

    private SharedPreferences marks() {
        return context.getSharedPreferences(PREFS_MARKS, Context.MODE_PRIVATE);
    }

    /** Whether the user marked the number themselves (the yellow pages' answer is then hidden). */
    public boolean isShielded(String phone) {
        // Only the presence of the number among the marks decides; the stored tag is not read.
        return !TextUtils.isEmpty(phone) && marks().contains(phone);
    }

    /**
     * The number's flag as the user sees it: the user's own mark when there is one, else the
     * cached answer.
     */
    public RecognitionTelephone getMarkTag(String phone) {
        // A user's mark replaces the cached answer entirely. The result carries only the flag,
        // with no name or logo, so hasBasicInfo is false for it.
        String mark = phone == null ? null : marks().getString(phone, null);
        if (mark == null) {
            return getCachedTelephone(phone);
        }
        RecognitionTelephone t = new RecognitionTelephone();
        TelephoneFlag flag = new TelephoneFlag();
        flag.setType(mark);
        // Example: a mark of "fraud" reads as flag type "fraud", flagged by 1 user.
        flag.setNum(1);
        t.setFlag(flag);
        return t;
    }

    /** Marks the number (fraud, advertising, ...) for the user and reports the mark. */
    public void tagPhoneNumber(final String phone, final String tag, final TagCallback callback) {
        worker.post(new Runnable() {
            @Override
            public void run() {
                boolean reported = false;
                try {
                    // The report is tried first, and its failure does not stop the mark being kept
                    // on the device.
                    reported = recognitionApi().tagTelNumber(phone, tag);
                } catch (RuntimeException e) {
                    BaseLogger.warn(TAG, "mark not reported: " + e.getMessage());
                }
                // commit writes before returning, on the worker thread, so the outcome is known
                // before the callback is posted.
                boolean saved = !TextUtils.isEmpty(phone) && !TextUtils.isEmpty(tag)
                        && marks().edit().putString(phone, tag).commit();
                // False only when the report failed and the mark was not kept, including when the
                // number or tag is empty.
                final boolean success = reported || saved;
                if (callback != null) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onTagResult(success);
                        }
                    });
                }
            }
        });
    }

    // ---------------------------------------------------------------- pages

    /** The merchant behind the number (its id), or the one given. */
    public String getVendor(String shopId, String phone) {
        // A given shop id wins over the cached answer's id.
        if (!TextUtils.isEmpty(shopId)) {
            return shopId;
        }
        RecognitionTelephone t = getCachedTelephone(phone);
        return t == null ? null : t.getId();
    }

    /** The page where the user corrects what the yellow pages say of the number, or null. */
    public String fetchCorrectionWebUrl2(String shopId, String phone) {
        // Runs on the calling thread, unlike the fetch methods below. Unless a shop id is given,
        // the number must already have been looked up.
        String vendor = getVendor(shopId, phone);
        // An empty but non-null number is still passed on.
        if (TextUtils.isEmpty(vendor) || phone == null) {
            return null;
        }
        try {
            return yellowPageApi().getCorrectionWebUrl(vendor, phone);
        } catch (RuntimeException e) {
            BaseLogger.warn(TAG, "no correction page: " + e.getMessage());
            return null;
        }
    }

    /** The merchant's correction page, fetched for the shop id (and number, if given). */
    public void fetchShopDetail(final String shopId, final String phone, final OnVelrotoStringCallback callback) {
        worker.post(new Runnable() {
            @Override
            public void run() {
                String url = null;
                // Without a shop id, the callback gets null and no request is made.
                if (!TextUtils.isEmpty(shopId)) {
                    try {
                        // A null number is sent as an empty string.
                        url = yellowPageApi().getCorrectionWebUrl(shopId, phone == null ? "" : phone);
                    } catch (RuntimeException e) {
                        BaseLogger.warn(TAG, "no shop page: " + e.getMessage());
                    }
                }
                answer(callback, url);
            }
        });
    }

    /** The page where a merchant enters the yellow pages. */
    public void fetchEnterCentreUrl2(final String userId, final String entry, final OnVelrotoStringCallback callback) {
        worker.post(new Runnable() {
            @Override
            public void run() {
                String url = null;
                try {
                    // The arguments are passed as given, nulls included.
                    url = yellowPageApi().getEnterCentreUrl(userId, entry);
                } catch (RuntimeException e) {
                    BaseLogger.warn(TAG, "no enter page: " + e.getMessage());
                }
                answer(callback, url);
            }
        });
    }
}
