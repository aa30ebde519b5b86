/*
 * Keeps three separately stored advert lists (general, banner and discover), each mirrored in its
 * own SharedPreferences file and rebuilt from that file when the singleton is first created. Each
 * list is saved as a semicolon-joined id string plus per-id keys. Every save wipes the file and
 * rewrites all entries. Listeners get the current list as an array when they are set and whenever
 * a notify method runs; the general and discover paths also post a flag to a state manager saying
 * whether an active unclicked advert exists. Opening an advert marks it clicked according to its
 * type, then launches WebPageActivity with its link and navigation flags.
 */
package sg.bigo.xhalo.iheima.advert;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.text.TextUtils;
import android.util.Pair;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Pattern;

import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.xhalo.iheima.settings.WebPageActivity;
import sg.bigo.drarimex.iheima.discover.DiscoverStateManager;
import sg.bigo.drarimex.iheima.outlets.AdvertOutlets;
import sg.bigo.drarimex.iheima.outlets.YYServiceUnboundException;
import sg.bigo.drarimex.iheima.state.NetworkStateManager;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;
import sg.bigo.drarimex.sdk.protocol.advert.AdvertInfo;

public class AdvertManager {

    /**
     * Holder for one advert. isAdvertActive compares beginTime and endTime against Unix seconds,
     * and clicked is kept locally rather than taken from the server info.
     */
    public static class AdvertData {
        public int type;
        public String pic;
        public boolean clicked;
        public long endTime;
        public long beginTime;
        public String linkUrl;
        public String text;
        public int id;

        /**
         * Copies every field except clicked, which stays false here; fromInfo fills it in
         * afterwards from the matching preferences file.
         */
        public void copyFrom(AdvertInfo advertInfo) {
            this.id = advertInfo.id;
            this.text = advertInfo.text;
            this.linkUrl = advertInfo.linkUrl;
            this.beginTime = advertInfo.beginTime;
            this.endTime = advertInfo.endTime;
            this.type = advertInfo.ad_type;
            this.pic = advertInfo.pic;
        }

        @Override
        public String toString() {
            return "AdvertData [id=" + this.id + ", text=" + this.text + ", linkUrl=" + this.linkUrl + ", beginTime=" + this.beginTime + ", endTime=" + this.endTime + ", type=" + this.type + ", pic=" + this.pic + ", click=" + this.clicked + "]";
        }
    }

    static final String TAG = AdvertManager.class.getSimpleName();
    /**
     * Single shared instance, created by the first getInstance call and then kept for the life of
     * the process.
     */
    private static AdvertManager INSTANCE = null;
    /**
     * Used by startWebPage as the launch context when the caller passes a null context.
     */
    Context appContext;
    /**
     * The lists and requested are package-private, so other classes in this package can read and
     * fill them; the save and notify methods work on whatever the lists hold at that moment.
     */
    List<AdvertData> bannerList = new ArrayList<AdvertData>();
    /**
     * Held weakly, so the banner listener can be collected while still registered, and
     * notifyBannerChanged then skips it; the other two listeners are held strongly.
     */
    private WeakReference<AdvertListener> bannerListener = null;
    private SharedPreferences bannerPrefs = null;
    List<AdvertData> discoverList = new ArrayList<AdvertData>();
    private AdvertListener discoverListener = null;
    private SharedPreferences discoverPrefs = null;
    /**
     * Each preferences file holds one list: the id string, per-id fields, click flags and a
     * last-update time in seconds.
     */
    private SharedPreferences advertPrefs = null;
    List<AdvertData> advertList = new ArrayList<AdvertData>();
    private AdvertListener listener = null;
    /**
     * Set by fetchAdverts so that only its first call issues the type 3 request; nothing in this
     * class clears it.
     */
    boolean requested = false;

    /**
     * Keeps the application context rather than the given one, so an Activity passed to
     * getInstance is not held alive by the singleton.
     */
    private AdvertManager(Context context) {
        this.appContext = context.getApplicationContext();
    }

