/*
 * Loads custom emoji pack descriptions from a bundled JSON asset, makes sure each pack's GIF files
 * are in the app cache, and lays the packs out as pages of a paging emoji panel.
 * checkAndDownloadCustomEmoji runs on a background executor. It parses the asset into
 * mCustomEmojiPacks, fills the name, count and description maps, and then either confirms that
 * every GIF exists under cache/emoji/<packKey> or starts a zip download that DownEmojiTask
 * fetches, unzips and reports back. Status changes and listener notifications are posted to the
 * main thread through mMainHandler. init must run first, and getTotalEmojiPanelCount must run
 * before any page lookup by position.
 */
package sg.bigo.xhalo.iheima.emoji;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.yy.hiidostatis.defs.obj.Property;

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
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.yy.hiidostatis.api.HiidoSDK;
import sg.bigo.drarimex.iheima.animation.AnimatedImageSpan;
import sg.bigo.drarimex.iheima.outlets.ConfigServiceProxy;
import sg.bigo.drarimex.iheima.outlets.YYServiceUnboundException;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;
import sg.bigo.drarimex.iheima.util.NetworkUtil;
import sg.bigo.drarimex.iheima.util.TaskExecutor;
import sg.bigo.drarimex.sdk.util.Timeouts;

/**
 * Manages custom emoji packs: parsing, downloading and panel layout.
 */
public class CustomEmojiManager {
    /**
     * Single shared instance, created on the first getInstance call.
     */
    private static CustomEmojiManager manager;
    private SharedPreferences mSharedPreferences = null;
    private static final String PREFERENCE_CUSTOM_EMOJI = "xhalo_custom_emoji";
    private static final String SHARE_KEY_IS_OPENED = "custom_emoji_is_opened";
    private static final String PREFERENCE_CUSTOM_EMOJI_ETAG = "preference_emoji_etag";
    private static final String CUSTOM_EMOJI_ASSET_FILE_NAME = "xhalo_custom_emoji/chicken_emoji.txt";
    
    /**
     * Pack key to the number of item names registered by initResourceV2; every panel count is
     * computed from this value.
     */
    private HashMap<String,Integer> mPackageNumMap=new HashMap<String,Integer>();
    /**
     * Pack key to the item names in JSON order; each panel page is a consecutive slice of this
     * list.
     */
    private HashMap<String,ArrayList<String>> mPackageItemsMap=new HashMap<String,ArrayList<String>>();
    /**
     * Item name to the description taken from the item's "cn" field. The map is shared by all
     * packs, so an item name repeated in a later pack overwrites the earlier description.
     */
    public HashMap<String,String> mEmojiKeyValues = new HashMap<String,String>();
    public static final int COLUNM_NUM=4;
    /**
     * Four columns by two rows gives 8 emoji per panel page; all page arithmetic in this class
     * divides by this value.
     */
    public static final int PER_PANEL_EMOJI_COUNT= COLUNM_NUM*2;
    /**
     * Parsed packs in asset order; this order fixes where each pack's pages sit in the global
     * panel sequence.
     */
    ArrayList<CustomEmoji> mCustomEmojiPacks = new ArrayList<CustomEmoji>();
    /**
     * Pack key to the global index of that pack's first panel page, filled by
     * getTotalEmojiPanelCount.
     */
    private HashMap<String,Integer> mKeyToFirstPanelIndexMap = new HashMap<String,Integer>();
    /**
     * Global panel page index to the key of the pack that owns the page, filled by
     * getTotalEmojiPanelCount.
     */
    private HashMap<Integer,String> mPanelNumToEmojiKeyMap = new HashMap<Integer,String>();
    /**
     * Pack key to whether a zip download for it is running; beginDownloadEmojiZip sets it to true
     * and the task callback sets it back to false.
     */
    HashMap<String,Boolean> mPackageZipState=new HashMap<String,Boolean>();
    static final String TAG = CustomEmojiManager.class.getSimpleName();;
    /**
     * A set, so a callback registered twice is still notified only once.
     */
    private HashSet<OnInitCustomEmojiFinishCallBack> mInitCustomEmojiFinishedCallBack = new HashSet<OnInitCustomEmojiFinishCallBack>();
    /**
     * One-shot listeners for download completion; notifyCustomEmojiFileDownloadFinished empties
     * the list and sets it to null, and the next setPendingEmojiFileDownloadFinished creates it
     * again.
     */
    private List<OnInitCustomEmojiFinishCallBack> mPendingEmojiFileDownloadFinisheds = new ArrayList<OnInitCustomEmojiFinishCallBack>();
    /**
     * Status values: checkAndDownloadCustomEmoji sets LOADING, parsing the asset posts INITED, and
     * the file check or zip download ends in LOADED or LOAD_FAIL.
     */
    public final static int  STATUS_DEFAULT =0;
    public final static int  STATUS_LOADING =1;
    public final static int  STATUS_LOADED =2;
    public final static int  STATUS_LOAD_FAIL =3;
    public final static int  STATUS_INITED =4;

    /**
     * Key of the bundled pack; whether its zip is in the cache decides which path
     * checkAndDownloadCustomEmoji takes.
     */
    public final static String CHICKEN_PACKAG="chicken_emoji";
    private static final String CHICKEN_EMOJI_ZIP_URL = "http://update.example/mobile/android/share/custom_emoji.zip";
    private static final String STAT_EVENT_ID_EMOJI_ZIP = "DownloadEmojiZipFail";
    /**
     * Panel count of each pack in pack order; rebuilt on every getTotalEmojiPanelCount call and
     * null before the first one.
     */
    private ArrayList<Integer> mPackagePanelCount;
    /**
     * Created on first use by runDecodeTask; runs posted tasks one at a time on its own thread.
     */
    private Handler mDecodeBitmapHandler;
    private Handler mPreviewHandler;
    Handler mMainHandler  ;
    Context mContext ;
    /**
     * Set to LOADING on the caller's thread; every later change is made inside runnables posted to
     * the main thread.
     */
    int mStatus = STATUS_DEFAULT;
    /**
     * Cleared after a successful zip download, so a caller that wants progress for a later
     * download must set it again.
     */
    OnDownloadUpdateCallback mOnDownloadUpdateCallback = null;
    public final static String EMOJI_DIR = "emoji"+File.separator;

    private CustomEmojiManager() {
    }

    /**
     * Returns the shared manager, creating it on the first call. It cannot be used until init has
     * supplied a context.
     */
    public static CustomEmojiManager getInstance() {
        if (manager == null) {
            manager = new CustomEmojiManager();
        }
        return manager;
    }

