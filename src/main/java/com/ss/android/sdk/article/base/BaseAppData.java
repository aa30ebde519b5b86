/*
 * Keeps process-wide app state behind a static instance that setInstance must install before
 * getInstance works. Activity resume and pause callbacks track per-session and total stay time in
 * seconds and, on resume, may start a throttled NotifyTask whose result comes back as message
 * 10008 on the main-looper handler. Settings live in the "app_setting" preferences: onAppCreate
 * loads them through readPreferences, saveSettings writes them through writePreferences, and
 * applyServerConfig merges server config from a NotifyEvent, saving only on change. Cache size is
 * a computed value plus a shared extra counter, reported to listeners by notifyCacheSizeChanged.
 */
package com.ss.android.sdk.article.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.ColorFilter;
import android.graphics.ColorMatrixColorFilter;
import android.os.Looper;
import android.os.Message;
import android.webkit.WebView;

import com.ss.android.common.app.AppLifecycleListener;
import com.ss.android.common.applog.AppLogCallback;
import com.ss.android.common.util.ListenerList;
import com.ss.android.common.util.Logger;
import com.ss.android.common.util.MainHandler;
import com.ss.android.common.util.MessageCallback;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.common.util.NotifyIdStore;
import com.ss.android.common.util.ObjectUtils;
import com.ss.android.common.util.RebindSendCallback;
import com.ss.android.common.util.SharedPreferencesCompat;
import com.ss.android.common.util.StringUtils;
import com.ss.android.sdk.article.base.app.AppAdapter;
import com.ss.android.sdk.article.base.app.JsBridge;
import com.ss.android.sdk.article.base.download.AppUtil;
import com.ss.android.sdk.article.notify.NotifyEvent;
import com.ss.android.sdk.article.notify.NotifyTask;
import com.ss.android.sdk.common.AppEnvironment;
import com.ss.android.sdk.common.init.AppInitializer;
import com.ss.android.sdk.common.location.LocationHelper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONArray;
import org.json.JSONObject;