    /**
     * All three preferences fields must be assigned before loadFromPrefs runs, because the load
     * reads every file; once the instance exists, later calls ignore the context argument.
     */
    public static AdvertManager getInstance(Context context) {
        if (INSTANCE == null) {
            INSTANCE = new AdvertManager(context);
            INSTANCE.advertPrefs = context.getSharedPreferences("xhalo_ADVERT2", Context.MODE_PRIVATE);
            INSTANCE.bannerPrefs = context.getSharedPreferences("BANNER_xhalo_ADVERT2", Context.MODE_PRIVATE);
            INSTANCE.discoverPrefs = context.getSharedPreferences("DISCOVER_xhalo_ADVERT2", Context.MODE_PRIVATE);
            INSTANCE.loadFromPrefs();
        }
        return INSTANCE;
    }

    /**
     * Matches zero or more ASCII digits over the whole string, so an empty string also counts as
     * numeric, while a sign or a space fails.
     */
    public static boolean isNumeric(String str) {
        return Pattern.compile("[0-9]*").matcher(str).matches();
    }

    /**
     * Rebuilds the three lists in stored order from their id strings. For a stored string 5;9; the
     * split yields 5 and 9, because String.split drops trailing empty pieces. Each id is then
     * loaded from its per-id keys; id 0 is dropped because the loaders return null for it.
     */
    private void loadFromPrefs() {
        String tmpStr;
        this.advertList.clear();
        tmpStr = this.advertPrefs.getString("ADVERT2_IDS", "");
        if (!TextUtils.isEmpty(tmpStr)) {
            for (String s : tmpStr.split(";")) {
                if (isNumeric(s)) {
                    AdvertData advertData = loadAdvert(Integer.valueOf(s).intValue());
                    if (advertData != null) {
                        this.advertList.add(advertData);
                    }
                }
            }
        }
        this.bannerList.clear();
        tmpStr = this.bannerPrefs.getString("BANNER_ADVERT2_IDS", "");
        if (!TextUtils.isEmpty(tmpStr)) {
            for (String s : tmpStr.split(";")) {
                if (isNumeric(s)) {
                    AdvertData bannerData = loadBannerAdvert(Integer.valueOf(s).intValue());
                    if (bannerData != null) {
                        this.bannerList.add(bannerData);
                    }
                }
            }
        }
        this.discoverList.clear();
        tmpStr = this.discoverPrefs.getString("DISCOVER_ADVERT2_IDS", "");
        if (!TextUtils.isEmpty(tmpStr)) {
            for (String s : tmpStr.split(";")) {
                if (isNumeric(s)) {
                    AdvertData discoverData = loadDiscoverAdvert(Integer.valueOf(s).intValue());
                    if (discoverData != null) {
                        this.discoverList.add(discoverData);
                    }
                }
            }
        }
    }

    /**
     * Missing keys fall back to an empty string, zero or false, so an id with no stored fields
     * still yields an advert, and with both times 0 isAdvertActive treats it as inactive.
     */
    private AdvertData loadAdvert(int advertId) {
        if (advertId == 0) {
            return null;
        }
        AdvertData advertData = new AdvertData();
        advertData.id = advertId;
        advertData.text = this.advertPrefs.getString("ADVERT2_TEXT_" + advertId, "");
        advertData.linkUrl = this.advertPrefs.getString("ADVERT2_LINK_URL_" + advertId, "");
        advertData.beginTime = this.advertPrefs.getLong("ADVERT2_BEGIN_TIME_" + advertId, 0);
        advertData.endTime = this.advertPrefs.getLong("ADVERT2_END_TIME_" + advertId, 0);
        advertData.type = this.advertPrefs.getInt("advert_type" + advertId, 0);
        advertData.pic = this.advertPrefs.getString("advert_pic" + advertId, "");
        advertData.clicked = this.advertPrefs.getBoolean("ADVERT_CLICK_" + advertId, false);
        return advertData;
    }

