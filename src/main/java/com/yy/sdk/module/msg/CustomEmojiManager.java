/*
 * Loads emoji pack definitions from a JSON asset bundled with the app, indexes their items, and
 * makes sure each pack's GIF files exist under the app cache, downloading and extracting a pack
 * zip when they do not. startLoading runs on the background executor: loadDefaultPacks parses the
 * asset once into emojiPacks and fills the per-pack counts, name lists and descriptions, then
 * checkAllPacksCached decides whether startPackDownload must queue an EmojiZipTask for incomplete
 * packs. Each task reuses a cached zip or fetches one over HTTP into a temp file, renames it,
 * extracts it, and reports through a DownloadCallback that forwards progress and completion to the
 * registered DownloadListeners. buildPageIndex relies on the counts from indexing and splits every
 * pack into pages of 8 items with global page numbers. loadState moves from 0 to 1 when loading
 * starts and to 2 once packs are parsed.
 */
package com.yy.sdk.module.msg;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.yy.hiidostatis.api.HiidoSDK;
import com.yy.hiidostatis.defs.obj.Property;
import com.yy.iheima.outlets.AccountInfo;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.iheima.util.AppLog;
import com.yy.iheima.util.BackgroundExecutor;
import com.yy.iheima.util.NetworkUtil;
import com.yy.sdk.util.HttpConfig;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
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
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.json.JSONException;

public class CustomEmojiManager {

    static final String TAG = CustomEmojiManager.class.getSimpleName();
    /**
     * Subdirectory of the app cache dir that holds both each pack's <packKey>.zip and its
     * extracted <packKey>/ folder of GIFs; the trailing separator is harmless because File joins
     * it with the parent.
     */
    public static final String EMOJI_DIR = "emoji" + File.separator;

    /**
     * Null until init runs, so init must be called before isCustomEmojiOpened or
     * enableCustomEmoji.
     */
    private SharedPreferences prefs = null;
    private static CustomEmojiManager sInstance = null;
    /**
     * Application context stored by init and handed to every EmojiZipTask and cache-directory
     * lookup.
     */
    Context context;
    /**
     * Pack key to number of items, filled by indexEmojiItems and read by buildPageIndex; packs
     * with no items get no entry.
     */
    private HashMap<String, Integer> packItemCounts = new HashMap<String, Integer>();
    /**
     * Pack key to item names in the order they appear in the asset JSON.
     */
    private HashMap<String, ArrayList<String>> packItemKeys = new HashMap<String, ArrayList<String>>();
    /**
     * Item name to Chinese description across all packs, so a name repeated in a later pack
     * overwrites the earlier description.
     */
    public HashMap<String, String> itemDescriptions = new HashMap<String, String>();

    /**
     * Filled only once by loadDefaultPacks while it is empty; its order defines pack indexes and
     * the order of global pages.
     */
    ArrayList<CustomEmoji> emojiPacks = new ArrayList<CustomEmoji>();
    /**
     * Pages per pack in emojiPacks order; stays null until buildPageIndex has run.
     */
    private ArrayList<Integer> pageCounts;

    /**
     * Pack key to the global page number where that pack's first page sits.
     */
    private HashMap<String, Integer> packStartIndex = new HashMap<>();
    /**
     * Global page number to the pack key that owns it.
     */
    private HashMap<Integer, String> pageToPack = new HashMap<>();

    /**
     * Guard read by startPackDownload so a pack that is already queued is not queued a second
     * time.
     */
    HashMap<String, Boolean> downloading = new HashMap<String, Boolean>(); // 正在下载的表情包，表情包的key值作为标示

    /**
     * Implemented inside startPackDownload; onResult gets 0 for success and -1 for failure from
     * EmojiZipTask, and onProgress gets the percent computed in copyStream.
     */
    public interface DownloadCallback {
        void onResult(int result);

        // 需要回调进度
        void onProgress(int percent);
    }

    /**
     * Observers notified by notifyDownloadProgress with a percent and by notifyDownloadFinished
     * after a pack downloads and unpacks.
     */
    public interface DownloadListener {
        void onDownloadProgress(int percent);

        void onDownloadFinished();
    }
    /**
     * Single observer told on the main thread, with the value 1, once loadDefaultPacks has parsed
     * the asset.
     */
    public interface EmojiStateListener {

        void onStateChanged(int progressNum);
    }
    /**
     * A set, so one listener is notified once per event; it also serves as the lock guarding
     * pendingListeners.
     */
    private HashSet<DownloadListener> listeners = new HashSet<>();
    /**
     * One-shot listeners: notifyDownloadFinished notifies them and then sets this field to null,
     * and addPendingListener recreates it on demand.
     */
    private List<DownloadListener> pendingListeners = new ArrayList<DownloadListener>();

    /**
     * startLoading sets 1 before its background work starts; 2 is set after parsing, either when
     * every pack is complete on disk, before missing packs are queued, or when a download
     * succeeds.
     */
    int loadState = 0;// 0 无状态，1 开始加载，2 初始化完成
    /**
     * Single slot; a new setProgressListener call replaces the previous observer.
     */
    EmojiStateListener progressListener = null;

