/*
 * Downloads, caches and lays out custom emoji packs for a paged emoji panel. A JSON config is read
 * from the app cache or fetched over HTTP and parsed into packs. Each active pack gets two tab
 * icons, and its items are mapped onto fixed-size panels addressed by one global pager index. On
 * request, a pack's zip of GIFs is downloaded and unpacked. Work runs on TaskExecutor or
 * HandlerThread threads, and the per-pack status in mEmojiStatusMap moves from INITED to LOADING
 * to LOADED or LOAD_FAIL. Listeners are called back on the main looper, and init(Context) must run
 * before any method that touches mContext or mMainHandler.
 */
package com.yy.iheima.emoji;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;

import com.yy.hiidostatis.api.HiidoSDK;
import com.yy.hiidostatis.defs.obj.Property;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.iheima.outlets.ConfigOutlet;
import com.yy.sdk.util.BaseLogger;
import com.yy.iheima.util.NetworkUtils;
import sg.bigo.drarimex.iheima.util.TaskExecutor;
import com.yy.iheima.widget.span.AnimatedImageSpan;
import com.yy.sdk.util.NetworkTimeouts;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CustomEmojiManager {
    static final String TAG = CustomEmojiManager.class.getSimpleName();

    /**
     * Subdirectory of the app cache that holds the config file, the tab icons, downloaded zips and
     * one unpacked folder per pack key.
     */
    public static final String EMOJI_DIR = "emoji" + File.separator;

    /**
     * Pack states kept in mEmojiStatusMap: initResource sets INITED, DownloadTask sets LOADING and
     * then LOADED or LOAD_FAIL, and the init task may promote INITED straight to LOADED. getStatus
     * returns DEFAULT for any key never seen.
     */
    public static final int STATUS_DEFAULT = 0;
    public static final int STATUS_LOADING = 1;
    public static final int STATUS_LOADED = 2;
    public static final int STATUS_LOAD_FAIL = 3;
    public static final int STATUS_INITED = 4;

    private static final String CHECK_CUSTOM_EMOJI_UPDATE_URL = "http://res.example/web/res/version";
    private static final String PREFERENCE_CUSTOM_EMOJI = "custom_emoji";
    /**
     * This key is used alone as a one-time global flag, and also as a prefix with the tab name
     * appended to form each tab's own flag.
     */
    private static final String PREFERENCE_CUSTOM_EMOJI_OPENED = "custom_emoji_is_opened";
    /**
     * Holds the ETag of the last config response; getCustomEmojiRequestHeader sends it back as
     * If-None-Match.
     */
    private static final String PREFERENCE_CUSTOM_EMOJI_ETAG = "preference_emoji_etag";
    private static final String DOWNLOAD_CUSTOM_EMOJI_SRC_URL = "http://res.example/web/res/emojiconfig";

    /**
     * Number of items on one panel; a pack with n items fills ceil(n / 8) panels.
     */
    public static final int PER_PANEL_EMOJI_COUNT = 8;
    public static final int COLUMN_NUM = 4;

    /**
     * Result codes of downFile. Callers only compare against DOWNFILE_FAIL, so an already existing
     * file counts as success.
     */
    public static final int DOWNFILE_SUCCESS = 0;
    public static final int DOWNFILE_EXISTS = 1;
    public static final int DOWNFILE_FAIL = -1;

    /**
     * Used both as the statistics event id and as the property key in reportDownloadFail.
     */
    private static final String STAT_EVENT_ID_EMOJI_ZIP = "DownloadEmojiZipFail";
    private static CustomEmojiManager manager;
    Context mContext;
    private Handler mMainHandler;
    /**
     * Packs in config order, including inactive ones. getCustomEmojiPacks returns this same list
     * object, not a copy.
     */
    final ArrayList<CustomEmoji> mCustomEmojiPacks = new ArrayList<CustomEmoji>();

    /**
     * Pack key to item count; initResource fills it and getTotalEmojiPanelCount reads it to size a
     * loaded pack.
     */
    private final HashMap<String, Integer> mPackageNumMap = new HashMap<String, Integer>();
    /**
     * Pack key to item names in config order; getPackageItemsByName slices this list into panels.
     */
    private final HashMap<String, ArrayList<String>> mPackageItemsMap = new HashMap<String, ArrayList<String>>();
    /**
     * Item name to its "cn" description, shared by all packs, so a name repeated in a later pack
     * overwrites the earlier entry.
     */
    private final HashMap<String, String> mEmojiKeyValues = new HashMap<String, String>();
    /**
     * Pack key to the global pager index of its first panel. It and mPanelNumToEmojiKeyMap are
     * written by getTotalEmojiPanelCount.
     */
    private final HashMap<String, Integer> mKeyToFirstPanelIndexMap = new HashMap<String, Integer>();
    /**
     * Global pager index to the pack key that owns that panel.
     */
    private final HashMap<Integer, String> mPanelNumToEmojiKeyMap = new HashMap<Integer, String>();
    /**
     * Panel count of each active pack in list order; getTotalEmojiPanelCount replaces it on every
     * call.
     */
    private ArrayList<Integer> mPackagePanelCount;
    /**
     * Register, unregister and every notify synchronize on this set itself.
     */
    final HashSet<CustomEmojiStatusListener> mCustomEmojiStatusListeners = new HashSet<CustomEmojiStatusListener>();
    private Handler mDecodeBitmapHandler;

    private Handler mPreviewHandler;

    /**
     * Current status per pack key; see the STATUS_ constants.
     */
    final HashMap<String, Integer> mEmojiStatusMap = new HashMap<String, Integer>();

    private CustomEmojiManager() {

    }

    /**
     * The instance is created on the first call and then reused.
     */
    public static CustomEmojiManager getInstance() {
        if (manager == null) {
            manager = new CustomEmojiManager();
        }
        return manager;
    }

    /**
     * Keeps the application context because the singleton outlives any single screen. The
     * main-looper handler is where every listener callback is posted.
     */
    public void init(Context context) {
        mContext = context.getApplicationContext();
        mMainHandler = new Handler(Looper.getMainLooper());
        BaseLogger.debug(TAG, "CustomEmojiManager init");
    }

    // 点击过根据点击过的tab显示；点击前才显示通用的tab
    public boolean isOpenedTab(String tab) {
        // The global "opened" flag is used up by the first tab that asks for it. If it is set, it
        // is cleared, copied onto this tab's flag, and true is returned; otherwise the tab's own
        // flag is returned. For example, with the global flag set, isOpenedTab("a") returns true
        // and stores the flag under key + "a", and a later isOpenedTab("b") returns b's stored
        // value, false if none.
        SharedPreferences config = mContext.getSharedPreferences(PREFERENCE_CUSTOM_EMOJI, Context.MODE_PRIVATE);

        boolean openedTab = false;

        if (config.getBoolean(PREFERENCE_CUSTOM_EMOJI_OPENED, false)) {
            config.edit().putBoolean(PREFERENCE_CUSTOM_EMOJI_OPENED, false).apply();
            config.edit().putBoolean(PREFERENCE_CUSTOM_EMOJI_OPENED + tab, true).apply();
            openedTab = true;
        } else {
            openedTab = config.getBoolean(PREFERENCE_CUSTOM_EMOJI_OPENED + tab, false);
        }

        return openedTab;
    }

    /**
     * Writes the tab's flag with commit, so the write finishes before returning; the result is
     * whether it was persisted.
     */
    public boolean setOpenedTab(String tab) {
        SharedPreferences config = mContext.getSharedPreferences(PREFERENCE_CUSTOM_EMOJI, Context.MODE_PRIVATE);
        return config.edit().putBoolean(PREFERENCE_CUSTOM_EMOJI_OPENED + tab, true).commit();
    }

    public int getStatus(String packKey) {
        return mEmojiStatusMap.containsKey(packKey) ? mEmojiStatusMap.get(packKey) : STATUS_DEFAULT;
    }

    /**
     * requestPage is a global pager index. For a custom pack it is made relative to the pack's
     * first panel, and one panel's slice of the pack's item names is returned. The result is a
     * subList view of the stored list. For example, a pack that starts at panel 3 with 19 items
     * and requestPage 5 gives page 2, start 16, end min(24, 19) = 19, so 3 names. name must be a
     * pack known to initResource, and getTotalEmojiPanelCount must already have recorded the
     * pack's first panel.
     */
    public List<String> getPackageItemsByName(String name, int requestPage) {
        // if the emoji, use the emojiManager, if not use the customEmojiManager.

        List<String> stringList;

        // The built-in "emoji" tab keeps its own panel layout in EmojiManager.
        if ("emoji".equals(name)) {

            stringList = EmojiManager.getInstance(mContext).getPanelIndexItems(requestPage);
        }

        else {
            ArrayList<String> keys = mPackageItemsMap.get(name);

            int page = translatePos(name, requestPage);

            int start = page * PER_PANEL_EMOJI_COUNT;
            int end = Math.min((page + 1) * PER_PANEL_EMOJI_COUNT, keys.size());
            stringList = keys.subList(start, end);

        }

        return stringList;

    }

    /**
     * An empty or unknown key yields 0, the same value as a pack that really starts at panel 0.
     */
    public int getFirstPanelIndexFromKey(String key) {
        return TextUtils.isEmpty(key) ? 0 : mKeyToFirstPanelIndexMap.containsKey(key) ? mKeyToFirstPanelIndexMap
                .get(key) : 0;
    }

    /**
     * Index in the full pack list, inactive packs included, rather than a panel index; 0 when the
     * key is empty or not found.
     */
    public int getCutosmEmojiIndexInAll(String key) {
        int currentIndex = 0;
        if (!TextUtils.isEmpty(key)) {

            for (int i = 0; i < mCustomEmojiPacks.size(); i++) {
                if (key.equals(mCustomEmojiPacks.get(i).getPackKey())) {
                    currentIndex = i;
                    break;
                }

            }
        }

        return currentIndex;
    }

    public ArrayList<CustomEmoji> getCustomEmojiPacks() {
        return mCustomEmojiPacks;
    }

    /**
     * Returns null for an index that getTotalEmojiPanelCount has not mapped.
     */
    public String getEmojiKeyFromPagerIndex(int pos) {
        return mPanelNumToEmojiKeyMap.get(pos);
    }

    // decoding bitmaps is time costly, so a background thread handler is used.
    public void runDecodeTask(Runnable runnable) {
        // The "decode" thread is started on first use, and later tasks queue on it and run one at
        // a time in posting order.
        if (mDecodeBitmapHandler == null) {
            HandlerThread thread = new HandlerThread("decode");
            thread.start();
            mDecodeBitmapHandler = new Handler(thread.getLooper());
        }
        mDecodeBitmapHandler.post(runnable);

    }

    public void runPreTask(Runnable runnable) {
        // Same lazy pattern as runDecodeTask, on a separate "preview" thread whose pending work
        // cancelPreview can drop.
        if (mPreviewHandler == null) {
            HandlerThread thread = new HandlerThread("preview");
            thread.start();
            mPreviewHandler = new Handler(thread.getLooper());
        }
        mPreviewHandler.post(runnable);

    }

    /**
     * Walks the active packs in order and gives each one consecutive global panel indices, filling
     * both index maps and mPackagePanelCount. A pack that is not yet LOADED gets one placeholder
     * panel, and a loaded pack gets ceil(items / 8). For example, A loaded with 19 items, B not
     * loaded, and C loaded with 16 items give A panels 0 to 2, B panel 3 and C panels 4 to 5, so
     * the method returns 6 and the counts are [3, 1, 2]. The pager lookups depend on this having
     * run after the latest status change.
     */
    public int getTotalEmojiPanelCount() {
        int count = 0;
        if (mCustomEmojiPacks != null) {

            mPackagePanelCount = new ArrayList<Integer>();
            for (CustomEmoji emoji : mCustomEmojiPacks) {
                if (emoji.getActive() == 1) {
                    String key = emoji.getPackKey();
                    if (getStatus(key) != STATUS_LOADED) {
                        mKeyToFirstPanelIndexMap.put(key, count);
                        mPanelNumToEmojiKeyMap.put(count, key);
                        mPackagePanelCount.add(1);
                        count++;
                        continue;
                    }
                    mKeyToFirstPanelIndexMap.put(key, count);
                    int itemCount = mPackageNumMap.get(key);
                    // Both branches compute the ceiling of itemCount / 8: 19 items give 2 + 1 = 3
                    // panels, and 16 give exactly 2.
                    if (itemCount % PER_PANEL_EMOJI_COUNT != 0) {

                        int tempCount = itemCount / PER_PANEL_EMOJI_COUNT + 1;
                        for (int i = 0; i < tempCount; i++) {
                            mPanelNumToEmojiKeyMap.put(count + i, key);
                        }
                        mPackagePanelCount.add(tempCount);
                        count += tempCount;

                    } else {

                        int tempCount = itemCount / PER_PANEL_EMOJI_COUNT;
                        for (int i = 0; i < tempCount; i++) {
                            mPanelNumToEmojiKeyMap.put(count + i, key);
                        }
                        mPackagePanelCount.add(tempCount);
                        count += tempCount;

                    }

                }

            }

        }

        return count;
    }

    /**
     * Rebuilds the layout first so the counts match current pack statuses; the list is in the same
     * order as the active packs.
     */
    public ArrayList<Integer> getPackagesCount() {

        getTotalEmojiPanelCount();
        return mPackagePanelCount;

    }

    // description of an emoji key
    public String getDescriptBykey(String key) {
        // Returns the "cn" description parsed for an item name, or null for a name not loaded by
        // initResource.
        return mEmojiKeyValues.get(key);
    }

    /**
     * Delegates to EmojiManager and returns null when init has not set a context.
     */
    public AnimatedImageSpan cloneAnimateImageSpan(String emojiKey, String packageKey,
            EmojiManager.OnEmojiDownLoadCallBack callBack) {
        AnimatedImageSpan span = null;
        if (mContext != null) {
            span = EmojiManager.getInstance(mContext).cloneAnimatedImageSpanByKey(emojiKey, packageKey, callBack);
        }
        return span;

    }

    /**
     * Removes only queued preview tasks; one already running on the preview thread is not
     * interrupted.
     */
    public void cancelPreview() {
        if (mPreviewHandler != null) {
            mPreviewHandler.removeCallbacksAndMessages(null);

        }

    }

    /**
     * Stops a second init run from starting while one is in progress; every exit from the running
     * branch resets it.
     */
    boolean mInitTaskRunning = false;
    /**
     * If packs are already loaded, it only re-notifies listeners. Otherwise it reads or downloads
     * the config, parses it, replaces the pack list, builds the lookup maps, and fetches both
     * icons of every active pack. After that it marks each active pack whose GIFs are all on disk
     * as LOADED and notifies. An icon failure returns without notifying and leaves packs INITED;
     * the list is already filled, so the next run only notifies.
     */
    private Runnable mInitTask = new Runnable() {
        @Override
        public void run() {

            if (!mCustomEmojiPacks.isEmpty()) {
                notifyEmojiInitFinished();
            } else if (!mInitTaskRunning) {
                mInitTaskRunning = true;
                String json = getEmojiConfig(mContext);

                // Without a usable config the stored ETag is dropped, so the next request is
                // unconditional and the server sends the full body instead of a not-modified reply
                // that writes nothing.
                if (TextUtils.isEmpty(json)) {
                    mContext.getSharedPreferences(PREFERENCE_CUSTOM_EMOJI, Context.MODE_PRIVATE).edit()
                            .putString(PREFERENCE_CUSTOM_EMOJI_ETAG, null).apply();
                }

                ArrayList<CustomEmoji> packs = parseCustomEmoji(json);

                BaseLogger.debug(TAG, "initChickenEmojiJson parse result " + (packs == null ? -1 : packs.size()));
                if (packs != null && !packs.isEmpty()) {
                    mCustomEmojiPacks.clear();
                    mCustomEmojiPacks.addAll(packs);
                    // Must follow the list replacement; it also resets every pack's status to
                    // INITED before the LOADED pass below.
                    initResource();

                    for (CustomEmoji emoji : mCustomEmojiPacks) {
                        if (emoji.getActive() == 1) {
                            if (downloadSelectIcon(emoji)) {

                            } else {
                                BaseLogger.debug(TAG, "downloadIcon failed:" + emoji.getThumbnailUrlSelected());
                                mInitTaskRunning = false;
                                return;
                            }
                            if (downloadNormalIcon(emoji)) {

                            } else {
                                BaseLogger.debug(TAG, "downloadIcon failed:" + emoji.getThumbnailUrlUnselect());
                                mInitTaskRunning = false;
                                return;
                            }

                        }
                    }

                    // Statuses are promoted in a second pass, only after every active pack's icons
                    // have downloaded.
                    for (CustomEmoji emoji : mCustomEmojiPacks) {
                        if (emoji.getActive() == 1) {
                            if (checkCustomEmojiEntriely(emoji)) {
                                BaseLogger.debug(TAG, "checkEmojiFiles success: " + emoji.getPackKey());
                                mEmojiStatusMap.put(emoji.getPackKey(), STATUS_LOADED);
                            }

                        }
                    }
                    notifyEmojiInitFinished();
                } else {

                    // parse json failed, delete etag to force server re-check when next time init
                    mContext.getSharedPreferences(PREFERENCE_CUSTOM_EMOJI, Context.MODE_PRIVATE).edit()
                            .putString(PREFERENCE_CUSTOM_EMOJI_ETAG, null).apply();
                    // Removing the unparseable cached config makes getEmojiConfig download a fresh
                    // one next time instead of reading it again.
                    deleteEmojiConfigFile(mContext);
                }

                mInitTaskRunning = false;
            }

        }
    };

    /**
     * Runs the init task on a TaskExecutor thread; repeated calls either re-notify or are skipped
     * by mInitTaskRunning.
     */
    public void initCustomEmoji() {
        TaskExecutor.getInstance().execute(mInitTask);
    }

    /**
     * Runs off the main thread. If every GIF of the pack is already on disk, listeners are told
     * the download finished; otherwise a DownloadTask is queued. An empty or unknown key does
     * nothing, and an inactive pack counts as complete.
     */
    public void checkCustomEmoji(final String emojiPackageName) {

        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(emojiPackageName)) {
                    return;
                }
                CustomEmoji currentCustomEmoji = null;

                for (CustomEmoji customEmoji : mCustomEmojiPacks) {
                    if (emojiPackageName.equals(customEmoji.getPackKey())) {
                        currentCustomEmoji = customEmoji;
                        break;
                    }
                }

                if (currentCustomEmoji != null) {
                    if (checkCustomEmojiEntriely(currentCustomEmoji)) {

                        notifyEmojiDownloadFinished(emojiPackageName);
                        return;
                    } else {
                        BaseLogger.debug(TAG, "checkEmojiFiles failed: " + emojiPackageName);
                        TaskExecutor.getInstance().execute(new DownloadTask(mContext, currentCustomEmoji));
                    }

                }

            }

        });
    }

    // check the zip pack exist on the device
    private static boolean checkEmojiZipExist(String packageKey, Context context) {
        // The canonical-path check rejects a pack key such as "../x" that would resolve outside
        // the emoji directory.
        File dir = getCachDir(EMOJI_DIR, context);
        File file = new File(dir, packageKey + ".zip");
        if (file.exists() && isInDir(dir, file)) {
            return true;
        }

        return false;
    }

    /**
     * Canonical paths resolve ".." and links before comparing. The separator is appended so that a
     * sibling such as ".../emoji2" is not taken as inside ".../emoji". The directory itself counts
     * as inside, and an IOException counts as outside.
     */
    private static boolean isInDir(File dir, File file) {
        try {
            String dirPath = dir.getCanonicalPath();
            String filePath = file.getCanonicalPath();
            return filePath.equals(dirPath) || filePath.startsWith(dirPath + File.separator);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * True only while a DownloadTask holds this pack in STATUS_LOADING.
     */
    public boolean isLoading(String key) {
        return mEmojiStatusMap.containsKey(key) && mEmojiStatusMap.get(key) == STATUS_LOADING;
    }

    /**
     * Gets one pack's GIFs onto disk and records the outcome. A zip left in the emoji directory is
     * unpacked before any download is tried. The final status is LOADED only if download and unzip
     * succeeded and every item file exists, and listeners are notified either way. A task that
     * finds the pack already LOADING does nothing and sends no notification.
     */
    class DownloadTask implements Runnable {
        private Context mContext;
        private CustomEmoji mCustomEmoji;

        public DownloadTask(Context context, CustomEmoji emoji) {
            mContext = context;
            mCustomEmoji = emoji;

        }

        @Override
        public void run() {
            boolean success = true;
            // Marking LOADING up front makes later tasks for the same pack skip instead of
            // starting a second download.
            if (!isLoading(mCustomEmoji.getPackKey())) {
                mEmojiStatusMap.put(mCustomEmoji.getPackKey(), STATUS_LOADING);
                if (checkEmojiZipExist(mCustomEmoji.getPackKey(), mContext)) {

                    File file = new File(getCachDir(EMOJI_DIR, mContext), mCustomEmoji.getPackKey() + ".zip");
                    // A leftover zip that cannot be opened is deleted and fetched again.
                    // downloadEmojiZip removes its own zip, and the delete just after this block
                    // removes the leftover one.
                    if (!unzip(file, getCachDir(EMOJI_DIR, mContext))) {
                        file.delete();
                        // remove the zip ,download again
                        success = downloadEmojiZip(mCustomEmoji);
                    }
                    file.delete();

                } else {

                    success = downloadEmojiZip(mCustomEmoji);
                }

                final String packageKey = mCustomEmoji.getPackKey();

                // A successful unzip is not enough, because the archive could lack items listed in
                // the config, so every file is checked.
                if (success && checkCustomEmojiEntriely(mCustomEmoji)) {

                    mEmojiStatusMap.put(packageKey, STATUS_LOADED);

                } else {

                    mEmojiStatusMap.put(packageKey, STATUS_LOAD_FAIL);

                }

                notifyEmojiDownloadFinished(packageKey);
            }
        }

    }

    /**
     * Turns a global pager index into a page within the pack; for example, with the pack's first
     * panel at 3, index 5 becomes 2. An unknown key returns pos unchanged.
     */
    private int translatePos(String key, int pos) {
        return mKeyToFirstPanelIndexMap.containsKey(key) ? pos - mKeyToFirstPanelIndexMap.get(key) : pos;
    }

    /*
     * check the images in the zip pack are completed
     */
    final boolean checkCustomEmojiEntriely(CustomEmoji emoji) {
        if (emoji == null) {
            return false;
        }

        if (emoji.getActive() != 1)
            return true;

        ArrayList<CustomEmojiItem> emojiItems = emoji.getItems();
        if (emojiItems == null || emojiItems.isEmpty())
            return false;

        boolean completed = false;

        String emojiKey = emoji.getPackKey();
        File giftDir = getCachDir(EMOJI_DIR, mContext);
        if (!isInDir(giftDir, new File(giftDir.getAbsolutePath() + File.separator + emojiKey))) {
            return false;
        }
        File directory = checkAndCreateDir(giftDir.getAbsolutePath() + File.separator + emojiKey);
        if (directory != null) {

            for (CustomEmojiItem emojiItem : emojiItems) {

                File itemFile = new File(directory.getAbsolutePath(), emojiItem.getName() + ".gif");
                // Item names come from the config, so each file is also checked to lie inside the
                // pack folder; a name containing ".." fails.
                completed = isInDir(directory, itemFile) && itemFile.exists();

                if (!completed)
                    return completed;
            }

            completed = true;
        }

        return completed;
    }

    /**
     * Returns the File even when mkdirs fails; null only for an empty path.
     */
    private static File checkAndCreateDir(String path) {
        File dir = null;
        if (!TextUtils.isEmpty(path)) {
            dir = new File(path);
            if (!dir.exists()) {
                dir.mkdirs();
            }

        }

        return dir;

    }

    /**
     * Null only when context is null. mkdir makes a single level, which is enough because the app
     * cache directory is its parent.
     */
    public static File getCachDir(String name, Context context) {
        File dir = null;

        if (context == null) {
            return null;
        }

        dir = new File(context.getCacheDir(), name);

        if (dir != null && !dir.exists())
            dir.mkdir();

        return dir;
    }

    /**
     * Returns null for empty input, and an empty list when "packs" is missing or empty or the text
     * is not a JSON object. Missing string or int fields become "" or 0 through the opt getters.
     * On a JSONException part way through, the packs parsed so far are kept.
     */
    static ArrayList<CustomEmoji> parseCustomEmoji(String json) {
        ArrayList<CustomEmoji> pools = null;
        if (TextUtils.isEmpty(json)) {
            BaseLogger.debug(TAG, "parseCustomEmoji input txt isEmpty");
            return pools;
        }

        BaseLogger.debug(TAG, "parseCustomEmoji");

        pools = new ArrayList<CustomEmoji>();

        try {
            JSONObject data = new JSONObject(json);
            JSONArray packs = data.optJSONArray("packs");
            // An empty list is treated by the init task like null: the ETag is cleared and the
            // config file deleted.
            if (packs == null || packs.length() == 0) {

                return pools;
            }

            int packsCount = packs.length();

            for (int packIndex = 0; packIndex < packsCount; packIndex++) {

                CustomEmoji pool = new CustomEmoji();

                JSONObject jsonObject = packs.optJSONObject(packIndex);
                if (jsonObject == null) {
                    continue;
                }

                pool.setPackKey(jsonObject.optString("pack_key"));
                pool.setCount(jsonObject.optInt("count"));
                pool.setActive(jsonObject.optInt("active"));
                pool.setThumbnailUrlSelected(jsonObject.optString("thumbnail_url_selected"));
                pool.setThumbnailUrlUnselect(jsonObject.optString("thumbnail_url_unselect"));
                pool.setPackUrl(jsonObject.optString("pack_url"));

                JSONArray items = jsonObject.optJSONArray("items");

                // A pack with no items is left out completely, so it gets no icons, panels or
                // status.
                if (items == null || items.length() == 0) {

                    continue;
                }

                ArrayList<CustomEmojiItem> emojiItems = new ArrayList<CustomEmojiItem>();
                int itemsCount = items.length();
                for (int itemIndex = 0; itemIndex < itemsCount; itemIndex++) {

                    JSONObject item = items.optJSONObject(itemIndex);
                    CustomEmojiItem emojiItem = new CustomEmojiItem();
                    emojiItem.setName(item.optString("name"));

                    JSONObject description = item.optJSONObject("description");
                    // Items without a "description" object are dropped, so they are neither shown
                    // nor checked on disk.
                    if (description != null) {
                        emojiItem.setDescription(description.optString("cn"));
                        emojiItem.setDescriptionEn(description.optString("en"));
                        emojiItems.add(emojiItem);
                    }

                }

                pool.setItems(emojiItems);
                pools.add(pool);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return pools;

    }

    /**
     * Re-registering the same listener has no effect.
     */
    public void registerCustomEmojiStatusListener(CustomEmojiStatusListener customEmojiStatusListener) {
        synchronized (mCustomEmojiStatusListeners) {
            if (!mCustomEmojiStatusListeners.contains(customEmojiStatusListener)) {
                mCustomEmojiStatusListeners.add(customEmojiStatusListener);
            }
        }
    }

    public void unregisterCustomEmojiStatusListener(CustomEmojiStatusListener customEmojiStatusListener) {
        synchronized (mCustomEmojiStatusListeners) {
            mCustomEmojiStatusListeners.remove(customEmojiStatusListener);
        }
    }

    /**
     * 状态回调
     */
    public static interface CustomEmojiStatusListener {

        public void onDownloadProgress(String key, int progress);

        public void onCustomEmojiDownloadFinish(String key);

        public void onCustomEmojiInitFinish();

    }

    /**
     * 解析图片完成回调
     */
    public static interface OnBitmapDecodeListener {
        public void onDecodeBitmapFinish(final List<String> listKeys, final int currentPage, final String currentKey);

    }

    /**
     * Posted to the main looper so listeners run on the UI thread even when called from worker
     * threads; the set is iterated under its lock.
     */
    final void notifyEmojiInitFinished() {
        BaseLogger.debug(TAG, "notifyEmojiInitFinished");
        mMainHandler.post(new Runnable() {

            @Override
            public void run() {
                synchronized (mCustomEmojiStatusListeners) {
                    for (CustomEmojiStatusListener listener : mCustomEmojiStatusListeners) {
                        listener.onCustomEmojiInitFinish();
                    }
                }

            }
        });
    }

    /**
     * key is the pack key; this is sent after every DownloadTask run, success or failure, and by
     * checkCustomEmoji when the pack is already complete.
     */
    final void notifyEmojiDownloadFinished(final String key) {
        BaseLogger.debug(TAG, "notifyEmojiDownloadFinished");
        mMainHandler.post(new Runnable() {

            @Override
            public void run() {
                synchronized (mCustomEmojiStatusListeners) {
                    for (CustomEmojiStatusListener listener : mCustomEmojiStatusListeners) {
                        listener.onCustomEmojiDownloadFinish(key);
                    }
                }

            }
        });
    }

    /**
     * Called for every 1 KB chunk written, so listeners may see the same percentage several times.
     */
    private void notifyEmojiDownloadProcess(final String key, final int progress) {
        BaseLogger.debug(TAG, "notifyEmojiDownloadProcess " + key + ": " + progress);
        mMainHandler.post(new Runnable() {

            @Override
            public void run() {
                synchronized (mCustomEmojiStatusListeners) {
                    for (CustomEmojiStatusListener listener : mCustomEmojiStatusListeners) {
                        listener.onDownloadProgress(key, progress);
                    }
                }

            }
        });
    }

    /*
     * look whether the custom emoji config json file exists; if not, download it.
     */
    final String getEmojiConfig(final Context context) {
        String emojiConfig = null;
        File dir = getCachDir(EMOJI_DIR, context);
        File config = getEmojiFile(dir, "custom_emoji.txt");
        emojiConfig = readFileToString(context, config);

        if (TextUtils.isEmpty(emojiConfig)) {
            if (downloadEmojiConfig(mContext)) {
                emojiConfig = readFileToString(context, config);
            } else {
                emojiConfig = null;
                BaseLogger.debug(TAG, "downloadEmojiConfig fail");
            }
        } else {
            TaskExecutor.getInstance().execute(new Runnable() {

                @Override
                public void run() {
                    BaseLogger.debug(TAG, "downloadEmojiConfig to refresh config");
                    downloadEmojiConfig(context);
                }
            });

        }

        return emojiConfig;
    }

    /**
     * Downloads into a .tmp file and renames it over custom_emoji.txt only on success, so a failed
     * download leaves the previous config in place. A not-modified or other non-200 reply returns
     * false, and an IOException also returns false after download has cleared the ETag.
     */
    final boolean downloadEmojiConfig(Context context) {
        BaseLogger.debug(TAG, "downloadEmojiConfig");

        File dir = getCachDir(EMOJI_DIR, context);
        File config = getEmojiFile(dir, "custom_emoji.txt");
        File tempConfig = getEmojiFile(dir, "custom_emoji.txt.tmp");
        boolean ok = false;
        try {
            ok = download(null, DOWNLOAD_CUSTOM_EMOJI_SRC_URL, tempConfig, getCustomEmojiRequestHeader(), true);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }

        if (!ok) {
            if (tempConfig != null && tempConfig.exists()) {
                tempConfig.delete();
            }
        } else {
            tempConfig.renameTo(config);
            tempConfig.delete();
        }

        return ok;
    }

    /**
     * Returns false when there is no config file to delete.
     */
    final boolean deleteEmojiConfigFile(Context context) {
        File dir = getCachDir(EMOJI_DIR, context);
        File config = getEmojiFile(dir, "custom_emoji.txt");

        return config.delete();

    }

    /**
     * Returns null when the file is missing or empty, or when reading fails. An empty file and a
     * file that fails to read are both deleted so the next init downloads again. Lines are joined
     * with no separator, which is harmless for JSON. Android API 10 and older get a leading UTF-8
     * byte order mark skipped first.
     */
    private String readFileToString(Context context, File config) {
        String content = null;
        if (config != null && config.exists()) {
            if (config.length() <= 0) {
                config.delete();
            } else {
                try {
                    FileInputStream inputStream = new FileInputStream(config);
                    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
                        // 旧版本系统上输入流过滤UTF-8 BOM

                        byte[] test = new byte[3];
                        int len = 0;
                        boolean skip = false;
                        // Peeks at the first three bytes, then reopens the file and skips them
                        // only if they are the mark.
                        if ((len = inputStream.read(test)) != -1) {
                            skip = isUTF8Header(test);
                        }
                        inputStream.close();
                        inputStream = new FileInputStream(config);
                        inputStream.skip(skip ? 3 : 0);

                    }
                    BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"), 8);
                    StringBuilder strBuilder = new StringBuilder();
                    String line;
                    while ((line = bufferedReader.readLine()) != null) {
                        strBuilder.append(line);
                    }
                    inputStream.close();
                    bufferedReader.close();
                    content = strBuilder.toString();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    config.delete();
                } catch (IOException e) {
                    e.printStackTrace();
                    config.delete();
                }

            }
        }

        return content;
    }

    /**
     * EF BB BF is the UTF-8 encoding of the byte order mark U+FEFF.
     */
    private static boolean isUTF8Header(byte[] header) {
        if (header != null && header.length == 3) {
            byte b1 = header[0];
            byte b2 = header[1];
            byte b3 = header[2];
            return b1 == (byte) 0xEF && b2 == (byte) 0xBB && b3 == (byte) 0xBF;
        }
        return false;
    }

    /**
     * For each pack with items, records the ordered item names, the item count and each name's
     * description, and sets the pack to INITED, overwriting any earlier status. Packs without
     * items are skipped.
     */
    final void initResource() {

        if (mCustomEmojiPacks == null || mCustomEmojiPacks.isEmpty())
            return;

        BaseLogger.debug(TAG, "initResource");
        CustomEmoji customEmoji;
        ArrayList<CustomEmojiItem> customEmojiItems;
        for (int packIndex = 0; packIndex < mCustomEmojiPacks.size(); packIndex++) {

            customEmoji = mCustomEmojiPacks.get(packIndex);
            customEmojiItems = customEmoji.getItems();

            if (customEmojiItems == null || customEmojiItems.isEmpty())
                continue;

            int count = customEmojiItems.size();
            ArrayList<String> keys = new ArrayList<String>();

            for (int i = 0; i < count; i++) {
                keys.add(customEmojiItems.get(i).getName());// new emoticon global
                                                            // key
                mEmojiKeyValues.put(customEmojiItems.get(i).getName(), customEmojiItems.get(i).getDescription());

            }

            mPackageNumMap.put(customEmoji.getPackKey(), keys.size());
            mPackageItemsMap.put(customEmoji.getPackKey(), keys);
            mEmojiStatusMap.put(customEmoji.getPackKey(), STATUS_INITED);

        }

    }

    /**
     * Fetches <packKey>.zip into the emoji dir and unpacks it there, then deletes the zip.
     * checkCustomEmojiEntriely looks for <packKey>/<name>.gif, so the archive must contain a
     * folder named after the pack key. An existing zip is unpacked without downloading.
     */
    private boolean downloadEmojiZip(CustomEmoji customEmoji) {
        boolean success = false;
        int result = downFile(customEmoji.getPackKey(), customEmoji.getPackUrl(),
                getCachDir(EMOJI_DIR, mContext).getAbsolutePath(), (customEmoji.getPackKey() + ".zip"));
        if (result != DOWNFILE_FAIL) {
            File zipFile = new File(getCachDir(EMOJI_DIR, mContext), (customEmoji.getPackKey() + ".zip"));
            success = unzip(zipFile, getCachDir(EMOJI_DIR, mContext));
            zipFile.delete();
        }

        return success;
    }

    /**
     * Saved as <packKey>_select.png; downFile skips the network when the file already exists, so
     * icons are fetched only once.
     */
    final boolean downloadSelectIcon(CustomEmoji customEmoji) {

        int result = downFile(customEmoji.getPackKey(), customEmoji.getThumbnailUrlSelected(), getCachDir(EMOJI_DIR,
                mContext).getAbsolutePath(), customEmoji.getPackKey() + "_select.png");
        if (result == DOWNFILE_FAIL) {

            return false;
        }

        return true;
    }

    /**
     * Same as downloadSelectIcon, saving the unselected icon as <packKey>_normal.png.
     */
    final boolean downloadNormalIcon(CustomEmoji customEmoji) {
        int result = downFile(customEmoji.getPackKey(), customEmoji.getThumbnailUrlUnselect(), getCachDir(EMOJI_DIR,
                mContext).getAbsolutePath(), customEmoji.getPackKey() + "_normal.png");
        if (result == DOWNFILE_FAIL) {

            return false;
        }

        return true;

    }

    /**
     * Sends one statistics event whose property value holds the network state and the error
     * message.
     */
    private void reportDownloadFail(long uid, String eventId, String string) {
        Property properties = new Property();
        properties.putString(STAT_EVENT_ID_EMOJI_ZIP, appendStatLabel(string));
        HiidoSDK.getInstance().reportEvent(uid, eventId, null, properties);
    }

    /**
     * For example, a Wi-Fi failure gives "net:wifi,type:<subtype>,msg:<label>". 2G and 3G are
     * tested before Wi-Fi, and with no connection at all the value is "unaval".
     */
    private String appendStatLabel(String label) {
        StringBuilder sb = new StringBuilder();
        sb.append("net:");
        if (NetworkUtils.isAnyNetworkConnected(mContext)) {
            if (NetworkUtils.is2GNetwork(mContext)) {
                sb.append("2g");
            } else if (NetworkUtils.is3GNetwork(mContext)) {
                sb.append("3g");
            } else if (NetworkUtils.isWifiConnected(mContext)) {
                sb.append("wifi");
            } else {
                sb.append("unknow");
            }
        } else {
            sb.append("unaval");
        }

        sb.append(",type:").append(NetworkUtils.getNetworkSubtype(mContext));
        sb.append(",msg:").append(label);
        return sb.toString();
    }

    /**
     * Adds If-None-Match only when a non-empty ETag has been stored.
     */
    private Map<String, String> getCustomEmojiRequestHeader() {
        HashMap<String, String> headers = new HashMap<String, String>();
        SharedPreferences etagPreferences = mContext.getSharedPreferences(PREFERENCE_CUSTOM_EMOJI,
                Context.MODE_PRIVATE);

        String etag = etagPreferences.getString(PREFERENCE_CUSTOM_EMOJI_ETAG, null);
        if (!TextUtils.isEmpty(etag)) {
            headers.put("If-None-Match", etag);
        }
        return headers;
    }

    /*
     * unzip files, return true if success
     */

    private boolean unzip(File zipFile, File destdir) {
        boolean success = false;
        if (zipFile == null || !zipFile.exists()) {
            return false;
        }

        if (destdir == null || !destdir.exists() || !destdir.isDirectory()) {
            return false;
        }

        ZipFile zip = null;
        try {
            zip = new ZipFile(zipFile.getAbsolutePath());
            Enumeration<?> emu = zip.entries();
            if (emu != null) {
                // The trailing separator makes the prefix test exact: with destination /c/emoji,
                // an entry "../emoji2/x" resolves to /c/emoji2/x, which does not start with
                // "/c/emoji/", so it is skipped.
                String destPath = destdir.getCanonicalPath() + File.separator;
                while (emu.hasMoreElements()) {
                    ZipEntry entry = (ZipEntry) emu.nextElement();
                    // skip entries that would end up outside the destination directory
                    if (!new File(destdir, entry.getName()).getCanonicalPath().startsWith(destPath)) {
                        continue;
                    }
                    if (entry.isDirectory()) {
                        createDir(entry, destdir);
                        continue;
                    } else {
                        InputStream in = zip.getInputStream(entry);
                        if (in != null) {
                            readZipSubFile(in, entry, destdir);
                        }

                    }

                }
            }
            success = true;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (zip != null) {
                try {
                    zip.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }

        return success;
    }

    private void createDir(ZipEntry entry, File dir) {
        File dirFile = new File(dir, entry.getName());
        dirFile.mkdirs();
    }

    /**
     * Creates parent folders, replaces any existing file, copies the entry in 1 KB chunks, and
     * closes both streams.
     */
    private void readZipSubFile(InputStream inputStream, ZipEntry entry, File destdir) {
        BufferedOutputStream bufferedOutputStream = null;
        try {

            File parentFileFolder = new File(destdir, entry.getName()).getParentFile();
            parentFileFolder.mkdirs();
            File zipSuceesFile = new File(destdir, entry.getName());
            if (zipSuceesFile.exists())
                zipSuceesFile.delete();
            zipSuceesFile.createNewFile();

            bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(zipSuceesFile));

            final int bufferSize = 1024;
            byte[] buffer = new byte[bufferSize];
            int count = 0;
            while ((count = inputStream.read(buffer)) != -1) {
                bufferedOutputStream.write(buffer, 0, count);
            }

            bufferedOutputStream.flush();

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                bufferedOutputStream.close();
                inputStream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }

    /**
     * Returns DOWNFILE_EXISTS without any network use when fileName is already in localPath.
     * Otherwise it downloads into fileName.tmp and renames it on success, returning
     * DOWNFILE_SUCCESS, or DOWNFILE_FAIL if the rename fails. It also returns DOWNFILE_FAIL when
     * either path escapes the directory or the download fails. An IOException is also reported to
     * statistics, using the channel as uid, or 0 when the service is unbound.
     */
    private int downFile(String key, String remotePath, String localPath, String fileName) {
        int result = DOWNFILE_FAIL;
        File dir = checkAndCreateDir(localPath);

        boolean success = false;
        if (dir != null) {
            File file = new File(dir, fileName);
            File tempFile = new File(dir, fileName + ".tmp");

            // Both names are checked so that a fileName such as "../x" cannot be written outside
            // the directory.
            if (!isInDir(dir, file) || !isInDir(dir, tempFile)) {
                result = DOWNFILE_FAIL;
            } else if (file.exists()) {
                result = DOWNFILE_EXISTS;

            } else {
                try {
                    success = download(key, remotePath, tempFile, null, false);
                } catch (IOException e) {
                    e.printStackTrace();
                    long uid = 0;
                    try {
                        uid = ConfigOutlet.getChannel();
                    } catch (YYServiceUnboundException e1) {
                        e1.printStackTrace();
                    }

                    reportDownloadFail(uid, STAT_EVENT_ID_EMOJI_ZIP, e.getMessage());
                    success = false;

                }

                BaseLogger.debug(TAG, "download file finished " + success);

                if (!success) {
                    if (tempFile.exists()) {
                        tempFile.delete();
                    }
                    result = DOWNFILE_FAIL;
                } else {
                    boolean renameSus = tempFile.renameTo(file);
                    if (tempFile.exists()) {
                        tempFile.delete();
                    }
                    result = renameSus ? DOWNFILE_SUCCESS : DOWNFILE_FAIL;
                }

            }

        }
        return result;

    }

    /**
     * Returns false when localFile is null or the final response is not HTTP 200. Otherwise the
     * body replaces localFile and true is returned once the stream is fully copied. On an
     * IOException with saveEtag set, the stored ETag is cleared so the next request is
     * unconditional, and the error is rethrown with only its message. Streams are closed in
     * finally.
     */
    private boolean download(String key, String remotePath, File localFile, Map<String, String> headers,
            boolean saveEtag) throws IOException {
        boolean ok = false;

        InputStream inputStream = null;
        OutputStream outputStream = null;

        if (localFile != null) {
            BaseLogger.debug(TAG, "downloading:" + remotePath);
            try {
                HttpURLConnection urlConn = getInputStreamFormUrl(remotePath, headers, saveEtag);
                if (urlConn == null) {
                    return false;
                }
                inputStream = urlConn.getInputStream();
                if (inputStream != null) {

                    if (localFile.exists()) {
                        localFile.delete();
                    }

                    localFile.createNewFile();
                    outputStream = new FileOutputStream(localFile);
                    ok = writeToDirfromInput(key, outputStream, inputStream, urlConn.getContentLength());

                    urlConn.disconnect();
                }

            } catch (IOException e) {
                if (saveEtag) {
                    mContext.getSharedPreferences(PREFERENCE_CUSTOM_EMOJI, Context.MODE_PRIVATE).edit()
                            .putString(PREFERENCE_CUSTOM_EMOJI_ETAG, null).commit();
                }
                throw new IOException(e.getMessage());

            } finally {
                if (inputStream != null)
                    inputStream.close();
                if (outputStream != null)
                    outputStream.close();

            }

        }

        return ok;

    }

    private File getEmojiFile(File dir, String filename) {
        File file = null;
        if (dir != null && dir.exists()) {
            file = new File(dir, filename);
        }

        return file;

    }

    /**
     * Copies the stream in 1 KB chunks and reports progress as total / length * 100; for example,
     * 512 bytes of 2048 gives 25. When the length is unknown (-1 or 0), no progress is sent.
     * Returns false only for a null input stream.
     */
    private boolean writeToDirfromInput(String key, OutputStream outputStream, InputStream inputStream,
            int lenghtOfFile) throws IOException {

        if (inputStream != null) {
            final int bufferSize = 1024;
            byte[] buffer = new byte[bufferSize];
            int count = 0;
            float total = 0;

            while ((count = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, count);
                total += count;
                BaseLogger.debug(TAG, " count is = " + lenghtOfFile + "   loaded size = " + total + "   lenght = "
                        + count);
                if (lenghtOfFile > 0)
                    notifyEmojiDownloadProcess(key, (int) (((total) / lenghtOfFile) * 100));
            }

            outputStream.flush();

            return true;

        }
        return false;
    }

    /**
     * Applies the shared connect and read timeouts plus any caller headers, such as If-None-Match.
     */
    private void setParam(HttpURLConnection urlConn, Map<String, String> headers) {

        urlConn.setConnectTimeout(NetworkTimeouts.CONNECT_TIMEOUT);
        urlConn.setReadTimeout(NetworkTimeouts.READ_TIMEOUT);
        urlConn.addRequestProperty("Kept-Alive", "No");
        if (headers != null) {
            for (String key : headers.keySet()) {
                urlConn.addRequestProperty(key, headers.get(key));
            }
        }
    }

    /**
     * The first request does not follow redirects. On 301 or 302 a new connection is opened once
     * to the Location header, or to the same URL if that header is absent, and that connection may
     * follow further redirects itself. Returns null unless the final code is 200. On 200 with
     * saveEtag, the ETag header of the first response is stored, and a missing header stores null.
     */
    private HttpURLConnection getInputStreamFormUrl(String url, Map<String, String> headers, boolean saveEtag)
            throws MalformedURLException, IOException {

        URL urllocation = null;
        HttpURLConnection urlConn;
        int resCode = 0;

        try {
            urllocation = new URL(url);
        } catch (MalformedURLException e2) {
            e2.printStackTrace();
            throw new MalformedURLException("new URL throw exception");
        }

        try {
            urlConn = (HttpURLConnection) urllocation.openConnection();
        } catch (IOException e2) {
            e2.printStackTrace();

            throw new IOException("url.openConnection() throw exception");
        }

        setParam(urlConn, headers);

        urlConn.setInstanceFollowRedirects(false);
        try {
            urlConn.connect();
        } catch (IOException e) {
            e.printStackTrace();

            throw new IOException(" urlConn.connect() throw Exception");
        }

        try {
            resCode = urlConn.getResponseCode();
        } catch (IOException e) {
            e.printStackTrace();

            throw new IOException(" urlConn.getResponseCode(); throw Exception");
        }

        String retUrl = null;
        String Etag = null;
        retUrl = urlConn.getHeaderField("Location");

        Etag = urlConn.getHeaderField("ETag");

        BaseLogger.debug(TAG, "getInputStreamFormUrl  resCode = " + resCode);
        if (resCode == HttpURLConnection.HTTP_MOVED_PERM || resCode == HttpURLConnection.HTTP_MOVED_TEMP) {

            BaseLogger.debug(TAG, "getInputStreamFormUrl  Etag = " + Etag + "  resCode = " + resCode
                    + "  url Location = " + retUrl);

            urlConn.disconnect();
            try {
                if (!TextUtils.isEmpty(retUrl)) {
                    urllocation = new URL(retUrl);
                } else {
                    urllocation = new URL(url);
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();

                throw new MalformedURLException(" new URL(location)) throw Exception");
            }

            try {
                urlConn = (HttpURLConnection) urllocation.openConnection();
            } catch (IOException e) {
                e.printStackTrace();

                throw new IOException(" location url.openConnection() throw Exception");
            }

            setParam(urlConn, headers);

            urlConn.setInstanceFollowRedirects(true);

        }

        try {
            // With no redirect this returns the first connection's code again; after a redirect it
            // sends the request on the new connection.
            resCode = urlConn.getResponseCode();
        } catch (IOException e) {
            e.printStackTrace();

            throw new IOException(" location urlConn.getResponseCode throw Exception");
        }

        BaseLogger.debug(TAG, "getInputStreamFormUrl  resCode = " + resCode);

        if (resCode != HttpURLConnection.HTTP_OK) {
            return null;

        } else {
            if (saveEtag) {
                mContext.getSharedPreferences(PREFERENCE_CUSTOM_EMOJI, Context.MODE_PRIVATE).edit()
                        .putString(PREFERENCE_CUSTOM_EMOJI_ETAG, Etag).commit();
            }

        }

        return urlConn;
    }

}