    /**
     * Same read as loadAdvert, but against the banner file; the BANNER_ keys must match
     * saveBannerAdvert exactly, or the values silently fall back to defaults.
     */
    private AdvertData loadBannerAdvert(int advertId) {
        if (advertId == 0) {
            return null;
        }
        AdvertData advertData = new AdvertData();
        advertData.id = advertId;
        advertData.text = this.bannerPrefs.getString("BANNER_ADVERT2_TEXT_" + advertId, "");
        advertData.linkUrl = this.bannerPrefs.getString("BANNER_ADVERT2_LINK_URL_" + advertId, "");
        advertData.beginTime = this.bannerPrefs.getLong("BANNER_ADVERT2_BEGIN_TIME_" + advertId, 0);
        advertData.endTime = this.bannerPrefs.getLong("BANNER_ADVERT2_END_TIME_" + advertId, 0);
        advertData.type = this.bannerPrefs.getInt("BANNER_advert_type" + advertId, 0);
        advertData.pic = this.bannerPrefs.getString("BANNER_advert_pic" + advertId, "");
        advertData.clicked = this.bannerPrefs.getBoolean("BANNER_ADVERT_CLICK_" + advertId, false);
        return advertData;
    }

    /**
     * Discover counterpart of loadAdvert, reading the DISCOVER_ keys that saveDiscoverAdvert
     * writes.
     */
    private AdvertData loadDiscoverAdvert(int advertId) {
        if (advertId == 0) {
            return null;
        }
        AdvertData advertData = new AdvertData();
        advertData.id = advertId;
        advertData.text = this.discoverPrefs.getString("DISCOVER_ADVERT2_TEXT_" + advertId, "");
        advertData.linkUrl = this.discoverPrefs.getString("DISCOVER_ADVERT2_LINK_URL_" + advertId, "");
        advertData.beginTime = this.discoverPrefs.getLong("DISCOVER_ADVERT2_BEGIN_TIME_" + advertId, 0);
        advertData.endTime = this.discoverPrefs.getLong("DISCOVER_ADVERT2_END_TIME_" + advertId, 0);
        advertData.type = this.discoverPrefs.getInt("DISCOVER_advert_type" + advertId, 0);
        advertData.pic = this.discoverPrefs.getString("DISCOVER_advert_pic" + advertId, "");
        advertData.clicked = this.discoverPrefs.getBoolean("DISCOVER_ADVERT_CLICK_" + advertId, false);
        return advertData;
    }

    /**
     * Builds an advert from server info and restores its clicked flag by type: type 4 reads the
     * discover file, type 3 leaves it false, and any other type reads the general file. Null info
     * gives null.
     */
    AdvertData fromInfo(AdvertInfo info) {
        if (info == null) {
            return null;
        }
        AdvertData ret = new AdvertData();
        ret.copyFrom(info);
        if (info.ad_type == 3 || info.ad_type == 4) {
            if (info.ad_type == 4) {
                ret.clicked = this.discoverPrefs.getBoolean("DISCOVER_ADVERT_CLICK_" + ret.id, false);
            }
        } else {
            ret.clicked = this.advertPrefs.getBoolean("ADVERT_CLICK_" + ret.id, false);
        }
        return ret;
    }

    /**
     * Removes every key in the file, including the click flags and the last-update time, and
     * commits synchronously.
     */
    private void clearAdvertPrefs() {
        Editor prefsEdit = this.advertPrefs.edit();
        prefsEdit.clear();
        prefsEdit.commit();
    }

    private void clearBannerPrefs() {
        Editor prefsEdit = this.bannerPrefs.edit();
        prefsEdit.clear();
        prefsEdit.commit();
    }

    private void clearDiscoverPrefs() {
        Editor prefsEdit = this.discoverPrefs.edit();
        prefsEdit.clear();
        prefsEdit.commit();
    }

    /**
     * Rewrites the general file from advertList. Clearing comes first, so the entries and click
     * flags of ids no longer in the list disappear. Each advert is then committed on its own, and
     * last come the id string and the update time in seconds. With ids 5 and 9 the stored string
     * is 5;9;.
     */
    final void saveAdvertList() {
        StringBuilder sb = new StringBuilder();
        long tsnow = System.currentTimeMillis() / 1000;
        clearAdvertPrefs();
        for (AdvertData data : this.advertList) {
            saveAdvert(data);
            sb.append(data.id);
            sb.append(";");
        }
        Editor prefsEdit = this.advertPrefs.edit();
        // Written after every per-id entry, so each id it lists already has its keys when
        // loadFromPrefs later reads it.
        prefsEdit.putString("ADVERT2_IDS", sb.toString());
        prefsEdit.putLong("ADVERT2_LAST_UPDATE", tsnow);
        prefsEdit.commit();
    }