    /**
     * Must be called before any method that touches preferences, handlers or files. The
     * application context is stored rather than the given one, so the long-lived singleton holds
     * no reference to a shorter-lived component.
     */
    public void init(Context c) {
        mContext = c.getApplicationContext();
        mMainHandler = new Handler(Looper.getMainLooper());
        mSharedPreferences = mContext.getSharedPreferences(PREFERENCE_CUSTOM_EMOJI, Context.MODE_PRIVATE);
        LevelLogUtil.debug(TAG, "CustomEmojiManager construct  ");
    }

    public boolean isOpenedTab() {
        // False until setOpenedTab has been called once; the flag is stored in the custom emoji
        // preferences file.
        return mSharedPreferences.getBoolean(SHARE_KEY_IS_OPENED, false);
    }

    public boolean setOpenedTab() {
        // commit writes synchronously and returns whether the write succeeded.
        return mSharedPreferences.edit().putBoolean(SHARE_KEY_IS_OPENED, true).commit();
    }

    /**
     * Builds mPackageItemsMap, mPackageNumMap and mEmojiKeyValues from mCustomEmojiPacks, so it
     * must run after the JSON has been parsed into that list. A pack whose item list is null or
     * empty is skipped and gets no count and no name list.
     */
    private void initResourceV2() { // must first decode json
        if (mCustomEmojiPacks == null || mCustomEmojiPacks.isEmpty()) {
            return;
        }
        LevelLogUtil.debug(TAG, "initResourceV2");
        Iterator<CustomEmoji> it = mCustomEmojiPacks.iterator();
        while (it.hasNext()) {
            CustomEmoji data  = it.next();
            ArrayList<CustomEmojiItem> items = data.getItems();
            if (items != null && !items.isEmpty()) {
                int size = items.size();
                ArrayList<String> tmplist = new ArrayList<String>();
                for(int i = 0; i < size; i++) {
                    tmplist.add(items.get(i).getName());
                    mEmojiKeyValues.put( items.get(i).getName(), items.get(i).getDescription());
                }
                mPackageNumMap.put(data.getPackKey(), tmplist.size());
                mPackageItemsMap.put(data.getPackKey(), tmplist);
            }
        }
    }
    
    public int getStatus() {
        return mStatus;
    }
    
    /**
     * Ceiling division by 8: for 17 items, 17/8 is 2 with remainder 1, so 3 pages; 16 items gives
     * exactly 2. The name must already be in mPackageNumMap, because the looked-up count is
     * unboxed into an int.
     */
    public int getPanelCountByPackageName(String name){
        int num = mPackageNumMap.get(name);
        if(num%PER_PANEL_EMOJI_COUNT != 0){
            return (num/PER_PANEL_EMOJI_COUNT + 1);
        }else{
            return (num/PER_PANEL_EMOJI_COUNT) ;
        }
    }
    
    /**
     * The key "emoji" goes to EmojiManager with the position unchanged. For custom packs the
     * position is a global panel index, which translatePos turns into a page within the pack.
     * Example: a pack whose first page is global index 3, with 17 items, at position 5 becomes
     * page 2 and returns subList(16, 17), a view of the stored name list.
     */
    public List<String> getPackageItemsByName(String name ,int postion){
        
        if("emoji".equals(name)){
            return EmojiManager.getInstance(mContext).getPanelIndexItems(postion);
        }

        ArrayList<String> items = mPackageItemsMap.get(name);
        postion = translatePos(name,postion);
        return items.subList(postion*PER_PANEL_EMOJI_COUNT,Math.min((postion+1)*PER_PANEL_EMOJI_COUNT,items.size()));
    }
    
    public int getFirstPanelIndexFromKey(String key){
        // Returns 0 for an empty or unknown key, the same value a pack starting at the first panel
        // returns.
        return !TextUtils.isEmpty(key) && mKeyToFirstPanelIndexMap.containsKey(key) ?
                mKeyToFirstPanelIndexMap.get(key) : 0;
    }
    
    /**
     * Position of the pack in mCustomEmojiPacks; returns 0 when the key is empty or not found, the
     * same as for the first pack.
     */
    public int getCutosmEmojiIndexInAll(String key ){
        int index =0;
        if(mCustomEmojiPacks != null && !TextUtils.isEmpty(key) ){
            for(int i = 0 ; i < mCustomEmojiPacks.size() ;i++ ){
                if(key.equals(mCustomEmojiPacks.get(i).getPackKey())){
                    index = i;
                    break;
                }
            }
        }
        
        return index;
    }
    
    public ArrayList<CustomEmoji> getCustomEmojiPacks(){
        // Returns the manager's own list, so changes by the caller change the manager's packs.
        return mCustomEmojiPacks;
    }
    
    public String getEmojiKeyFromPagerIndex(int position){
        // Null for any index that getTotalEmojiPanelCount has not assigned to a pack.
        return mPanelNumToEmojiKeyMap.get(position);
    }
    
    /**
     * Starts a dedicated "decode" HandlerThread on the first call; later tasks queue on it and run
     * in the order they were posted.
     */
    public void runDecodeTask(Runnable r){
        if(mDecodeBitmapHandler == null){
            HandlerThread t = new HandlerThread("decode");
            t.start(); 
            mDecodeBitmapHandler = new Handler(t.getLooper());
        }
        mDecodeBitmapHandler.post(r);
    }
    /**
     * Uses a separate "preview" thread, so cancelPreview can drop pending preview tasks without
     * touching queued decode tasks.
     */
    public void runPreTask(Runnable r){
        if(mPreviewHandler == null){
            HandlerThread t = new HandlerThread("preview");
            t.start(); 
            mPreviewHandler = new Handler(t.getLooper());
        }
        mPreviewHandler.post(r);
    }
    
    /**
     * Walks the packs in order and gives their pages consecutive global indexes. Example: pack A
     * with 17 items and pack B with 8 items; A gets first index 0 and panels 0 to 2, B gets first
     * index 3 and panel 3; the method returns 4 and mPackagePanelCount becomes [3, 1]. Every pack
     * key must be in mPackageNumMap. The two index maps are only added to here, never cleared.
     */
    public int getTotalEmojiPanelCount(){
        int count = 0;
        if(mCustomEmojiPacks != null ){
            mPackagePanelCount = new ArrayList<Integer>();
            String key ;
            int num ;
            for(CustomEmoji emoji : mCustomEmojiPacks){
                key = emoji.getPackKey();
                mKeyToFirstPanelIndexMap.put(key, count);
                num = mPackageNumMap.get(key);
                // Both branches compute the same ceiling division as getPanelCountByPackageName
                // and differ only in the extra page for a remainder.
                if(num % PER_PANEL_EMOJI_COUNT != 0){
                    int panelCount = (num / PER_PANEL_EMOJI_COUNT)+1;
                    for(int i = 0 ; i < panelCount ;i++){
                        mPanelNumToEmojiKeyMap.put( count + i,key);
                    }
                    count += panelCount;
                    mPackagePanelCount.add(panelCount);
                }else{
                    int panelCount = num / PER_PANEL_EMOJI_COUNT;
                    for(int i = 0 ; i < panelCount ;i++){
                        mPanelNumToEmojiKeyMap.put( count + i,key);
                    }
                    count += panelCount;
                    mPackagePanelCount.add(panelCount);
                }
            }
        }
        
        return count;
    }
    public ArrayList<Integer> getPackagesCount(){
        // Null until getTotalEmojiPanelCount has run at least once.
        return mPackagePanelCount;
    }
    