    private CustomEmojiManager() {
    }

    /**
     * Creates the singleton on first use without initializing it, so the caller still has to call
     * init with a Context.
     */
    public static CustomEmojiManager getInstance() {
        if (sInstance == null) {
            sInstance = new CustomEmojiManager();
        }
        return sInstance;
    }

    /**
     * Bound to the main looper; loadDefaultPacks posts the progressListener callback through it.
     */
    Handler mainHandler;

    /**
     * Keeps the application context rather than the caller's, so the long-lived singleton does not
     * hold an Activity; the "custom_emoji" preferences file opened here is the same one saveEtag
     * writes.
     */
    public void init(Context appContext) {
        context = appContext.getApplicationContext();
        mainHandler = new Handler(Looper.getMainLooper());
        prefs = context.getSharedPreferences("custom_emoji",
                Context.MODE_PRIVATE);
        AppLog.i(TAG, "CustomEmojiManager construct  ");
    }

    public boolean isCustomEmojiOpened() {
        // Defaults to false when the flag has never been written.
        return prefs.getBoolean("custom_emoji_is_opened", false);
    }

    public boolean enableCustomEmoji() {
        // commit writes synchronously and returns whether the write reached storage.
        return prefs.edit().putBoolean("custom_emoji_is_opened", true).commit();
    }

    /**
     * Walks every pack that has items and records the names in order, the name count and each
     * name's Chinese description; for pack "a" with items x, y, z it stores packItemCounts{a=3}
     * and packItemKeys{a=[x, y, z]}.
     */
    private void indexEmojiItems() {
        if (emojiPacks == null || emojiPacks.isEmpty()) {
            return;
        }
        AppLog.i(TAG, "initResourceV2");
        for (CustomEmoji emoji : emojiPacks) {
            ArrayList<CustomEmojiItem> items = emoji.getItems();
            if (items == null || items.isEmpty()) {
                continue;
            }
            int count = items.size();
            ArrayList<String> keys = new ArrayList<String>();
            for (int j = 0; j < count; j++) {
                keys.add(items.get(j).getName());
                itemDescriptions.put(items.get(j).getName(),
                        items.get(j).getDescriptionCn());
            }
            packItemCounts.put(emoji.getPackKey(), keys.size());
            packItemKeys.put(emoji.getPackKey(), keys);
        }
    }

    public int getLoadState(){
        return loadState;
    }


    /**
     * Returns the first global page of the pack; an empty or unknown key also yields 0, the same
     * value as the first pack.
     */
    public int getPackStartIndex(String packKey) {
        if (!TextUtils.isEmpty(packKey) && packStartIndex.containsKey(packKey)) {
            return packStartIndex.get(packKey);
        } else {
            return 0;
        }
    }

    /**
     * Linear search over emojiPacks by key; a missing key returns 0, the same as the first pack.
     */
    public int getPackIndex(String packKey) {
        if (emojiPacks !=null && !TextUtils.isEmpty(packKey)) {
            for (int i = 0; i < emojiPacks.size(); i++) {
                if (packKey.equals(emojiPacks.get(i).getPackKey())) {
                    return i;
                }
            }
        }
        return 0;
    }

    /**
     * Returns null for a page outside the built range, or when buildPageIndex has not run.
     */
    public String getPackKeyForPage(int pageIndex) {
        return pageToPack.get(pageIndex);
    }

    /**
     * A pack counts as complete only when every item has <name>.gif in cache/emoji/<packKey>/; a
     * pack with no items counts as incomplete. ensureDirectory creates the pack folder as a side
     * effect.
     */
    private boolean isPackFilesComplete(CustomEmoji emoji) {
        if (emoji == null) {
            return false;
        }
        String packKey = emoji.getPackKey();
        ArrayList<CustomEmojiItem> items = emoji.getItems();
        if (items == null || items.isEmpty()) {
            return false;
        }
        File dirf = ensureDirectory(getCacheSubDir(EMOJI_DIR, context)
                .getAbsolutePath() + File.separator + packKey);
        for (CustomEmojiItem item : items) {
            if (!new File(dirf.getAbsolutePath(), item.getName() + ".gif").exists()) {
               return false;
            }
        }
        return true;
    }

    /**
     * Checks only that <packKey>.zip exists in the emoji cache dir, not whether its content is
     * whole.
     */
    private static boolean isPackZipCached(String packKey, Context context) {
        File packZipf = new File(getCacheSubDir(EMOJI_DIR, context),
                packKey + ".zip");
        return packZipf != null && packZipf.exists();
    }

    public boolean isPackDownloading(String packKey) {
        // The containsKey check comes first because unboxing the null returned for a missing key
        // would throw.
        return downloading.containsKey(packKey) && downloading.get(packKey) == true;
    }

    public void addListener(DownloadListener listener){
        // Synchronized on the same set that notifyDownloadFinished copies under its lock, so
        // registration does not overlap that copy.
        synchronized (listeners){
            if(!listeners.contains(listener)){
                listeners.add(listener);
            }
        }
    }

    public void removeListener(DownloadListener listener){
        synchronized (listeners){
            listeners.remove(listener);
        }
    }