    /**
     * Writes every field under the keys loadAdvert reads back; the clicked value stored here is
     * what isAdvertClicked reports afterwards.
     */
    private void saveAdvert(AdvertData data) {
        if (data != null) {
            Editor prefsEdit = this.advertPrefs.edit();
            prefsEdit.putString("ADVERT2_TEXT_" + data.id, data.text);
            prefsEdit.putString("ADVERT2_LINK_URL_" + data.id, data.linkUrl);
            prefsEdit.putLong("ADVERT2_BEGIN_TIME_" + data.id, data.beginTime);
            prefsEdit.putLong("ADVERT2_END_TIME_" + data.id, data.endTime);
            prefsEdit.putInt("advert_type" + data.id, data.type);
            prefsEdit.putString("advert_pic" + data.id, data.pic);
            prefsEdit.putBoolean("ADVERT_CLICK_" + data.id, data.clicked);
            prefsEdit.commit();
        }
    }

    /**
     * Banner counterpart of saveAdvertList, with the same order: clear, then each entry, then the
     * id string and the time.
     */
    final void saveBannerList() {
        StringBuilder sb = new StringBuilder();
        long tsnow = System.currentTimeMillis() / 1000;
        clearBannerPrefs();
        for (AdvertData data : this.bannerList) {
            saveBannerAdvert(data);
            sb.append(data.id);
            sb.append(";");
        }
        Editor prefsEdit = this.bannerPrefs.edit();
        prefsEdit.putString("BANNER_ADVERT2_IDS", sb.toString());
        prefsEdit.putLong("BANNER_ADVERT2_LAST_UPDATE", tsnow);
        prefsEdit.commit();
    }

    private void saveBannerAdvert(AdvertData data) {
        if (data != null) {
            Editor prefsEdit = this.bannerPrefs.edit();
            prefsEdit.putString("BANNER_ADVERT2_TEXT_" + data.id, data.text);
            prefsEdit.putString("BANNER_ADVERT2_LINK_URL_" + data.id, data.linkUrl);
            prefsEdit.putLong("BANNER_ADVERT2_BEGIN_TIME_" + data.id, data.beginTime);
            prefsEdit.putLong("BANNER_ADVERT2_END_TIME_" + data.id, data.endTime);
            prefsEdit.putInt("BANNER_advert_type" + data.id, data.type);
            prefsEdit.putString("BANNER_advert_pic" + data.id, data.pic);
            prefsEdit.putBoolean("BANNER_ADVERT_CLICK_" + data.id, data.clicked);
            prefsEdit.commit();
        }
    }

    /**
     * Discover version; clearing first also drops the stored click flag of every id that is not in
     * discoverList.
     */
    final void saveDiscoverList() {
        StringBuilder sb = new StringBuilder();
        long tsnow = System.currentTimeMillis() / 1000;
        clearDiscoverPrefs();
        for (AdvertData data : this.discoverList) {
            saveDiscoverAdvert(data);
            sb.append(data.id);
            sb.append(";");
        }
        Editor prefsEdit = this.discoverPrefs.edit();
        prefsEdit.putString("DISCOVER_ADVERT2_IDS", sb.toString());
        prefsEdit.putLong("DISCOVER_ADVERT2_LAST_UPDATE", tsnow);
        prefsEdit.commit();
    }

    private void saveDiscoverAdvert(AdvertData data) {
        if (data != null) {
            Editor prefsEdit = this.discoverPrefs.edit();
            prefsEdit.putString("DISCOVER_ADVERT2_TEXT_" + data.id, data.text);
            prefsEdit.putString("DISCOVER_ADVERT2_LINK_URL_" + data.id, data.linkUrl);
            prefsEdit.putLong("DISCOVER_ADVERT2_BEGIN_TIME_" + data.id, data.beginTime);
            prefsEdit.putLong("DISCOVER_ADVERT2_END_TIME_" + data.id, data.endTime);
            prefsEdit.putInt("DISCOVER_advert_type" + data.id, data.type);
            prefsEdit.putString("DISCOVER_advert_pic" + data.id, data.pic);
            prefsEdit.putBoolean("DISCOVER_ADVERT_CLICK_" + data.id, data.clicked);
            prefsEdit.commit();
        }
    }