    public String getDescriptBykey(String key){
        // Returns the "cn" description stored by initResourceV2, or null for a name it never saw.
        return mEmojiKeyValues.get(key);
    }
    
    
    public AnimatedImageSpan cloneAnimateImageSpan(String emojiname,String packname,
            EmojiManager.OnEmojiDownLoadCallBack callback){
        // Returns null if init has not run; otherwise EmojiManager builds the span for the emoji
        // name within the given pack.
        return mContext == null ? null :
            EmojiManager.getInstance(mContext).cloneAnimatedImageSpanByKey(emojiname, packname, callback);
    }
    
    public void cancelPreview(){
        if(mPreviewHandler != null){
            // Removes every pending preview runnable and message; a task that is already running
            // is not stopped.
            mPreviewHandler.removeCallbacksAndMessages(null);
        }
    }
    
    public void checkAndDownloadCustomEmoji(){
        // LOADING is set on the calling thread before the background work starts; every later
        // status change is posted to the main thread.
        mStatus = STATUS_LOADING;
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                LevelLogUtil.debug(TAG,"checkAndDownloadCustomEmoji inited ?");
                // A cached bundled zip means a download has already happened, so only the
                // extracted GIFs need checking.
                if(checkCustomEmojiZipExists(mContext)){
                    LevelLogUtil.debug(TAG,"checkAndDownloadCustomEmoji emoji zip exist true");
                    initChickenEmojiJson();
                    // Passes cache/emoji, creating it if missing; checkEmojiFileEntriely returns
                    // false when any item GIF of any pack is absent.
                    boolean result = checkEmojiFileEntriely(mCustomEmojiPacks,checkAndCreateDir(getCachDir(EMOJI_DIR, mContext).getAbsolutePath()));
                    LevelLogUtil.debug(TAG,"checkEmojiFileEntriely done result "+result);
                    if(result){
                        mMainHandler.post(new Runnable() {
                            
                            @Override
                            public void run() {
                                mStatus = STATUS_LOADED;
                                notifyCustomEmojiFileDownloadFinished();
                            }
                        });
                    }else{
                        // Files are missing, so each pack whose "active" value is 1 goes through
                        // the download path again. Keys already downloading are skipped, and
                        // DownEmojiTask unzips the cached zip before it tries the network.
                        LevelLogUtil.debug(TAG, "emoji gif file not entriely,it will download emoji zip packey");
                        for(CustomEmoji emoji : mCustomEmojiPacks){
                            int active = emoji.getActive();
                            if(active == 1){
                                beginDownloadEmojiZip(emoji.getPackKey(), emoji.getPackUrl());
                            }
                        }
                    }
                }else{
                    // With no cached zip, the asset is parsed first so the pack list and maps
                    // exist, and then the bundled pack is downloaded from the fixed URL.
                    initChickenEmojiJson();
                    beginDownloadEmojiZip(CHICKEN_PACKAG, CHICKEN_EMOJI_ZIP_URL);
                }
            }
        }); 
    }
    
    /**
     * Parses the asset only while the pack list is empty, so repeated calls reuse the first
     * result. The INITED post and any later LOADED post from the same flow go to the same
     * main-thread handler in order, so INITED is applied first.
     */
    final void initChickenEmojiJson(){
        if(mCustomEmojiPacks.isEmpty()){
            // readChickenEmojiStringFromAsset returns null when the asset cannot be read;
            // parseCustomEmoji then returns null, and the list stays empty.
            ArrayList<CustomEmoji> list = parseCustomEmoji(readChickenEmojiStringFromAsset(mContext));
            LevelLogUtil.debug(TAG,"initChickenEmojiJson parse result "+(list == null ? -1:list.size()));
            if(list != null && !list.isEmpty()){
                mCustomEmojiPacks.clear();
                mCustomEmojiPacks.addAll(list);
                initResourceV2();
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mStatus = STATUS_INITED;
                    }
                });
            }
        }
    }
    
    private static boolean checkEmojiZipExist(String key,Context c) {
        // Checks for cache/emoji/<key>.zip; getCachDir creates the emoji directory as a side
        // effect.
        File f = new File( getCachDir(EMOJI_DIR,c),key+".zip");
        return f!=null && f.exists();
     }
    
    public boolean isLoading(String name){
        // True only while a download for this key is running; keys never downloaded return false.
        return  mPackageZipState.containsKey(name ) && mPackageZipState.get(name);
    }
    /**
     * Register call back which notify init data finished.
     * 
     * @param callback: caller of init.
     */
    public void registerInitCustomEmojiFinishedCallBack(OnInitCustomEmojiFinishCallBack callback) {
        // Locks the same set that the notify methods iterate under, so adding a callback cannot
        // overlap a notification.
        synchronized (mInitCustomEmojiFinishedCallBack){
            if (!mInitCustomEmojiFinishedCallBack.contains(callback)) {
                mInitCustomEmojiFinishedCallBack.add(callback);
            }
        }
    }

    /**
     * Unregister call back which notify init data finished.
     * 
     * @param callback: caller of init.
     */
    public void unregisterInitCustomEmojiFinishedCallBack(OnInitCustomEmojiFinishCallBack callback) {
        synchronized (mInitCustomEmojiFinishedCallBack){
            mInitCustomEmojiFinishedCallBack.remove(callback);
        }
    }
    
    /**
     * Set the callbakc which will be called when all emoji file downloaded
     */
    public void setPendingEmojiFileDownloadFinished(OnInitCustomEmojiFinishCallBack listener){
        // The list is created again here because notifyCustomEmojiFileDownloadFinished sets it to
        // null after firing its listeners once.
        if(mPendingEmojiFileDownloadFinisheds == null){
            mPendingEmojiFileDownloadFinisheds = new ArrayList<OnInitCustomEmojiFinishCallBack>();
        }
        synchronized (mPendingEmojiFileDownloadFinisheds) {
            mPendingEmojiFileDownloadFinisheds.add(listener);
        }
    }
    
    
    public void setOnDownloadUpdateCallback(OnDownloadUpdateCallback l){
        // Holds a single listener; each call replaces the previous one, and null removes it.
        mOnDownloadUpdateCallback = l;
    }
    /**
     * Notify all registered callbacks that init finished
     */
    private void notifyInitEmojiFinished() {
        LevelLogUtil.debug(TAG, "notifyInitEmojiFinished ");
        synchronized (mInitCustomEmojiFinishedCallBack) {
            for (OnInitCustomEmojiFinishCallBack callback : mInitCustomEmojiFinishedCallBack) {
                // Passes the manager's own pack list to each callback.
                callback.onInitCustomEmojiFinish(mCustomEmojiPacks);
            }
        }
    }
    
    /**
     * ret is the DownEmojiTask result code; a failed download reports DOWNFILE_FAIL (-1).
     */
    final void notifyFail(int ret) {
        synchronized (mInitCustomEmojiFinishedCallBack) {
            for (OnInitCustomEmojiFinishCallBack callback : mInitCustomEmojiFinishedCallBack) {
                callback.onFail(ret);
            }
        }
    }
    
    /**
     * Registered callbacks stay registered after this; pending listeners fire once and are then
     * discarded.
     */
    final void notifyCustomEmojiFileDownloadFinished() {
        synchronized (mInitCustomEmojiFinishedCallBack) {
            for (OnInitCustomEmojiFinishCallBack callback : mInitCustomEmojiFinishedCallBack) {
                callback.onCustomEmojiAllFileDownloadFinish();
            }
        }
        
        if(mPendingEmojiFileDownloadFinisheds!=null){
            synchronized (mPendingEmojiFileDownloadFinisheds) {
                for (OnInitCustomEmojiFinishCallBack callback : mPendingEmojiFileDownloadFinisheds) {
                    callback.onCustomEmojiAllFileDownloadFinish();
                }
                mPendingEmojiFileDownloadFinisheds.clear();
                // Setting the field to null makes the next setPendingEmojiFileDownloadFinished
                // call start a fresh list.
                mPendingEmojiFileDownloadFinisheds = null;
            }
        }
    }
    
    /**
     * Turns a global panel index into a page within the pack: with first index 3, position 5
     * becomes 2. A key without a first-index entry returns the position unchanged.
     */
    private int translatePos(String key,int postion){
        if(mKeyToFirstPanelIndexMap.containsKey(key)){
            return postion - mKeyToFirstPanelIndexMap.get(key);
        }
        return postion;
    }

    public interface OnInitCustomEmojiFinishCallBack {
        public void onInitCustomEmojiFinish(ArrayList<CustomEmoji> packages);
        public void onCustomEmojiAllFileDownloadFinish();
        public void onFail(int res);
    }
    
    public interface OnDownloadUpdateCallback{
        public void onDownloadProgress(int progress);
    }

    public interface OnEmojiDownLoadCallBack {
        public void onEmojiDownLoaded(int result);
        /**
         * Receives the percentage computed in DownEmojiTask.writeToDirfromInput.
         */
        public void onProgressUpdate(int progress);
    }
    
    public interface OnBitmapDecodeListener{
        public void onDecodeBitmapFinish(List<String> list,int postion,String key);
    }
    
    /**
     * files is the cache/emoji directory. Returns false for an empty pack list or a missing
     * directory, and true only if every pack passes checkCustomEmojiEntriely.
     */
    final boolean checkEmojiFileEntriely(ArrayList<CustomEmoji> customEmojiPacks,File files){
       if(customEmojiPacks == null || customEmojiPacks.isEmpty() || files == null ||!files.exists()){
           return false;
       }
       LevelLogUtil.debug(TAG, "checkEmojiFileEntriely");
       Iterator<CustomEmoji> it = customEmojiPacks.iterator();
       while(it.hasNext()){
           if(!checkCustomEmojiEntriely(it.next())){
               return false;
           }
       }
       return true;
    }
    
    /**
     * Expects cache/emoji/<packKey>/<name>.gif for every item. Returns false for a null pack or a
     * pack without items, and creates the pack directory as a side effect of the check.
     */
    private  boolean checkCustomEmojiEntriely(CustomEmoji data){
        boolean result = false;
        if(data != null){
            String key = data.getPackKey();
            ArrayList<CustomEmojiItem> items = data.getItems();
            if(items != null && !items.isEmpty()){
                File file = checkAndCreateDir(getCachDir(EMOJI_DIR, mContext).getAbsolutePath() +File.separator +key);
                Iterator<CustomEmojiItem> it = items.iterator();
                while(it.hasNext()){
                    if(!new File(file.getAbsolutePath(),it.next().getName()+".gif").exists()){
                        return false;
                    }
                }
                result = true;
            }
        }
        return result;
    }
    
    static boolean checkCustomEmojiZipExists(Context c){
        // Only the bundled pack's zip is checked; other packs' zips do not affect the result.
        return checkEmojiZipExist(CHICKEN_PACKAG,c);
        
    }
    /**
     * Returns null for an empty path. The result of mkdirs is not checked, so the returned File
     * may still not exist.
     */
    static File checkAndCreateDir(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }

        File f = new File(path);
        if (!f.exists()) {
            f.mkdirs();
        }

        return f;
    }
    
    /**
     * Returns <cacheDir>/<name> and creates only that last directory level; returns null when the
     * context is null.
     */
    public static File getCachDir(String name ,Context c){
        if (c == null) {
            return null;
        }

        File dir = new File(c.getCacheDir(), name);
        if (dir != null && !dir.exists()) {
            dir.mkdir();
        }

        return dir;
    }
    
    /**
     * Joins the asset's lines with no separator, which leaves JSON valid; returns null when the
     * context is null or reading fails.
     */
    private static String readChickenEmojiStringFromAsset(Context c){
        if(c != null){
            try {
                InputStream inputStream = c.getAssets().open(CUSTOM_EMOJI_ASSET_FILE_NAME);
                BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream,"UTF-8"), 8);
                StringBuilder sb = new StringBuilder();
                String line = null;
                while ((line = reader.readLine()) != null) {
                    sb.append(line);
                }
                
                inputStream.close();
                reader.close();
                LevelLogUtil.debug(TAG,"readFileToString ret sb.lenght = "+sb.length());
                return sb.toString();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        
       return null;
    }

    
    /**
     * Returns null for a missing, empty or unreadable file. An empty file is deleted and the
     * stored ETag is cleared along with it; a file that fails to read is deleted.
     */
    private static String readFileToString(File file, Context c) {
        String ret = null;
        if (file != null && file.exists()) {
            LevelLogUtil.debug(TAG,"readFileToString file.length = "+file.length() );
            if (file.length() <= 0) {
                file.delete();
                c.getSharedPreferences(PREFERENCE_CUSTOM_EMOJI, Context.MODE_PRIVATE).edit()
                        .putString(PREFERENCE_CUSTOM_EMOJI_ETAG, null).commit();
            } else {
                try {
                    FileInputStream inputStream = new FileInputStream(file);
                    // On API level 10 and lower, the first three bytes are read, the stream is
                    // reopened, and the byte order mark is skipped if present; newer versions read
                    // the stream as is.
                    if (android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.GINGERBREAD_MR1) {
                        // 2.3的UTF-8 with BOM
                        boolean hasHeader = false;
                        byte[] header = new byte[3];
                        // read may fill fewer than 3 bytes; the rest of the array stays zero and
                        // cannot match, so a short file is never treated as having the mark.
                        if (inputStream.read(header) != -1) {
                            hasHeader = isUTF8Header(header);
                        }
                        inputStream.close();
                        inputStream = new FileInputStream(file);
                        inputStream.skip(hasHeader ? 3 : 0);
                    }
                    BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream,"UTF-8"), 8);
                    StringBuilder sb = new StringBuilder();
                    String line = null;
                    while ((line = reader.readLine()) != null) {
                        sb.append(line);
                    }
                    
                    inputStream.close();
                    reader.close();
                    LevelLogUtil.debug(TAG,"readFileToString ret sb.lenght = "+sb.length());
                    return sb.toString();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    file.delete();
                } catch (IOException e) {
                    e.printStackTrace();
                    file.delete();
                }
            }
        }
        return ret;
    }

    /**
     * Matches the three-byte UTF-8 byte order mark given in the inline hex comments; signed bytes
     * are used because Java bytes above 0x7F are negative.
     */
    private static boolean isUTF8Header(byte[] header) {
        if (header == null || header.length != 3) {
            return false;
        }
        byte EF = -17;// 0xEF;
        byte BB = -69;// 0xBB;
        byte BF = -65;// 0xBF;
        return (header[0] == EF && header[1] == BB && header[2] == BF);
    }
    
    /**
     * Expects {"packs": [...]} where each pack has pack_key, count, active,
     * thumbnail_url_selected, thumbnail_url_unselect, pack_url and items, and each item has name
     * and a description object with cn and en. Absent fields become empty strings or 0 through the
     * opt getters. Returns null for empty input; a JSONException returns the packs parsed before
     * the error.
     */
    private  static ArrayList<CustomEmoji> parseCustomEmoji(String json){
        if(!TextUtils.isEmpty(json)){
            LevelLogUtil.debug(TAG, "parseCustomEmoji");
            ArrayList<CustomEmoji> customEmojis  = new ArrayList<CustomEmoji>();
            try {
                JSONObject obj = new JSONObject(json);
                JSONArray packs = obj.optJSONArray("packs");
                if(packs != null && packs.length() != 0 ){
                    int num = packs.length();
                    for( int i = 0 ;i < num ;i++){
                        CustomEmoji emoji = new CustomEmoji();
                        JSONObject subObj = packs.optJSONObject(i);
                        if(subObj!= null){
                            String key = subObj.optString("pack_key");
                            emoji.setPackKey(key);
                            // The JSON count is stored as given; panel counts come from the parsed
                            // items list, not from this value.
                            int count = subObj.optInt("count");
                            emoji.setCount(count);
                            int active = subObj.optInt("active");
                            emoji.setActive(active);
                            String url = subObj.optString("thumbnail_url_selected");
                            emoji.setThumbnailUrlSelected(url);
                            url = subObj.optString("thumbnail_url_unselect");
                            emoji.setThumbnailUrlUnselect(url);
                            url = subObj.optString("pack_url");
                            emoji.setPackUrl(url);
                            JSONArray items = subObj.optJSONArray("items");
                            // A pack with a missing or empty items array is left out of the result
                            // completely.
                            if( items != null && items.length() != 0 ){
                                ArrayList<CustomEmojiItem> itemArray = new ArrayList<CustomEmojiItem>();
                                int length = items.length();
                                for( int j = 0 ;j < length ; j++) {
                                    JSONObject jsonObj = items.optJSONObject(j);
                                    CustomEmojiItem item = new CustomEmojiItem();
                                    String name = jsonObj.optString("name");
                                    item.setName(name);
                                    JSONObject descriptions = jsonObj.optJSONObject("description");
                                    // An item without a description object is dropped, so a pack
                                    // can end up with fewer items than its JSON array, or none.
                                    if(descriptions != null ){
                                        item.setDescription(descriptions.optString("cn"));
                                        item.setDescriptionEn(descriptions.optString("en"));
                                        itemArray.add(item);
                                    }
                                }
                                emoji.setItems(itemArray);
                                customEmojis.add(emoji);
                            }
                            
                        }
                    }
                }
            } catch (JSONException e) {
                 e.printStackTrace();
            }
            return customEmojis;
        }
        LevelLogUtil.debug(TAG, "parseCustomEmoji input txt isEmpty");
        return null;
    }

    /**
     * Allows one download per key at a time: the flag is set before the task is queued, and the
     * callback clears it. The callbacks run on the executor thread, so status changes and
     * notifications are posted to the main thread.
     */
    final void beginDownloadEmojiZip(final String key, String url) {
        if (isLoading(key)) {
            return;
        }
        mPackageZipState.put(key, true);
        LevelLogUtil.debug(TAG, "beginDownloadEmojiZip  key = " + key + "  url= " + url);
        TaskExecutor.getInstance().execute(new DownEmojiTask(mContext, DownEmojiTask.TYPE_ZIP, url, key,
                new OnEmojiDownLoadCallBack() {
                    @Override
                    public void onEmojiDownLoaded(final int ret) {
                        // Cleared before the outcome is posted, so a retry for the same key can
                        // start at once.
                        mPackageZipState.put(key, false);
                        LevelLogUtil.debug(TAG, "onEmojiDownLoaded  ret = " + ret);
                        if (ret == DownEmojiTask.DOWNFILE_SUCCESS) {
                            // The progress listener is dropped after success, so it will not
                            // receive updates from a later download.
                            mOnDownloadUpdateCallback = null;
                            mMainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    mStatus = STATUS_LOADED;
                                    notifyCustomEmojiFileDownloadFinished();
                                }
                            });
                        } else {
                            mMainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    mStatus = STATUS_LOAD_FAIL;
                                    notifyFail(ret);
                                }
                            });
                        }
                    }

                    @Override
                    public void onProgressUpdate(final int progress) {
                        LevelLogUtil.debug(TAG, "onProgressUpdate progress = " + progress);
                        // Checked again inside the posted runnable because the listener can be
                        // cleared or replaced before the runnable runs.
                        if (mOnDownloadUpdateCallback != null) {
                            mMainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (mOnDownloadUpdateCallback != null) {
                                        mOnDownloadUpdateCallback.onDownloadProgress(progress);
                                    }
                                }
                            });
                        }
                    }
                }));
    }
    
    /**
     * Fields are written and read back in the same order: name, description, English description.
     */
    public static class CustomEmojiItem implements Parcelable {
        private String mName;
        private String mDescription;
        private String mDescriptionEn;
        public String getName() {
            return mName;
        }
        public void setName(String name) {
            this.mName = name;
        }
        public String getDescription() {
            return mDescription;
        }
        public void setDescription(String description) {
            this.mDescription = description;
        }
        public String getDescriptionEn(){
            return mDescriptionEn ;
        }
        public void setDescriptionEn(String descriptionEn ){
            this.mDescriptionEn=descriptionEn;
        }
        public CustomEmojiItem(){
            
        }
        public CustomEmojiItem(Parcel in){
            mName = in.readString();
            mDescription = in.readString();
            mDescriptionEn =in.readString();
        }
        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(mName);
            dest.writeString(mDescription);
            dest.writeString(mDescriptionEn);
        }
        /**
         * A raw Creator, so createFromParcel and newArray are typed as Object rather than
         * CustomEmojiItem.
         */
        public static final Creator CREATOR = new Creator() {
            @Override
            public Object createFromParcel(Parcel in) {
                return new CustomEmojiItem(in);
            }

            @Override
            public Object[] newArray(int size) {
                return new Object[size];
            }
        };
    }
    
    /**
     * Parcelling carries only the six scalar fields; the item list is not written, so a pack
     * rebuilt from a parcel has null items.
     */
    public static class CustomEmoji implements Parcelable {
        private int mCount;
        private int mActive;
        private String mPackKey;
        private String mPackUrl;
        private String mThumbnailUrlSelected;
        private String mThumbnailUrlUnselect;
        private ArrayList<CustomEmojiItem> mItems;
        public ArrayList<CustomEmojiItem> getItems() {
            return mItems;
        }
        public void setItems(ArrayList<CustomEmojiItem> items) {
            this.mItems = items;
        }
        public String getPackKey() {
            return mPackKey;
        }
        public void setPackKey(String packKey) {
            this.mPackKey = packKey;
        }
        public int getCount() {
            return mCount;
        }
        public void setCount(int count) {
            this.mCount = count;
        }
        public int getActive() {
            return mActive;
        }
        public void setActive(int active) {
            this.mActive = active;
        }
        public String getPackUrl() {
            return mPackUrl;
        }
        public void setPackUrl(String packUrl) {
            this.mPackUrl = packUrl;
        }
        public String getThumbnailUrlSelected() {
            return mThumbnailUrlSelected;
        }
        public void setThumbnailUrlSelected(String thumbnailUrlPressed) {
            this.mThumbnailUrlSelected = thumbnailUrlPressed;
        }
        public String getThumbnailUrlUnselect() {
            return mThumbnailUrlUnselect;
        }
        public void setThumbnailUrlUnselect(String thumbnailUrlUnpressed) {
            this.mThumbnailUrlUnselect = thumbnailUrlUnpressed;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(mCount);
            dest.writeInt(mActive);
            dest.writeString(mPackKey);
            dest.writeString(mPackUrl);
            dest.writeString(mThumbnailUrlSelected);
            dest.writeString(mThumbnailUrlUnselect);
        }
        public CustomEmoji(){
            
        }
        public CustomEmoji(Parcel in){
            mCount = in.readInt();
            mActive=in.readInt();
            mPackKey=in.readString();
            mPackUrl=in.readString();
            mThumbnailUrlSelected=in.readString();
            mThumbnailUrlUnselect=in.readString();

        }
        public static final Creator<CustomEmoji> CREATOR = new Creator<CustomEmoji>() {
            @Override
            public CustomEmojiManager.CustomEmoji createFromParcel(Parcel in) {
                return new CustomEmoji(in);
            }

            @Override
            public CustomEmojiManager.CustomEmoji[] newArray(int size) {
                return new CustomEmoji[size];
            }
        };
    }

    /**
     * Runs on the task executor. Only TYPE_ZIP does any work; any other type returns without
     * calling the callback.
     */
    private static class DownEmojiTask implements Runnable {
        public static final int TYPE_ZIP = 1;
        public static final int TYPE_CUSTOM_EMOJI_SRC = 2;
        /**
         * Result codes passed to the callback; DOWNFILE_EXISTS comes only from downFile and is
         * treated as success by downloadEmojiZip.
         */
        public static final int DOWNFILE_SUCCESS = 0;
        public static final int DOWNFILE_EXISTS = 1;
        public static final int DOWNFILE_FAIL = -1;
        private int mType = 0;
        private String mUrl = null;
        private Context mContext = null;
        private OnEmojiDownLoadCallBack mCallBack = null;
        /**
         * Holds the pack key; the zip is stored as <key>.zip in the emoji cache directory.
         */
        private String mFileName = null;

        public DownEmojiTask(Context c, int type, String url, String key, OnEmojiDownLoadCallBack callback) {
            mCallBack = callback;
            mType = type;
            mContext = c;
            mUrl = url;
            mFileName = key;
        }

        @Override
        public void run() {
            switch (mType) {
                case TYPE_ZIP:
                    // Without a context no paths can be built, so the task fails straight away.
                    if (mContext == null) {
                        if (mCallBack != null) {
                            mCallBack.onEmojiDownLoaded(DOWNFILE_FAIL);
                        }
                    } else {
                        downloadEmojiZipIfNeed(mFileName);
                    }
                    break;

                default:
                    break;
            }
        }

        /**
         * Reuses a cached zip first. If it fails to unzip, the zip is deleted so downFile does not
         * see it and return DOWNFILE_EXISTS, and a fresh download follows.
         */
        private void downloadEmojiZipIfNeed(String key) {
            if (checkEmojiZipExist(key,mContext)) {
               File zip = new File(getCachDir(EMOJI_DIR,mContext), key+".zip");
               if (!unzip(zip, getCachDir(EMOJI_DIR,mContext))) {
                   zip.delete();
                   downloadEmojiZip(key);
               } else if (mCallBack != null) {
                   mCallBack.onEmojiDownLoaded(DOWNFILE_SUCCESS);
               }
           } else {
                   downloadEmojiZip(key);
            }
        }

        /**
         * Any result other than DOWNFILE_FAIL, including DOWNFILE_EXISTS, moves on to unzipping;
         * the callback reports success only if unzip returns true.
         */
        private void downloadEmojiZip(String key) {
            int result = downFile(mUrl, getCachDir(EMOJI_DIR,mContext)
                    .getAbsolutePath(), key);
           if (result != DOWNFILE_FAIL) {
               boolean ret = unzip(new File(getCachDir(EMOJI_DIR,mContext),key+".zip"),
                       getCachDir(EMOJI_DIR,mContext));
               if (mCallBack != null) {
                   mCallBack.onEmojiDownLoaded(ret ? DOWNFILE_SUCCESS : DOWNFILE_FAIL);
               }
            } else if (mCallBack != null) {
               mCallBack.onEmojiDownLoaded(DOWNFILE_FAIL);
            }
        }

        @SuppressWarnings("unused")
        private void printSubFile(File destDir) {
            if (destDir != null && destDir.exists()) {
                File[] subFiles = destDir.listFiles();
                for (File f : subFiles) {
                    if (f.isDirectory()) {
                        printSubFile(f);
                    } else {
                        LevelLogUtil.debug(TAG,
                                "PrintSubFile path" + f.getAbsolutePath() + "  f.exist = " + f.exists());
                    }
                }
            }
        }

        /**
         * Sends a statistics event whose property holds the network state and the error message.
         */
        private void reportDownloadFail(long uid, final String eventId, String label) {
            Property property = new Property();
            property.putString(STAT_EVENT_ID_EMOJI_ZIP, appendStatLabel(label));
            HiidoSDK.getInstance().report(uid, eventId, null, property);
        }

        /**
         * Builds a label like "net:wifi,type:<subtype>,msg:<message>"; the network checks run in
         * order, so the first that matches decides the first part.
         */
        private String appendStatLabel(String msg) {
            StringBuilder sb = new StringBuilder("net:");
            if (!NetworkUtil.isNetworkConnected(mContext)) {
                sb.append("unaval");
            } else if (NetworkUtil.is2GNetwork(mContext)) {
                sb.append("2g");
            } else if (NetworkUtil.is3GNetwork(mContext)) {
                sb.append("3g");
            } else if (NetworkUtil.isWifiConnected(mContext)) {
                sb.append("wifi");
            } else {
                sb.append("unknow");
            }

            sb.append(",type:").append(NetworkUtil.getNetworkSubtype(mContext));
            sb.append(",msg:").append(msg);
            return sb.toString();
        }

        private String getLastEtag() {
            return mContext.getSharedPreferences(PREFERENCE_CUSTOM_EMOJI, Context.MODE_PRIVATE).getString(
                    PREFERENCE_CUSTOM_EMOJI_ETAG, null);
        }

        private void setEtagToSharePreferences(String eTag) {
            mContext.getSharedPreferences(PREFERENCE_CUSTOM_EMOJI, Context.MODE_PRIVATE).edit()
                    .putString(PREFERENCE_CUSTOM_EMOJI_ETAG, eTag).commit();
        }

        /**
         * Returns false for a missing zip or destination directory. Returns true when all entries
         * are walked without an IOException; readZipSubFile handles its own write errors, so a
         * single failed file does not change the result.
         */
        private boolean unzip(File packFile, File desinDecFile) {
            if (packFile == null || !packFile.exists() || desinDecFile == null || !desinDecFile.exists()
                    || !desinDecFile.isDirectory()) {
                return false;
            }

            ZipFile zipfile = null;
            boolean result = false;
            try {
                zipfile = new ZipFile(packFile.getAbsolutePath());
                Enumeration<?> files;
                files = zipfile.entries();
                if (files != null) {
                    ZipEntry entry;
                    while (files.hasMoreElements()) {
                        entry = (ZipEntry) files.nextElement();
                        // Runs before any file is created; an entry that resolves outside the
                        // destination throws IOException, which stops the whole extraction and
                        // makes unzip return false.
                        checkEntryInsideDir(entry, desinDecFile);
                        if (entry.isDirectory()) {
                            createDir(entry, desinDecFile);
                        } else {
                            InputStream inputStream = zipfile.getInputStream(entry);
                            if (inputStream != null) {
                                readZipSubFile(inputStream, entry, desinDecFile);
                            }
                        }
                    }
                }
                result = true;
            } catch (IOException e) {
                e.printStackTrace();
                result = false;
            } finally {
                if (zipfile != null) {
                    try {
                        zipfile.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            return result;
        }

        /**
         * Compares canonical paths. With destination /cache/emoji, entry "chicken_emoji/a.gif"
         * resolves to /cache/emoji/chicken_emoji/a.gif and passes, while "../x" resolves to
         * /cache/x and is rejected. The added separator also rejects a sibling such as
         * /cache/emoji2.
         */
        private void checkEntryInsideDir(ZipEntry entry, File desinDir) throws IOException {
            String base = desinDir.getCanonicalPath();
            String target = new File(desinDir, entry.getName()).getCanonicalPath();
            if (!target.equals(base) && !target.startsWith(base + File.separator)) {
                throw new IOException("zip entry outside destination: " + entry.getName());
            }
        }

        private void createDir(ZipEntry entry, File desinDir) {
            new File(desinDir, entry.getName()).mkdirs();
        }

        /**
         * Creates the parent directories, replaces an existing file, and copies in 1 KB chunks.
         * Errors are only printed, and the input stream is closed in every case.
         */
        private void readZipSubFile(InputStream inputStream, ZipEntry entry, File desinDir) {
            BufferedOutputStream bos = null;
            try {
                new File(desinDir, entry.getName()).getParentFile().mkdirs();
                File targetFile = new File(desinDir, entry.getName());
                if (targetFile.exists()) {
                    targetFile.delete();
                }
                targetFile.createNewFile();
                FileOutputStream fos = new FileOutputStream(targetFile);
                bos = new BufferedOutputStream(fos);

                byte data[] = new byte[1024];
                int count;
                while ((count = inputStream.read(data)) != -1) {
                    bos.write(data, 0, count);
                }

                bos.flush();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    // the output stream is null when the target file could not be opened
                    if (bos != null) {
                        bos.close();
                    }
                    inputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * Downloads to <key>_temp.zip and renames it only on success, so a partial download never
         * appears under the name that checkEmojiZipExist looks for. Returns DOWNFILE_EXISTS
         * without any network call when <key>.zip is already present.
         */
        private int downFile(String url, String destDir, String key) {
            int result = DOWNFILE_FAIL;
            File dir = checkAndCreateDir(destDir);
            if (dir != null) {
                File zipFile = new File(dir, key+".zip");
                File zipTempFile = new File(dir, key+"_temp"+".zip");
                if (zipFile == null || !zipFile.exists()) {
                    boolean downResult = false;
                    String url2down = url;
                    try {
                        downResult = download(url2down, zipTempFile, null, false);
                    } catch (IOException e) {

                        e.printStackTrace();

                        // The region code is reported as the uid; it stays 0 when the config
                        // service is not bound.
                        long uid = 0;
                        try {
                            uid = ConfigServiceProxy.getRegionCode();
                        } catch (YYServiceUnboundException e1) {
                            e1.printStackTrace();
                        }
                        reportDownloadFail(uid, STAT_EVENT_ID_EMOJI_ZIP, e.getMessage());
                    }

                    LevelLogUtil.debug(TAG, "download zip finished "+downResult);
                    // A failed or null-connection download removes the partial temp file, and the
                    // result stays DOWNFILE_FAIL.
                    if (!downResult) {
                        if (zipTempFile.exists()) {
                            zipTempFile.delete();
                        }
                    } else {
                        // The rename decides success; any temp file still left after it is
                        // deleted.
                        downResult = zipTempFile.renameTo(zipFile);
                        if (zipTempFile.exists()) {
                            zipTempFile.delete();
                        }

                        result = downResult ? DOWNFILE_SUCCESS : DOWNFILE_FAIL;
                    }
                } else {
                    result = DOWNFILE_EXISTS;
                }
            }
            return result;
        }

        /**
         * Returns false when the URL resolves to a non-200 response, because getInputStreamFormUrl
         * then returns null. Any IOException is rethrown with only its message, so downFile can
         * report it.
         */
        private boolean download(String dataUrl, File targetFile,
               Map<String, String> headers,boolean needParseETag) throws IOException {
            boolean ret = false;
            if (targetFile != null) {
                OutputStream outputStream = null;
                InputStream inputStream = null;
                HttpURLConnection conn;
                try {
                    conn = getInputStreamFormUrl(dataUrl, headers, needParseETag);
                    if(conn == null)return ret;
                    inputStream = conn.getInputStream();
                    if (inputStream != null) {
                        if (targetFile.exists()) {
                            targetFile.delete();
                        }
                        targetFile.createNewFile();
                        outputStream = new FileOutputStream(targetFile);
                        ret = writeToDirfromInput(outputStream, inputStream,
                                conn.getContentLength());
                        conn.disconnect();
                    }
                } catch(IOException e){
                        throw new IOException(e.getMessage());
                } finally {
                    if (inputStream != null) {
                        inputStream.close();
                    }

                    if (outputStream != null) {
                        outputStream.close();
                    }
                }
            }

            return ret;
        }

        @SuppressWarnings("unused")
        private File getEmojiFile(File destDir, String key) {
            if (destDir != null && destDir.exists()) {
                return new File(destDir, key);
            }
            return null;
        }

        /**
         * Reports loaded/size*100 after each chunk: 51200 of 102400 bytes gives 50. When the
         * server sends no length, size is -1 and the reported values are negative.
         */
        private boolean writeToDirfromInput(OutputStream outputStream, InputStream inputStream,
                int size) throws IOException {
            if (inputStream != null) {
                float loadSize = 0;
                byte data[] = new byte[1024];
                int count;
                while ((count = inputStream.read(data)) != -1) {
                    outputStream.write(data, 0, count);
                    loadSize += count;
                    LevelLogUtil.debug(TAG, " count is = " + size + "   loaded size = " + loadSize + "   lenght = "
                            + count);
                    if (mCallBack != null) {
                        mCallBack.onProgressUpdate((int) ((loadSize / size) * 100));
                    }
                }

                outputStream.flush();
                return true;
            } else {
                return false;
            }
        }

        /**
         * Sets the shared connect and read timeouts and the fixed "Kept-Alive" header, then adds
         * any caller headers.
         */
        private void setParam(HttpURLConnection conn, Map<String, String> headers) {
            conn.setConnectTimeout(Timeouts.CONNECT_TIMEOUT);
            conn.setReadTimeout(Timeouts.READ_TIMEOUT);
            conn.addRequestProperty("Kept-Alive", "No");
            if (headers != null) {
                for (Iterator<String> iter = headers.keySet().iterator(); iter.hasNext();) {
                    String key = iter.next();
                    String value = headers.get(key);
                    conn.addRequestProperty(key, value);
                }
            }
        }

        /**
         * Follows one redirect by hand. The first request does not follow redirects; on 302 it
         * reconnects to the Location header, or to the same URL when Location is empty, with
         * automatic redirects turned on. Returns null unless the final code is 200. The ETag is
         * read from the first response and saved only when needParseETag is true.
         */
        private HttpURLConnection getInputStreamFormUrl(String dataUrl,
                Map<String, String> headers, boolean needParseETag) throws MalformedURLException, IOException {

            URL url = null;
            try {
                url = new URL(dataUrl);
            } catch (MalformedURLException e1) {
               e1.printStackTrace();
               throw new MalformedURLException("new URL throw exception"); 
            }

            HttpURLConnection urlConn;
            try {
                urlConn = (HttpURLConnection) url.openConnection();
            } catch (IOException e1) {
                e1.printStackTrace();
                throw new IOException("url.openConnection() throw exception");
            }
          
            setParam(urlConn, headers);
            urlConn.setInstanceFollowRedirects(false);
            try {
                urlConn.connect();
            } catch (IOException e1) {
                e1.printStackTrace();
                throw new IOException(" urlConn.connect() throw Exception");
            }

            int resCode;
            try {
                resCode = urlConn.getResponseCode();
            } catch (IOException e) {
                e.printStackTrace();
                throw new IOException(" urlConn.getResponseCode(); throw Exception");
            }

            String url2down = urlConn.getHeaderField("Location");
            String eTag = urlConn.getHeaderField("ETag");
            LevelLogUtil.debug(TAG, "1337 getInputStreamFormUrl  resCode = " + resCode);
            if (resCode == 302) {
                LevelLogUtil.debug(TAG, "getInputStreamFormUrl  Etag = " + eTag + "  resCode = " + resCode
                        + "  url Location = " + url2down);
                urlConn.disconnect();
               

               
                try {
                    url = new URL(TextUtils.isEmpty(url2down) ? dataUrl : url2down);
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                   throw new MalformedURLException(" new URL(location)) throw Exception");
                }
                try {
                    urlConn = (HttpURLConnection) url.openConnection();
                } catch (IOException e) {
                    e.printStackTrace();
                    throw new IOException(" location url.openConnection() throw Exception");
                } 
                setParam(urlConn, headers);
                urlConn.setInstanceFollowRedirects(true);
            } 
            
            try {
                // For a non-302 first response this asks the same connection again, which returns
                // the code it already received.
                resCode =(urlConn.getResponseCode());
            } catch (IOException e) {
                e.printStackTrace();
                throw new IOException(" location urlConn.getResponseCode throw Exception");
            }
           
          
            LevelLogUtil.debug(TAG, "getInputStreamFormUrl  resCode = " + resCode);
            if (resCode != 200) {
                // A null connection tells download to return false without opening a stream.
                urlConn = null;
            } else if(needParseETag){
                setEtagToSharePreferences(eTag);
            }

            return urlConn;
        }
    }
    
}