    /**
     * Pending listeners receive only the next finish event; notifyDownloadProgress iterates
     * listeners alone, so they never see progress.
     */
    public void addPendingListener(DownloadListener listener){
        synchronized (listeners) {
            if(pendingListeners == null){
                pendingListeners = new ArrayList<>();
            }
            pendingListeners.add(listener);
        }
    }

    public void setProgressListener(EmojiStateListener progressListener){
        this.progressListener = progressListener;
    }

    private Handler decodeHandler;
    /**
     * Starts one HandlerThread named "decode" on first use and queues each runnable on it, so
     * decode work runs one item at a time in posting order.
     */
    public void postDecode(Runnable runnable){
        if(decodeHandler == null){
            HandlerThread decodeThread = new HandlerThread("decode");
            decodeThread.start();
            decodeHandler = new Handler(decodeThread.getLooper());
        }
        decodeHandler.post(runnable);
    }

    private Handler previewHandler;
    /**
     * Same pattern as postDecode on a separate "preview" thread, so cancelPreview can drop queued
     * preview work without touching the decode queue.
     */
    public void postPreview(Runnable runnable){
        if(previewHandler == null){
            HandlerThread previewThread = new HandlerThread("preview");
            previewThread.start();
            previewHandler = new Handler(previewThread.getLooper());
        }
        previewHandler.post(runnable);
    }

    /**
     * Needs indexEmojiItems to have filled packItemCounts for every pack key. Both branches
     * compute ceil(count / 8): counts 10 and 16 give 2 pages (global 0 and 1) and 2 pages (global
     * 2 and 3), so pageCounts is [2, 2], packStartIndex holds 0 and 2, and the method returns 4.
     */
    public int buildPageIndex() {
        int total = 0;
        if (emojiPacks != null) {
            pageCounts = new ArrayList<Integer>();
            for (CustomEmoji emoji : emojiPacks) {
                String key = emoji.getPackKey();
                packStartIndex.put(key, total);
                Integer count = packItemCounts.get(key);
                if (count % 8 != 0) {
                    int pages = count / 8 + 1;
                    for (int i = 0; i < pages; i++) {
                        pageToPack.put(total + i, key);
                    }
                    pageCounts.add(pages);
                    total += pages;
                } else {
                    int pages = count / 8;
                    for (int i = 0; i < pages; i++) {
                        pageToPack.put(total + i, key);
                    }
                    pageCounts.add(pages);
                    total += pages;
                }
            }
        }

        return total;
    }

    /**
     * 缓存表情包占有页码大小
     * */
    public ArrayList<Integer> getPageCounts() {
        return pageCounts;
    }

    /**
     * 获取图片表情描述
     */
    public String getItemDescription(String name){
        // Returns null for a name that has not been indexed.
        return itemDescriptions.get(name);
    }

    /**
     * Converts a global page into a page within the pack; with packStartIndex a=2, global page 3
     * becomes local page 1, and an unknown pack returns the global page unchanged.
     */
    private int toLocalPageIndex(String packKey, int globalPageIndex) {
        if (packStartIndex.containsKey(packKey)){
            return globalPageIndex - packStartIndex.get(packKey);
        } else {
            return globalPageIndex;
        }
    }


    private boolean checkAllPacksCached(final ArrayList<CustomEmoji> emojiPacks,
            final File f) {
        // An empty pack list or a missing cache dir counts as not cached, which sends startLoading
        // down the download path.
        if (emojiPacks == null || emojiPacks.isEmpty() || f == null || !f.exists()) {
            return false;
        }
        AppLog.i(TAG, "checkEmojiFileEntriely");
        for (CustomEmoji emoji : emojiPacks) {
          //检测有没有下载完成
           if(!isPackFilesComplete(emoji)){
             return false;
          }
        }
        return true;
    }

    /**
     * Checks for the zip of the pack keyed "chicken_emoji" in the emoji cache dir.
     */
    private static boolean isChickenEmojiCached(final Context context) {
        return isPackZipCached("chicken_emoji", context);
    }

    public void cancelPreview(){
        if(previewHandler != null) {
            // Removes preview runnables that are still queued; a runnable that is already running
            // is not interrupted.
            previewHandler.removeCallbacksAndMessages(null);
        }
    }