    /**
     * Setting a listener triggers an immediate notify, so it receives the current list at once
     * (null when the list is empty). Passing null removes the listener and only refreshes the
     * state flag.
     */
    public synchronized void setListener(AdvertListener l) {
        this.listener = l;
        notifyAdvertsChanged();
    }

    /**
     * Wraps even a null listener in a reference; notifyBannerChanged then finds no target and does
     * nothing.
     */
    public synchronized void setBannerListener(AdvertListener l) {
        this.bannerListener = new WeakReference<AdvertListener>(l);
        notifyBannerChanged();
    }

    public synchronized void setDiscoverListener(AdvertListener l) {
        this.discoverListener = l;
        notifyDiscoverChanged();
    }

    /**
     * Opens the link without marking the advert clicked, with finish-on-enter-room set and
     * back-to-main-tab unset; a null advert or null link does nothing.
     */
    public synchronized void openAdvert(Context context, AdvertData ad) {
        if (!(ad == null || ad.linkUrl == null)) {
            startWebPage(context, ad, 0, null, false, true);
        }
    }

    /**
     * Marks the advert clicked before launching, so listeners see the change first. Types 3 and 4
     * open without the back-to-main-tab flag and every other type opens with it; finishOnChatOpen
     * is false in both branches.
     */
    public synchronized void openAdvertFromActivity(Context context, BaseActivity activity, AdvertData ad) {
        if (!(ad == null || ad.linkUrl == null)) {
            markClicked(ad);
            Context context2;
            AdvertData advertData;
            if (ad.type == 3 || ad.type == 4) {
                context2 = context;
                advertData = ad;
                startWebPage(context2, advertData, 0, null, false, false);
            } else {
                context2 = context;
                advertData = ad;
                startWebPage(context2, advertData, 0, null, true, false);
            }
        }
    }