public class BaseAppData
  implements AppLifecycleListener, AppLogCallback, MessageCallback
{
  /**
   * Set only through setInstance, which rejects null and replaces any earlier value; getInstance
   * throws until it is set.
   */
  protected static BaseAppData instance;
  // Lowers the red, green and blue channels by 90
  protected static final ColorFilter darkColorFilter = new ColorMatrixColorFilter(new float[] { 1.0F, 0.0F, 0.0F, 0.0F, -90.0F, 0.0F, 1.0F, 0.0F, 0.0F, -90.0F, 0.0F, 0.0F, 1.0F, 0.0F, -90.0F, 0.0F, 0.0F, 0.0F, 1.0F, 0.0F });
  public static boolean globalSwitch = false;
  /**
   * Static, so shared by all instances; getCacheSize adds it to cacheSize, and CacheSizeThread
   * resets it to 0 after each fresh computation.
   */
  public static final AtomicLong extraCacheSize = new AtomicLong();
  /**
   * Guards the version comparison and update in notifyCacheSizeChanged.
   */
  private final Object cacheLock = new Object();
  protected final AppEnvironment appEnvironment;
  protected final Context context;
  /**
   * Weak, so it does not keep the activity alive; onActivityPaused clears it on every pause, so a
   * live referent means an activity resumed and has not yet paused.
   */
  protected WeakReference resumedActivityRef;
  /**
   * Built on the main looper with this object as its MessageCallback; flushData posts 102 to it
   * and each NotifyTask is handed it.
   */
  protected MainHandler handler = new MainHandler(Looper.getMainLooper(), this);
  private final ListenerList cacheSizeListeners = new ListenerList();
  private final ListenerList flushListeners = new ListenerList();
  /**
   * Both in seconds; onActivityPaused adds each stay to both, and onActivityResumed zeroes only
   * the session total after a long gap.
   */
  protected long totalStayTime = 0L;
  protected long sessionStayTime = 0L;
  /**
   * Wall-clock milliseconds; pauseTime starts at 0, so the first resume always counts as a new
   * session.
   */
  protected volatile long resumeTime = 0L;
  protected volatile long pauseTime = 0L;
  protected boolean installed = false;
  /**
   * Set when a notify result is handled; maybeRefreshLocation waits an hour after it before
   * requesting again.
   */
  protected long lastNotifyTime = 0L;
  /**
   * Set on every request attempt that passes the throttle, even when no network is available.
   */
  protected long lastNotifyRequestTime = 0L;
  protected boolean notifyLoading = false;
  protected boolean initialized = false;
  protected boolean settingsDirty = false;
  /**
   * JSON text of the intercept list as persisted; interceptUrls holds the parsed entries and is
   * rebuilt whenever this text changes.
   */
  protected String interceptUrlsJson = "";
  protected List interceptUrls = new ArrayList();
  private WeakReference articleActionsRef;
  /**
   * Persisted JSON text behind downloadWhiteList, kept in step the same way as interceptUrlsJson.
   */
  protected String downloadWhiteListJson = "";
  protected List downloadWhiteList = new ArrayList();
  protected boolean notifyEnabled = true;
  /**
   * Serialized into and restored from the notify_message_ids preference; addNotifyMessage adds to
   * it.
   */
  protected NotifyIdStore notifyMessageIds = new NotifyIdStore(10);
  private int keepNotifyCount = 0;
  private int maxNotifyCount = 0;
  private int notifyFreshPeriod = 0;
  protected long clearCacheTime = 0L;
  private int pendingCacheVersion = 0;
  private int currentCacheVersion = 0;
  /**
   * Last size computed by CacheSizeThread; starts at 0, so before the first computation
   * getCacheSize reports only extraCacheSize.
   */
  final AtomicLong cacheSize = new AtomicLong(0L);
  /**
   * Set true by CacheSizeThread just before it stores the computed size.
   */
  boolean cacheSizeReady = false;
  protected boolean nightModeToggled = false;
  protected boolean allowHtmlVideo = true;
  protected String httpReferer = null;
  /**
   * Default 2; getWebviewDestroyMode reads anything outside 0 to 2 as 2.
   */
  private int webviewDestroyMode = 2;
  private long sendInstallAppsInterval = 0L;
  private long sendRecentAppsInterval = 0L;
  /**
   * Posted by CacheSizeThread to the main-looper handler so listeners are called there instead of
   * on the worker thread.
   */
  final Runnable notifyCacheSizeRunnable = new AppDataRunnable(this);
  
  /**
   * Does not register itself; callers pass the result to setInstance before anything uses
   * getInstance.
   */
  public BaseAppData(AppEnvironment env)
  {
    this.appEnvironment = env;
    this.context = env.getContext();
  }
  
  public static BaseAppData getInstance()
  {
    if (instance == null) {
      throw new IllegalStateException("SdkAppData not init");
    }
    return instance;
  }
  
  /**
   * Replaces any earlier instance; when debug logging is on, logs it with the process id.
   */
  public static void setInstance(BaseAppData baseAppData)
  {
    if (baseAppData == null) {
      throw new IllegalArgumentException("SdkAppData can not be null");
    }
    instance = baseAppData;
    if ((Logger.isDebugEnabled()) && (Logger.isDebugEnabled())) {
      Logger.debug("Process", " AppData = " + instance.toString() + " pid = " + String.valueOf(android.os.Process.myPid()));
    }
  }
  
  /**
   * Appends and never clears, so callers clear the list first; a null array adds nothing and empty
   * strings are skipped, e.g. ["a","","b"] adds "a" and "b".
   */
  private void appendStrings(JSONArray jsonArray, List list)
  {
    if (jsonArray != null)
    {
      int count = jsonArray.length();
      for (int index = 0; index < count; index++)
      {
        String str = jsonArray.optString(index);
        if ((str != null) && (str.length() > 0)) {
          list.add(str);
        }
      }
    }
  }
  
  /**
   * Only posts message 102, so the location refresh and listener dispatch run later in
   * handleMessage on the main looper, not in the caller.
   */
  @Override
  public void flushData()
  {
    this.handler.sendEmptyMessage(102);
  }
  
  @Override
  public void onActivityResumed(Activity activity)
  {
    long now = System.currentTimeMillis();
    this.resumedActivityRef = new WeakReference(activity);
    this.resumeTime = now;
    // A gap above 180000 ms (3 minutes) since the last pause starts a new session: paused at 0 s
    // and resumed at 200 s resets sessionStayTime, resumed at 100 s keeps it.
    if (now - this.pauseTime > 180000L) {
      this.sessionStayTime = 0L;
    }
    if (Logger.isDebugEnabled()) {
      Logger.info("LocationHelper", "BaseAppData onActivityResumed tryRefreshLocation()");
    }
    // Subject to the throttle in maybeRefreshLocation, this may start a NotifyTask before the two
    // location refreshes run.
    maybeRefreshLocation(activity);
    LocationHelper.getInstance(activity).tryRefreshLocation();
    LocationRefresher.refreshLocation(activity);
  }
  
  // 102 is sent by flushData(), 10008 carries the result of a NotifyTask
  @Override
  public void handleMessage(Message msg)
  {
    switch (msg.what)
    {
    case 102:
      Activity activity;
      if (this.resumedActivityRef != null) {
        activity = (Activity)this.resumedActivityRef.get();
      } else {
        activity = null;
      }
      boolean bool = false;
      // Refreshes only while an activity is resumed or within 20000 ms of the last pause, e.g. 15
      // s after backgrounding it refreshes, 25 s after it does not; flush listeners run either
      // way.
      if (activity != null) {
        bool = true;
      } else if (System.currentTimeMillis() - this.pauseTime < 20000L) {
        bool = true;
      }
      if (bool) {
        LocationRefresher.getInstance(this.context).refresh();
      }
      dispatchFlush();
      break;
    case 10008:
      // Cleared even when the payload is not a NotifyEvent, so the next maybeRefreshLocation is
      // not held back by this request.
      this.notifyLoading = false;
      if ((msg.obj instanceof NotifyEvent)) {
        handleNotifyEvent((NotifyEvent)msg.obj);
      }
      break;
    default:
      break;
    }
  }
  
  /**
   * Throws rather than returning null when no environment was supplied.
   */
  public AppEnvironment getAppConfig()
  {
    if (this.appEnvironment == null)
    {
      Logger.error("AppData", "appContxt not init");
      throw new IllegalStateException("appContxt not init");
    }
    return this.appEnvironment;
  }
  
  @Override
  public void onActivityPaused(Activity activity)
  {
    long now = System.currentTimeMillis();
    Activity resumedActivity;
    if (this.resumedActivityRef != null) {
      resumedActivity = (Activity)this.resumedActivityRef.get();
    } else {
      resumedActivity = null;
    }
    // stay time in seconds, 5 when the paused activity is not the resumed one
    long stayTime = 5L;
    // E.g. resumed at 10000 ms and paused at 13500 ms gives 3 s by integer division.
    if ((resumedActivity != null) && (resumedActivity == activity)) {
      stayTime = (now - this.resumeTime) / 1000L;
    }
    // Stays under one second truncate to 0 and a clock set backwards gives a negative value; both
    // count as 2, e.g. resumed at 10000 ms, paused at 10600 ms.
    if (stayTime <= 0L) {
      stayTime = 2L;
    }
    this.totalStayTime += stayTime;
    this.sessionStayTime += stayTime;
    this.pauseTime = now;
    // Cleared on any pause, even of a different activity, so handleMessage then sees no resumed
    // activity.
    if (this.resumedActivityRef != null) {
      this.resumedActivityRef.clear();
    }
    // Pending setting changes are written when an activity pauses; saveSettings also resets the
    // flag itself.
    if (this.settingsDirty)
    {
      saveSettings(activity);
      this.settingsDirty = false;
    }
  }
  
  public boolean isAllowHtmlVideo()
  {
    return this.allowHtmlVideo;
  }
  
  public boolean supportsOfflineMode()
  {
    return false;
  }
  
  /**
   * Falls back to a fixed default while no http_referer came from preferences or server config;
   * applyServerConfig sets it back to null when the key is missing.
   */
  public String getBaseUrl()
  {
    if (this.httpReferer == null) {
      return "http://app.example";
    }
    return this.httpReferer;
  }
  
  /**
   * Only 0, 1 and 2 are kept; stored values outside them, e.g. 5 accepted from server config, read
   * as 2.
   */
  public int getWebviewDestroyMode()
  {
    if ((this.webviewDestroyMode != 1) && (this.webviewDestroyMode != 0) && (this.webviewDestroyMode != 2)) {
      return 2;
    }
    return this.webviewDestroyMode;
  }
  
  public boolean isNotifyFeatureEnabled()
  {
    return true;
  }
  
  public boolean isFeedRefreshEnabled()
  {
    return true;
  }
  
  public AppAdapter createAdapter()
  {
    return new AppAdapter();
  }
  
  /**
   * 1 only for mode 2, which includes any out-of-range stored value; otherwise 0.
   */
  public int getWebviewDestroyFlag()
  {
    if (getWebviewDestroyMode() == 2) {
      return 1;
    }
    return 0;
  }
  
  public Class getDefaultActivityClass()
  {
    return null;
  }
  
  public long getSendInstallAppsInterval()
  {
    return this.sendInstallAppsInterval;
  }
  
  public long getSendRecentAppsInterval()
  {
    return this.sendRecentAppsInterval;
  }
  
  public JsBridge createWebBridge(Context ctx)
  {
    return new JsBridge(this, ctx);
  }
  
  public boolean isNightModeToggled()
  {
    return this.nightModeToggled;
  }
  
  protected boolean isCustomDialogEnabled()
  {
    return true;
  }
  
  /**
   * Subclasses returning false from isCustomDialogEnabled get the platform builder; otherwise
   * AppUtil builds one given the nightModeToggled flag.
   */
  public AlertDialog.Builder createAlertDialogBuilder(Context ctx)
  {
    if (!isCustomDialogEnabled()) {
      return new AlertDialog.Builder(ctx);
    }
    return AppUtil.createDialogBuilder(ctx, this.nightModeToggled);
  }
  
  /**
   * Listeners get the version as it stands before the locked block below, together with the
   * combined size from getCacheSize.
   */
  void notifyCacheSizeChanged()
  {
    long size = getCacheSize();
    Iterator it = this.cacheSizeListeners.iterator();
    while (it.hasNext())
    {
      CacheSizeListener cacheSizeListener = (CacheSizeListener)it.next();
      if (cacheSizeListener != null) {
        cacheSizeListener.onCacheSizeChanged(this.currentCacheVersion, size);
      }
    }
    synchronized (this.cacheLock)
    {
      if (this.pendingCacheVersion != this.currentCacheVersion)
      {
        this.currentCacheVersion = this.pendingCacheVersion;
        ArticleActions articleActions = null;
        if (this.articleActionsRef != null) {
          articleActions = (ArticleActions)this.articleActionsRef.get();
        }
        if (articleActions != null) {
          new CacheSizeThread(this, articleActions).start();
        }
      }
    }
  }
  
  protected void initAppSdk(Context ctx)
  {
    AppInitializer.init(ctx);
  }
  
  void dispatchFlush()
  {
    Iterator it = this.flushListeners.iterator();
    while (it.hasNext())
    {
      AppDataFlushListener appDataFlushListener = (AppDataFlushListener)it.next();
      if (appDataFlushListener != null) {
        appDataFlushListener.onFlush();
      }
    }
  }
  
  /**
   * Clears the dirty flag first, then writes every field through writePreferences to the private
   * "app_setting" file and applies the edit through SharedPreferencesCompat.
   */
  public void saveSettings(Context ctx)
  {
    this.settingsDirty = false;
    SharedPreferences.Editor editor = ctx.getSharedPreferences("app_setting", Context.MODE_PRIVATE).edit();
    writePreferences(editor);
    SharedPreferencesCompat.apply(editor);
  }
  
  /**
   * E.g. 4000000 computed plus 250000 extra reports 4250000.
   */
  public long getCacheSize()
  {
    return this.cacheSize.get() + extraCacheSize.get();
  }
  
  protected void loadSettings(Context ctx)
  {
    readPreferences(ctx.getSharedPreferences("app_setting", Context.MODE_PRIVATE));
  }
  
  /**
   * A null or empty url counts as allowed; otherwise it passes when any entry occurs anywhere in
   * it, e.g. entry "abc" matches "xxabcyy". An empty list rejects every non-empty url.
   */
  public boolean isInDownloadWhiteList(String url)
  {
    if (StringUtils.isEmpty(url)) {
      return true;
    }
    if (!this.downloadWhiteList.isEmpty())
    {
      Iterator it = this.downloadWhiteList.iterator();
      while (it.hasNext()) {
        if (url.indexOf((String)it.next()) >= 0) {
          return true;
        }
      }
    }
    return false;
  }
  
  /**
   * Returns -1 when the key is missing or not numeric; callers treat -1 as not provided, except
   * allow_html_video, where -1 differs from 0 and so means allowed.
   */
  protected int optIntSetting(JSONObject jsonObject, String key)
  {
    return jsonObject.optInt(key, -1);
  }
  
  public AppAdapter createAdapterFor(boolean paramBoolean)
  {
    return new AppAdapter();
  }
  
  /**
   * Never returns null: a null from AppUtil becomes the empty string, which applyUserAgent then
   * skips.
   */
  public String getWebViewUserAgent(Context ctx, WebView webView)
  {
    String str = AppUtil.getUserAgent(ctx, webView);
    if (str == null) {
      str = "";
    }
    return str;
  }
  
  /**
   * Starts a NotifyTask only when an activity is given, notifyLoading is false, the last result is
   * over 3600000 ms (1 h) old and the last attempt over 120000 ms (2 min) old. The task gets the
   * main-looper handler and the inverse of installed.
   */
  public void maybeRefreshLocation(Activity activity)
  {
    long now = System.currentTimeMillis();
    if ((activity != null) && (!this.notifyLoading) && (now - this.lastNotifyTime > 3600000L) && (now - this.lastNotifyRequestTime > 120000L))
    {
      // Recorded before the network check, so with no network the next attempt still waits 2
      // minutes.
      this.lastNotifyRequestTime = now;
      if (NetworkUtils.isNetworkAvailable(activity)) {
        new NotifyTask(this.context, this.handler, !this.installed).execute();
      }
    }
  }
  
  /**
   * Loads the persisted settings before initAppSdk runs.
   */
  public void onAppCreate(Context ctx)
  {
    this.initialized = true;
    loadSettings(ctx);
    initAppSdk(ctx);
  }
  
  /**
   * Each key here must match the one readPreferences reads; subclasses overriding both should call
   * these to keep the base fields.
   */
  protected void writePreferences(SharedPreferences.Editor editor)
  {
    editor.putBoolean("notify_enabled", this.notifyEnabled);
    editor.putBoolean("installed", this.installed);
    editor.putString("notify_message_ids", this.notifyMessageIds.serialize());
    editor.putInt("keep_notify_count", this.keepNotifyCount);
    editor.putInt("max_notify_count", this.maxNotifyCount);
    editor.putInt("notify_fresh_period", this.notifyFreshPeriod);
    editor.putLong("clear_cache_time", this.clearCacheTime);
    editor.putBoolean("night_mode_toggled", this.nightModeToggled);
    editor.putBoolean("allow_html_video", this.allowHtmlVideo);
    editor.putString("intercept_urls", this.interceptUrlsJson);
    editor.putString("http_referer", this.httpReferer);
    editor.putInt("webview_destroy_mode", this.webviewDestroyMode);
    editor.putString("download_white_list", this.downloadWhiteListJson);
    editor.putLong("send_install_apps_interval", this.sendInstallAppsInterval);
    editor.putLong("send_recent_apps_interval", this.sendRecentAppsInterval);
  }
  
  /**
   * Missing keys fall back to the field defaults; clear_cache_time falls back to the current field
   * value instead of a constant.
   */
  protected void readPreferences(SharedPreferences prefs)
  {
    this.notifyEnabled = prefs.getBoolean("notify_enabled", true);
    this.installed = prefs.getBoolean("installed", false);
    this.notifyMessageIds.deserialize(prefs.getString("notify_message_ids", ""));
    this.keepNotifyCount = prefs.getInt("keep_notify_count", 0);
    this.maxNotifyCount = prefs.getInt("max_notify_count", 0);
    this.notifyFreshPeriod = prefs.getInt("notify_fresh_period", 0);
    this.clearCacheTime = prefs.getLong("clear_cache_time", this.clearCacheTime);
    this.nightModeToggled = prefs.getBoolean("night_mode_toggled", false);
    this.allowHtmlVideo = prefs.getBoolean("allow_html_video", true);
    this.interceptUrlsJson = prefs.getString("intercept_urls", "");
    // Guards against a null stored value so the length() check below cannot throw.
    if (this.interceptUrlsJson == null) {
      this.interceptUrlsJson = "";
    }
    // If the stored text is not a valid JSON array, parsing fails before anything is appended, so
    // the list stays empty while the raw text is kept.
    try
    {
      this.interceptUrls.clear();
      if (this.interceptUrlsJson.length() > 0) {
        appendStrings(new JSONArray(this.interceptUrlsJson), this.interceptUrls);
      }
    }
    catch (Exception e) {}
    this.httpReferer = prefs.getString("http_referer", null);
    this.webviewDestroyMode = prefs.getInt("webview_destroy_mode", 2);
    this.downloadWhiteListJson = prefs.getString("download_white_list", "");
    if (this.downloadWhiteListJson == null) {
      this.downloadWhiteListJson = "";
    }
    try
    {
      this.downloadWhiteList.clear();
      if (this.downloadWhiteListJson.length() > 0) {
        appendStrings(new JSONArray(this.downloadWhiteListJson), this.downloadWhiteList);
      }
    }
    catch (Exception e) {}
    this.sendInstallAppsInterval = prefs.getLong("send_install_apps_interval", 0L);
    this.sendRecentAppsInterval = prefs.getLong("send_recent_apps_interval", 0L);
  }
  
  public void applyUserAgent(WebView webView)
  {
    if (webView != null)
    {
      String str = getWebViewUserAgent(webView.getContext(), webView);
      if (!StringUtils.isEmpty(str)) {
        webView.getSettings().setUserAgentString(str);
      }
    }
  }
  
  public void addNotifyMessage(RebindSendCallback rebindSendCallback)
  {
    this.notifyMessageIds.add(rebindSendCallback);
  }
  
  /**
   * installed only ever moves from false to true here; settings are saved only when that flip or
   * applyServerConfig reports a change, and lastNotifyTime is updated either way.
   */
  protected void handleNotifyEvent(NotifyEvent notifyEvent)
  {
    this.lastNotifyTime = System.currentTimeMillis();
    boolean bool = false;
    if ((notifyEvent.installed) && (!this.installed))
    {
      this.installed = true;
      bool = true;
    }
    if ((notifyEvent.serverConfig != null) && (applyServerConfig(notifyEvent.serverConfig))) {
      bool = true;
    }
    if (bool) {
      saveSettings(this.context);
    }
  }
  
  /**
   * Null never matches and URLs that AppUtil.isHttpUrl accepts are never intercepted; any other
   * URL matches when it starts with one of the stored prefixes.
   */
  public boolean isInterceptUrl(String url)
  {
    if (url == null) {
      return false;
    }
    if (!AppUtil.isHttpUrl(url))
    {
      Iterator it = this.interceptUrls.iterator();
      while (it.hasNext()) {
        if (url.startsWith((String)it.next())) {
          return true;
        }
      }
    }
    return false;
  }
  
  /**
   * Returns true if any field differed from the config, which handleNotifyEvent uses to decide
   * whether to save.
   */
  protected boolean applyServerConfig(JSONObject jsonObject)
  {
    boolean changed = false;
    // Counts and periods are taken only when positive, so a missing key (-1) or 0 keeps the
    // current value.
    int notifyCount = optIntSetting(jsonObject, "max_notify_count");
    if ((notifyCount > 0) && (notifyCount != this.maxNotifyCount))
    {
      this.maxNotifyCount = notifyCount;
      changed = true;
    }
    int freshPeriod = optIntSetting(jsonObject, "notify_fresh_period");
    if ((freshPeriod > 0) && (freshPeriod != this.notifyFreshPeriod))
    {
      this.notifyFreshPeriod = freshPeriod;
      changed = true;
    }
    try
    {
      JSONArray jsonArray = jsonObject.optJSONArray("intercept_urls");
      String str = "";
      if (jsonArray != null) {
        str = jsonArray.toString();
      }
      // Compared as JSON text, so a missing array (text "") clears the list, and the same entries
      // in a different order still count as a change.
      if (!str.equals(this.interceptUrlsJson))
      {
        changed = true;
        this.interceptUrls.clear();
        this.interceptUrlsJson = str;
        appendStrings(jsonArray, this.interceptUrls);
        changed = true;
      }
    }
    catch (Exception e) {}
    boolean allowVideo = false;
    // Only an explicit 0 disables video; a missing key gives -1 and enables it.
    if (optIntSetting(jsonObject, "allow_html_video") != 0) {
      allowVideo = true;
    }
    if (allowVideo != this.allowHtmlVideo)
    {
      this.allowHtmlVideo = allowVideo;
      changed = true;
    }
    // A missing key yields null, which resets the referer so getBaseUrl returns its default.
    String referer = jsonObject.optString("http_referer", null);
    if (!ObjectUtils.equal(referer, this.httpReferer))
    {
      this.httpReferer = referer;
      changed = true;
    }
    int destroyMode = optIntSetting(jsonObject, "webview_destroy_mode");
    // Any non-negative mode is stored, including values above 2 that getWebviewDestroyMode reads
    // as 2; a missing key (-1) keeps the current mode.
    if ((destroyMode != this.webviewDestroyMode) && (destroyMode >= 0))
    {
      this.webviewDestroyMode = destroyMode;
      changed = true;
    }
    try
    {
      JSONArray whiteList = jsonObject.optJSONArray("download_white_list");
      String whiteListJson = "";
      if (whiteList != null) {
        whiteListJson = whiteList.toString();
      }
      if (!whiteListJson.equals(this.downloadWhiteListJson))
      {
        changed = true;
        this.downloadWhiteList.clear();
        this.downloadWhiteListJson = whiteListJson;
        appendStrings(whiteList, this.downloadWhiteList);
        changed = true;
      }
    }
    catch (Exception e) {}
    // A missing key yields 0, which is non-negative, so an absent interval resets the stored one
    // to 0; only negative values are ignored.
    long installInterval = jsonObject.optLong("send_install_apps_interval", 0L);
    if ((installInterval >= 0L) && (installInterval != this.sendInstallAppsInterval))
    {
      this.sendInstallAppsInterval = installInterval;
      changed = true;
    }
    long recentInterval = jsonObject.optLong("send_recent_apps_interval", 0L);
    if ((recentInterval >= 0L) && (recentInterval != this.sendRecentAppsInterval))
    {
      this.sendRecentAppsInterval = recentInterval;
      changed = true;
    }
    return changed;
  }
}