    public void startLoading() {
        // Set on the caller's thread before the task is queued, so getLoadState reports loading as
        // soon as this method returns.
        loadState = 1;
        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                AppLog.i(TAG, "loadDefaultPacks at = " + System.currentTimeMillis());
                loadDefaultPacks();
                // If every pack's files are already on disk, nothing is downloaded and loadState
                // becomes 2 right away.
                if (!checkAllPacksCached(emojiPacks, getCacheSubDir(EMOJI_DIR, context))) {
                    // 下载表情文件
                    notifyDownloadProgress(0);//未开始下载前进度为0
                    // loadDefaultPacks parses only while emojiPacks is empty, so this call repeats
                    // the parse only when the first attempt produced nothing.
                    loadDefaultPacks();
                    // Set before any download is queued, so state 2 here means the packs are
                    // parsed, not that their files are on disk.
                    loadState = 2;
                    if (!checkAllPacksCached(emojiPacks, getCacheSubDir(
                            EMOJI_DIR, context))) {
                        // Queues only the packs that are missing files; startPackDownload also
                        // skips keys already marked as downloading.
                        for (CustomEmoji c : emojiPacks) {
                            if (!isPackFilesComplete(c)) {
                                startPackDownload(c.getPackKey(), c.getPackUrl());
                            }
                        }
                    }
                } else {
                    loadState = 2;
                }
            }
        });
    }

    /**
     * Copies listeners and pending listeners under the lock, then calls them outside it, so a
     * listener can add or remove listeners from inside onDownloadFinished; pending listeners are
     * cleared so they fire once.
     */
    final void notifyDownloadFinished() {
        AppLog.i(TAG, "notifyCustomEmojiFileDownloadFinished ");
        List<DownloadListener> toNotify;
        synchronized (listeners) {
            toNotify = new ArrayList<DownloadListener>(listeners);
            if (pendingListeners != null) {
                toNotify.addAll(pendingListeners);
                pendingListeners.clear();
                pendingListeners = null;
            }
        }
        for (DownloadListener l : toNotify) {
            l.onDownloadFinished();
        }
    }

    /**
     * Sends the percent to registered listeners only; pending listeners are skipped.
     */
    private void notifyDownloadProgress(int percent){
        for(DownloadListener l :listeners){
            l.onDownloadProgress(percent);
        }
    }

    /**
     * Does anything only while emojiPacks is empty. It parses the bundled asset, replaces the
     * list, indexes the items and posts state 1 to progressListener on the main thread; when
     * parsing yields null or nothing, the list stays empty and a later call tries again.
     */
    final void loadDefaultPacks() {
        if (emojiPacks.isEmpty()) {
            ArrayList<CustomEmoji> temp = parseCustomEmoji(initChickenEmojiJson(context));
            AppLog.i(TAG, "initChickenEmojiJson parse result " + (temp == null ? -1 : temp.size()));
            if (temp != null && !temp.isEmpty()) {
                emojiPacks.clear();
                emojiPacks.addAll(temp);
                indexEmojiItems();
                mainHandler.post(new Runnable(){
                    @Override
                    public void run() {
                        if(progressListener != null)
                            progressListener.onStateChanged(1);
                    }
                });
            }
        }
    }

    /**
     * One pack as parsed from the asset JSON. The parcel carries only the six scalar fields, not
     * items, so an unparcelled copy has null items.
     */
    public static class CustomEmoji implements Parcelable {
        /**
         * Taken from the JSON "count" field; paging uses the size of the item list instead.
         */
        private int count;
        private int active;
        private String packKey;
        private String packUrl;
        private String thumbnailSelectedUrl;
        private String thumbnailUnselectedUrl;
        private ArrayList<CustomEmojiItem> items;

        public ArrayList<CustomEmojiItem> getItems() {
            return items;
        }

        public void setItems(ArrayList<CustomEmojiItem> items) {
            this.items = items;
        }

        public String getPackKey() {
            return packKey;
        }

        public void setPackKey(String packKey) {
            this.packKey = packKey;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public int getActive() {
            return active;
        }

        public void setActive(int active) {
            this.active = active;
        }

        public String getPackUrl() {
            return packUrl;
        }

        public void setPackUrl(String packUrl) {
            this.packUrl = packUrl;
        }

        public void setThumbnailSelectedUrl(String thumbnailSelectedUrl) {
            this.thumbnailSelectedUrl = thumbnailSelectedUrl;
        }

        public void setThumbnailUnselectedUrl(String thumbnailUnselectedUrl) {
            this.thumbnailUnselectedUrl = thumbnailUnselectedUrl;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Field order must match the Parcel constructor, which reads the values back
            // positionally.
            dest.writeInt(count);
            dest.writeInt(active);
            dest.writeString(packKey);
            dest.writeString(packUrl);
            dest.writeString(thumbnailSelectedUrl);
            dest.writeString(thumbnailUnselectedUrl);
        }

        public CustomEmoji() {
        }

        public CustomEmoji(Parcel in) {
            count = in.readInt();
            active = in.readInt();
            packKey = in.readString();
            packUrl = in.readString();
            thumbnailSelectedUrl = in.readString();
            thumbnailUnselectedUrl = in.readString();
        }

        public static final Parcelable.Creator<CustomEmoji> CREATOR = new Parcelable.Creator<CustomEmoji>() {
            @Override
            public CustomEmoji createFromParcel(Parcel source) {
                return new CustomEmoji(source);
            }

            public CustomEmoji[] newArray(int size) {
                return new CustomEmoji[size];

            }
        };
    }

    /**
     * name is both the base name of the pack's <name>.gif file and the key into itemDescriptions.
     */
    public static class CustomEmojiItem implements Parcelable {
        private String name;
        private String descriptionCn;
        private String descriptionEn;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getDescriptionCn() {
            return descriptionCn;
        }

        public void setDescriptionCn(String descriptionCn) {
            this.descriptionCn = descriptionCn;
        }

        public void setDescriptionEn(String descriptionEn) {
            this.descriptionEn = descriptionEn;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Same order as the Parcel constructor below reads them.
            dest.writeString(name);
            dest.writeString(descriptionCn);
            dest.writeString(descriptionEn);
        }

        public CustomEmojiItem() {
        }

        public CustomEmojiItem(Parcel in) {
            name = in.readString();
            descriptionCn = in.readString();
            descriptionEn = in.readString();
        }

        public static final Creator CREATOR = new Creator() {
            @Override
            public CustomEmojiItem createFromParcel(Parcel source) {
                return new CustomEmojiItem(source);
            }

            @Override
            public CustomEmojiItem[] newArray(int size) {
                return new CustomEmojiItem[size];
            }
        };
    }

    public interface PageLoadListener {
        void onPageLoaded(List<String> emojiNames, int globalPageIndex,
                String baseUrl);
    };

    /**
     * Returns cacheDir/subName and creates it with mkdir, which is enough because the app cache
     * dir is its parent; the mkdir result is ignored, and a null context gives null.
     */
    public static File getCacheSubDir(String subName, Context context) {
        if (context == null) {
            return null;
        }
        File cacheDirFile = new File(context.getCacheDir(), subName);
        if (cacheDirFile != null && !cacheDirFile.exists()) {
            cacheDirFile.mkdir();
        }
        return cacheDirFile;
    }

    /**
     * mkdirs also creates missing parent directories; an empty path returns null.
     */
    static File ensureDirectory(String dirPath) {
        if (TextUtils.isEmpty(dirPath)) {
            return null;
        }
        File dir = new File(dirPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * Expects {"packs":[{pack_key, count, active, thumbnail_url_selected, thumbnail_url_unselect,
     * pack_url, items:[{name, description:{cn, en}}]}]}. Empty input returns null, and a missing
     * "packs" array returns an empty list. Packs without items and items without a description
     * object are dropped, and a JSONException returns the packs parsed so far.
     */
    private static ArrayList<CustomEmoji> parseCustomEmoji(String customEmojiJson) {
        if (TextUtils.isEmpty(customEmojiJson)) {
            AppLog.i(TAG, "parseCustomEmoji input txt isEmpty");
            return null;
        }
        AppLog.i(TAG, "parseCustomEmoji");
        ArrayList<CustomEmoji> emojiPacks = new ArrayList<CustomEmoji>();
        try {
            org.json.JSONObject jobject = new org.json.JSONObject(customEmojiJson);
            org.json.JSONArray pack_keys = jobject.optJSONArray("packs");
            if (pack_keys == null || pack_keys.length() == 0) {
                return emojiPacks;
            }
            for (int i = 0; i < pack_keys.length(); i++) {
                CustomEmoji emoji = new CustomEmoji();
                org.json.JSONObject pack= pack_keys.optJSONObject(i);
                if(pack == null){
                    continue;
                }
                // optString yields an empty string for a missing key, so a pack without pack_key
                // gets an empty key rather than null.
                emoji.setPackKey(pack.optString("pack_key"));
                emoji.setCount(pack.optInt("count"));
                emoji.setActive(pack.optInt("active"));
                emoji.setThumbnailSelectedUrl(pack.optString("thumbnail_url_selected"));
                emoji.setThumbnailUnselectedUrl(pack.optString("thumbnail_url_unselect"));
                emoji.setPackUrl(pack.optString("pack_url"));
                org.json.JSONArray items = pack.optJSONArray("items");
                if (items == null || items.length() == 0) {
                    continue;
                }
                ArrayList<CustomEmojiItem> itemsList = new ArrayList<CustomEmojiItem>();
                for (int k = 0; k < items.length(); k++) {
                    org.json.JSONObject jobject2 = items.optJSONObject(k);
                    CustomEmojiItem item = new CustomEmojiItem();
                    item.setName(jobject2.optString("name"));
                    org.json.JSONObject des = jobject2.optJSONObject("description");
                    if(des==null){
                        continue;
                    }
                    item.setDescriptionCn(des.optString("cn"));
                    item.setDescriptionEn(des.optString("en"));
                    itemsList.add(item);
                }
                emoji.setItems(itemsList);
                emojiPacks.add(emoji);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return emojiPacks;
    }

    /**
     * Reads the bundled asset custom_emoji/chicken_emoji.txt and joins its lines without
     * separators, which is harmless for JSON since newlines there are only whitespace. It returns
     * null on a null context or an IOException.
     */
    private static String initChickenEmojiJson(Context context) {
        if (context == null) {
            return null;
        }
        try {
            InputStream inputStream = context.getAssets().open("custom_emoji/chicken_emoji.txt");
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(
                    inputStream, "UTF-8"), 8);
            String line = null;
            StringBuilder sb = new StringBuilder();
            while ((line = bufferedReader.readLine()) != null) {
                sb.append(line);
            }
            inputStream.close();
            bufferedReader.close();
            AppLog.i(TAG, "readFileToString ret sb.lenght = " + sb.length());
            return sb.toString();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Runnable for one pack's download and extraction, created by startPackDownload; its callback
     * receives the outcome and the download progress.
     */
    private static class EmojiZipTask implements Runnable {
        private String url;
        private String packKey;
        private int taskType;
        private DownloadCallback callback;
        private Context context;

        public EmojiZipTask(Context aContext, int taskType, String url,
                String key, DownloadCallback callback) {
            this.callback = callback;
            this.taskType = taskType;
            context = aContext;
            this.url = url;
            packKey = key;
        }

        @Override
        public void run() {
            // Type 1 is the only case handled; any other value ends the task without calling the
            // callback.
            switch (taskType) {
                case 1:// 单个表情包下载
                    if (context == null) {
                        if (callback != null) {
                            callback.onResult(-1);
                        }
                        return;
                    }
                    processPack(packKey);
                    break;
            }
        }

        /**
         * A cached zip is extracted directly. If extraction fails, the zip is deleted and fetched
         * again, so a damaged cached archive is replaced rather than reused.
         */
        private void processPack(String packKey) {
            if (isPackZipCached(packKey, context)) {
                File packZipf = new File(getCacheSubDir(EMOJI_DIR, context), packKey + ".zip");
                if (!unzipPack(packZipf, getCacheSubDir(EMOJI_DIR, context))) {
                    packZipf.delete();
                    downloadPackZip(packKey);
                } else if (callback != null) {
                    callback.onResult(0);
                }
            } else {
                downloadPackZip(packKey);
            }
        }

        private void downloadPackZip(String packKey) {
            // ensurePackZip returns 0 for a fresh download, 1 when the zip already existed and -1
            // on failure; either non-negative value leads to extraction, and the callback gets 0
            // or -1 from the unzip result.
            if (ensurePackZip(url, getCacheSubDir(EMOJI_DIR, context).getAbsolutePath(), packKey) != -1 ){
                File packZipf = new File(getCacheSubDir(EMOJI_DIR, context), packKey + ".zip");
                boolean unzipSucess = unzipPack(packZipf, getCacheSubDir(EMOJI_DIR, context));
                if (callback != null) {
                    callback.onResult(unzipSucess ? 0 : -1);
                }
            } else if (callback != null) {
                callback.onResult(-1);
            }
        }

        /**
         * Needs an existing zip and an existing destination directory. Every entry is checked
         * before it is written, and one resolving outside dest throws, which ends the loop and
         * returns false while keeping entries already extracted. The zip is closed in finally on
         * every path.
         */
        private boolean unzipPack(final File zipFile, final File dest) {
            if (zipFile == null || !zipFile.exists() || dest == null || !dest.exists() || !dest.isDirectory()) {
                return false;
            }
            ZipFile zip = null;
            try {
                zip = new ZipFile(zipFile.getAbsolutePath());
                Enumeration< ? extends ZipEntry> entries = zip.entries();
                if (entries != null) {
                    while (entries.hasMoreElements()) {
                        ZipEntry entry = entries.nextElement();
                        if (!isInsideDirectory(dest, entry.getName())) {
                            throw new IOException("zip entry outside target directory: " + entry.getName());
                        }
                        if (entry.isDirectory()) {
                            createDirectory(entry, dest);
                        } else {
                            InputStream in = zip.getInputStream(entry);
                            if (in != null) {
                                writeZipEntry(in, entry, dest);
                            }
                        }
                    }
                }
                return true;
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    if (zip != null) {
                        zip.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return false;
        }

        /**
         * Canonical paths resolve ".." and symbolic links: with dest /c/emoji, the name "../x.gif"
         * becomes /c/x.gif and is rejected. Appending the separator stops a sibling such as
         * /c/emoji2 from passing the prefix test.
         */
        private static boolean isInsideDirectory(File dest, String name) throws IOException {
            String base = dest.getCanonicalPath();
            String target = new File(dest, name).getCanonicalPath();
            return target.equals(base) || target.startsWith(base + File.separator);
        }
        /**
         * 创建文件目录
         */
        private void createDirectory(ZipEntry entry, File dest){
            File directory = new File(dest, entry.getName());
            directory.mkdirs();
        }
        /**
         * 写入文件
         */
        private void writeZipEntry(InputStream in, ZipEntry entry, File dest){
            BufferedOutputStream bufferout = null;
            try {
                // Creates the parent folders even when the archive lists no directory entry for
                // them before the file.
                new File(dest, entry.getName()).getParentFile().mkdirs();
                File realFile = new File(dest, entry.getName());
                // Removes an earlier copy so the entry's bytes replace it rather than being
                // appended.
                if (realFile.exists()) {
                    realFile.delete();
                }
                realFile.createNewFile();
                FileOutputStream realfileout = new FileOutputStream(realFile);
                bufferout = new BufferedOutputStream(realfileout);
                byte[] buff = new byte[1024 * 1];
                int len = -1;
                while ((len = in.read(buff)) != -1) {
                    bufferout.write(buff, 0, len);// 循环写入文件
                }
                bufferout.flush();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    if (bufferout != null) {
                        bufferout.close();
                    }
                    // Closes the entry stream here, so unzipPack does not close it itself.
                    in.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        /**
         * 根据配置文件里的链接拉取资源包
         */
        private int ensurePackZip(String url, String cachePath, String key) {
            // Returns -1 on failure, 0 when the zip was downloaded and renamed into place, and 1
            // when <key>.zip already existed.
            int result = -1;
            File dir = ensureDirectory(cachePath);
            if (dir == null) {
                return result;
            }
            File destFile = new File(dir, key + ".zip");
            // The download goes into _temp.zip and is renamed afterwards, because isPackZipCached
            // treats any existing <key>.zip as complete, and a partly written file must never
            // carry that name.
            File tempDestFile = new File(dir, key + "_temp.zip");
            if (destFile == null || !destFile.exists()) {
                // 如果文件不存在的话，就将文件下载下来
                boolean downloadRet = false;
                try {
                    downloadRet = fetchToFile(url, tempDestFile, null, false);
                } catch (IOException e) {
                    e.printStackTrace();
                    // Stays 0 when the account service is unbound, so the failure is still
                    // reported.
                    long uid = 0;
                    try {
                        uid = AccountInfo.getUid();
                    } catch (YYServiceUnboundException ee) {
                        ee.printStackTrace();
                    }
                    reportDownloadFailure(uid, "DownloadEmojiZipFail", e.getMessage());
                }
                AppLog.i(TAG, "download zip finished " + downloadRet);
                if (!downloadRet) {
                    if (tempDestFile.exists()) {
                        tempDestFile.delete();
                    }
                } else {
                    boolean renameRet = tempDestFile.renameTo(destFile);
                    // Removes the temp file when the rename failed and left it behind.
                    if (tempDestFile.exists()) {
                        tempDestFile.delete();
                    }
                    result = (renameRet ? 0 : -1);
                }
            } else {
                result = 1;
            }
            return result;
        }
        /**
         * 下载文件到本地
         */
        private boolean fetchToFile(final String url, final File f,
                final Map<String, String> extraHeaders, final boolean useCache)
                throws IOException {
            // Returns false when f is null, when openConnection gives null for a non-200 response,
            // or when there is no input stream; both streams are closed in finally.
            boolean ret = false;
            InputStream in = null;
            FileOutputStream out = null;
            try {
                if (f != null) {
                    HttpURLConnection urlConn = openConnection(url,
                            extraHeaders, useCache);
                    if (urlConn == null) {
                        return false;
                    }
                    in = urlConn.getInputStream();
                    if (in != null) {
                        if (f.exists()) {
                            f.delete();
                        }
                        f.createNewFile();
                        out = new FileOutputStream(f);
                        ret = copyStream(out, in,urlConn.getContentLength());
                        urlConn.disconnect();
                    }
                }
            } catch (IOException e) {
                // Wraps the failure in a new IOException that keeps only the message, which
                // ensurePackZip passes to the failure report.
                throw new IOException(e.getMessage());
            } finally {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            }

            return ret;
        }
        /**
         * 拉取资源到本地
         */
        private boolean copyStream(final OutputStream out, final InputStream in,int count)
                throws IOException {
            // Percent is bytes so far divided by the content length times 100: with a length of
            // 2048, the first 1024-byte chunk reports 50 and the second reports 100.
            if (in == null) {
                return false;
            }
            float positingVar = 0;
            float total;
            byte[] buf = new byte[1024];
            int l = 0;
            while ((l = in.read(buf)) != -1) {
                out.write(buf, 0, l);
                positingVar += l;
                AppLog.i(TAG, " count is = "  + count+ "   loaded size = " + positingVar + "   lenght = " + l);
                if (callback != null) {
                    total = (positingVar / count) *100;
                    callback.onProgress((int) total);
                }
            }
            out.flush();
            return true;
        }
        /**
         * 设置网络请求遇过程的读取超时时间  和网络连接超时时间
         */
        private void applyRequestHeaders(final HttpURLConnection con,
                final Map<String, String> headers) {
            // Both timeouts come from HttpConfig and are applied again to the redirected
            // connection in openConnection.
            con.setConnectTimeout(HttpConfig.CONNECT_TIMEOUT);
            con.setReadTimeout(HttpConfig.READ_TIMEOUT);
            con.addRequestProperty("Kept-Alive", "No");
            if (headers != null) {
                Set<String> keyset = headers.keySet();
                for (String key : keyset) {
                    con.addRequestProperty(key, headers.get(key));
                }
            }
        }
        /**
         * 开启网络请求
         */
        private HttpURLConnection openConnection(final String url,
                final Map<String, String> headers, final boolean useCache)
                throws MalformedURLException, IOException {
            // The first request disables automatic redirects. On a 302 it reconnects once to
            // Location, or to the same URL when that header is empty, with redirects enabled; any
            // final code other than 200 returns null. The ETag is saved only when useCache is set,
            // which fetchToFile's caller here passes as false.
            URL mURL = null;
            try {
                mURL = new URL(url);
            } catch (MalformedURLException e1) {
                e1.printStackTrace();
                throw new MalformedURLException("new URL throw exception");
            }
            HttpURLConnection urlConn;
            try {
                urlConn = (HttpURLConnection) mURL.openConnection();
            } catch (IOException e) {
                e.printStackTrace();
                throw new IOException("url.openConnection() throw exception");
            }
            applyRequestHeaders(urlConn, headers);
            urlConn.setInstanceFollowRedirects(false);
            try {
                urlConn.connect();
            } catch (IOException e) {
                e.printStackTrace();
                throw new IOException(" urlConn.connect() throw Exception");
            }
            int resCode = HttpURLConnection.HTTP_OK;

            try {
                resCode = urlConn.getResponseCode();
            } catch (IOException e) {
                e.printStackTrace();
                throw new IOException(
                        " urlConn.getResponseCode(); throw Exception");
            }
            String Location = urlConn.getHeaderField("Location");
            String Etag = urlConn.getHeaderField("ETag");
            AppLog.i(TAG, "1337 getInputStreamFormUrl  resCode = " + resCode);
            if (resCode == HttpURLConnection.HTTP_MOVED_TEMP) {
                AppLog.i(TAG, "getInputStreamFormUrl  Etag = " + Etag
                        + "  resCode = " + resCode + "  url Location = "
                        + Location);
                // The first connection is dropped before the redirect target is opened; the new
                // connection is not connected explicitly, since getResponseCode below connects it.
                urlConn.disconnect();
                if (TextUtils.isEmpty(Location)) {
                    Location = url;
                }
                try {
                    mURL = new URL(Location);
                } catch (MalformedURLException e1) {
                    e1.printStackTrace();
                    throw new MalformedURLException(
                            " new URL(location)) throw Exception");
                }
                try {
                    urlConn = (HttpURLConnection) mURL.openConnection();
                } catch (IOException e) {
                    e.printStackTrace();
                    throw new IOException(
                            " location url.openConnection() throw Exception");
                }
                applyRequestHeaders(urlConn, headers);
                urlConn.setInstanceFollowRedirects(true);
            }
            try {
                resCode = urlConn.getResponseCode();
            } catch (IOException e) {
                e.printStackTrace();
                throw new IOException(
                        " location urlConn.getResponseCode throw Exception");
            }
            AppLog.i(TAG, "getInputStreamFormUrl  resCode = " + resCode);
            if (resCode != HttpURLConnection.HTTP_OK) {
                urlConn = null;
                return urlConn;
            }
            if (useCache) {
                saveEtag(Etag);
            }
            return urlConn;
        }
        /**
         * 上报下载错误日志
         */
        private void reportDownloadFailure(long uid,
                String eventDesc,
                String paramDesc) {
            // The property is always stored under the key "DownloadEmojiZipFail", holding the
            // network description plus the error message, while eventDesc becomes the event name
            // sent with uid to the statistics SDK.
            Property property = new Property();
            property.putString("DownloadEmojiZipFail", getNetStatusDescForDownload(paramDesc));
            HiidoSDK.getInstance().reportEvent(uid, eventDesc, null, property);
        }
        /**
         * 获取网络状态描述
         */
        private String getNetStatusDescForDownload(final String extraDesc) {
            // Builds a string such as "net:wifi,type:<network type>,msg:<error>", testing 2g, then
            // 3g, then wifi; "unaval" marks no network.
            final StringBuilder sb = new StringBuilder();
            sb.append("net:");
            if (NetworkUtil.isNetworkAvailable(context)) {
                if (NetworkUtil.is2g(context)) {
                    sb.append("2g");
                } else if (NetworkUtil.is3g(context)) {
                    sb.append("3g");
                } else if (NetworkUtil.isWifi(context)) {
                    sb.append("wifi");
                } else {
                    sb.append("unknow");
                }
            } else {
                sb.append("unaval");
            }
            sb.append(",type:");
            sb.append(NetworkUtil.getNetworkType(context));
            sb.append(",msg:");
            sb.append(extraDesc);
            return sb.toString();
        }
        /**
         * 缓冲etag
         */
        private void saveEtag(final String etag) {
            // Writes to the same "custom_emoji" preferences file that init opens.
            SharedPreferences sp = context.getSharedPreferences("custom_emoji", context.MODE_PRIVATE);
            sp.edit().putString("preference_emoji_etag", etag).commit();
        }
    }

    private void startPackDownload(String packKey, String url) {
        // Checked and marked before the task is queued, so a second call for the same key made
        // while the first is still running returns early.
        if (isPackDownloading(packKey)) {
            return;
        }
        downloading.put(packKey, true);
        AppLog.i(TAG, "beginDownloadEmojiZip  key = " + packKey + "  url= " + url);
        BackgroundExecutor.getInstance().execute(new EmojiZipTask(context, 1, url, packKey, new DownloadCallback() {
            @Override
            public void onResult(int result) {
                // Only success is handled: it reloads packs (a no-op when they are already
                // loaded), sets state 2 and notifies finish listeners; a -1 result notifies no one
                // and leaves loadState unchanged.
                if(result==0){
                    //更新本地文件列表
                    loadDefaultPacks();
                    loadState = 2;
                    //通知更新ui
                    notifyDownloadFinished();
                }
            }
            @Override
            public void onProgress(int percent) {
                notifyDownloadProgress(percent);
            }
        }));
    }
}