    /**
     * Issues the general advert fetch with a callback bound to this manager; if the service is
     * unbound, the exception is only printed.
     */
    public synchronized void registerServiceListener() {
        try {
            AdvertOutlets.fetchAdvert(new AdvertFetchCallback(this));
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the first call sends the type 3 request. requested is set before the call, so if an
     * unbound-service exception is thrown, later calls still do nothing.
     */
    public synchronized void fetchAdverts() {
        if (!this.requested) {
            try {
                this.requested = true;
                AdvertOutlets.fetchAdvertType3(new BannerAdvertCallback(this));
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Issues the type 4 fetch with a callback bound to this manager; an unbound-service exception
     * is printed and swallowed.
     */
    public synchronized void unregisterServiceListener() {
        try {
            AdvertOutlets.fetchAdvertType4(new DiscoverAdvertCallback(this));
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts true for the advert flag when some active advert is still unclicked, then tells the
     * listener the update is finished without resending the list.
     */
    private void notifyAdvertClicked() {
        boolean hasNew = hasUnclickedAdverts();
        NetworkStateManager.getInstance().setState(new Pair<String, Boolean>("advert", Boolean.valueOf(!hasNew)));
        if (this.listener != null) {
            this.listener.onUpdateFinished();
        }
    }

    /**
     * hasUnclickedAdverts returns true when nothing is left unclicked, so the negation posts true
     * only when an active unclicked advert exists. Example: one advert active now and not yet
     * clicked makes hasUnclickedAdverts false, so the state becomes true. The listener then gets
     * an array copy of the list, or null if the list is empty.
     */
    final void notifyAdvertsChanged() {
        boolean hasNew = hasUnclickedAdverts();
        NetworkStateManager.getInstance().setState(new Pair<String, Boolean>("advert", Boolean.valueOf(!hasNew)));
        if (this.listener == null) {
            return;
        }
        if (this.advertList == null || this.advertList.size() == 0) {
            this.listener.onAdvertsReady(null);
            return;
        }
        AdvertData[] ret = new AdvertData[this.advertList.size()];
        this.advertList.toArray(ret);
        this.listener.onAdvertsReady(ret);
    }

    /**
     * Unlike the other two notify paths, this touches no state manager. It resolves the weak
     * reference and delivers an array copy of the list (null when empty) only while the listener
     * is still alive.
     */
    final void notifyBannerChanged() {
        AdvertListener l = null;
        if (this.bannerListener != null) {
            if (this.bannerList == null || this.bannerList.size() == 0) {
                if (this.bannerListener != null) {
                    l = this.bannerListener.get();
                }
                if (l != null) {
                    l.onAdvertsReady(null);
                    return;
                }
                return;
            }
            AdvertData[] ret = new AdvertData[this.bannerList.size()];
            this.bannerList.toArray(ret);
            if (this.bannerListener != null) {
                l = this.bannerListener.get();
            }
            if (l != null) {
                l.onAdvertsReady(ret);
            }
        }
    }

    /**
     * Discover version of notifyAdvertClicked, posting to the discover state manager and calling
     * the discover listener.
     */
    private void notifyDiscoverClicked() {
        boolean hasNew = hasUnclickedDiscover();
        DiscoverStateManager.getInstance().setState(new Pair<String, Boolean>("advert", Boolean.valueOf(!hasNew)));
        if (this.discoverListener != null) {
            this.discoverListener.onUpdateFinished();
        }
    }

    /**
     * Same flag logic as notifyAdvertsChanged, applied to discoverList and the discover click
     * flags.
     */
    final void notifyDiscoverChanged() {
        boolean hasNew = hasUnclickedDiscover();
        DiscoverStateManager.getInstance().setState(new Pair<String, Boolean>("advert", Boolean.valueOf(!hasNew)));
        if (this.discoverListener != null) {
            if (this.discoverList == null || this.discoverList.size() == 0) {
                this.discoverListener.onAdvertsReady(null);
                return;
            }
            AdvertData[] ret = new AdvertData[this.discoverList.size()];
            this.discoverList.toArray(ret);
            this.discoverListener.onAdvertsReady(ret);
        }
    }

    /**
     * Both ends are inclusive and in seconds. With beginTime 100 and endTime 200, the advert is
     * active at 100 and at 200 and inactive at 201. An advert with both times 0 is inactive
     * because the current time is past 0.
     */
    public boolean isAdvertActive(AdvertData ad) {
        boolean active = false;
        if (ad == null) {
            return false;
        }
        long tsnow = System.currentTimeMillis() / 1000;
        if (ad.beginTime <= tsnow && tsnow <= ad.endTime) {
            active = true;
        }
        return active;
    }

    // Returns true when no active advert is left unclicked.
    private boolean hasUnclickedAdverts() {
        boolean result = true;
        if (this.advertList == null || this.advertList.size() <= 0) {
            return true;
        }
        boolean hasNew = false;
        // Inactive adverts are skipped, and clicked state is read from the preferences file, not
        // from the in-memory clicked field; the loop stops at the first active unclicked advert.
        Iterator<AdvertData> iterator = this.advertList.iterator();
        while (iterator.hasNext()) {
            AdvertData adv = iterator.next();
            if (isAdvertActive(adv)) {
                if (!isAdvertClicked(adv.id)) {
                    hasNew = true;
                    break;
                }
            }
        }
        if (hasNew) {
            result = false;
        }
        return result;
    }

    // Returns true when no active discover advert is left unclicked.
    private boolean hasUnclickedDiscover() {
        boolean result = true;
        if (this.discoverList == null || this.discoverList.size() <= 0) {
            return true;
        }
        boolean hasNew = false;
        // Same scan as hasUnclickedAdverts, but checking the discover click flags.
        Iterator<AdvertData> iterator = this.discoverList.iterator();
        while (iterator.hasNext()) {
            AdvertData adv = iterator.next();
            if (isAdvertActive(adv)) {
                if (!isDiscoverClicked(adv.id)) {
                    hasNew = true;
                    break;
                }
            }
        }
        if (hasNew) {
            result = false;
        }
        return result;
    }

    /**
     * Reads the stored flag that markClicked sets; saveAdvertList also rewrites it from each
     * entry's clicked field.
     */
    public boolean isAdvertClicked(int advertId) {
        return this.advertPrefs.getBoolean("ADVERT_CLICK_" + advertId, false);
    }

    public boolean isDiscoverClicked(int advertId) {
        return this.discoverPrefs.getBoolean("DISCOVER_ADVERT_CLICK_" + advertId, false);
    }

    /**
     * Seconds of the last saveAdvertList, or 0 if it was never saved, was reset or the file was
     * cleared.
     */
    public long getAdvertLastUpdate() {
        return this.advertPrefs.getLong("ADVERT2_LAST_UPDATE", 0);
    }

    public long getBannerLastUpdate() {
        return this.bannerPrefs.getLong("BANNER_ADVERT2_LAST_UPDATE", 0);
    }

    public long getDiscoverLastUpdate() {
        return this.discoverPrefs.getLong("DISCOVER_ADVERT2_LAST_UPDATE", 0);
    }

    /**
     * Sets all three last-update times to 0 without touching the lists, so the getters report no
     * update until the next save.
     */
    public void resetLastUpdate() {
        this.advertPrefs.edit().putLong("ADVERT2_LAST_UPDATE", 0).commit();
        this.bannerPrefs.edit().putLong("BANNER_ADVERT2_LAST_UPDATE", 0).commit();
        this.discoverPrefs.edit().putLong("DISCOVER_ADVERT2_LAST_UPDATE", 0).commit();
    }

    /**
     * Type 4 sets the discover flag, updates the matching discover entry and notifies the discover
     * side. Type 3 changes nothing. Any other type does the same work against the general file and
     * list. In each case only the first list entry with that id is updated.
     */
    private void markClicked(AdvertData ad) {
        if (ad.type == 3 || ad.type == 4) {
            if (ad.type == 4) {
                Editor prefsEditor = this.discoverPrefs.edit();
                prefsEditor.putBoolean("DISCOVER_ADVERT_CLICK_" + ad.id, true);
                prefsEditor.commit();
                Iterator<AdvertData> iterator = this.discoverList.iterator();
                while (iterator.hasNext()) {
                    AdvertData d = iterator.next();
                    if (d.id == ad.id) {
                        d.clicked = true;
                        break;
                    }
                }
                notifyDiscoverClicked();
                return;
            }
            return;
        }
        Editor prefsEditor2 = this.advertPrefs.edit();
        prefsEditor2.putBoolean("ADVERT_CLICK_" + ad.id, true);
        prefsEditor2.commit();
        Iterator<AdvertData> iterator = this.advertList.iterator();
        while (iterator.hasNext()) {
            AdvertData d2 = iterator.next();
            if (d2.id == ad.id) {
                d2.clicked = true;
                break;
            }
        }
        notifyAdvertClicked();
    }

    /**
     * seqid and token are appended only when sid is nonzero and token is non-empty; both callers
     * here pass 0 and null, so the link is used as is. Example: sid 7, token t and link page?a=1
     * give page?a=1&seqid=7&token=t, while a link without ? gets ? before the patch instead.
     */
    private void startWebPage(Context context, AdvertData ad, int sid, String token, boolean backToMainTab, boolean finishOnChatOpen) {
        String url = ad.linkUrl;
        if (!(sid == 0 || TextUtils.isEmpty(token))) {
            String patch = String.format("seqid=%d&token=%s", new Object[]{Integer.valueOf(sid), token});
            if (ad.linkUrl.contains("?")) {
                url = ad.linkUrl + "&" + patch;
            } else {
                url = ad.linkUrl + "?" + patch;
            }
        }
        LevelLogUtil.info(TAG, "Advert url: " + url);
        // Falls back to the application context. Starting an activity from a non-Activity context
        // requires FLAG_ACTIVITY_NEW_TASK, which is added below.
        if (context == null) {
            context = this.appContext;
        }
        Intent intent = new Intent(context, WebPageActivity.class);
        intent.putExtra("tutorial_url", url);
        intent.putExtra("extra_web_title", true);
        intent.putExtra("back_to_profile_tab", backToMainTab);
        intent.putExtra("finish_on_enter_room", finishOnChatOpen);
        // Type 1 pages open without the top bar; for other types this extra stays unset.
        if (ad.type == 1) {
            intent.putExtra("need_top_bar", false);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // A failed launch is printed and ignored, so the caller gets no signal that the page did
        // not open.
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
