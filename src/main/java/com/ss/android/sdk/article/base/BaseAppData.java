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

/**
 * Process-wide app state: session stay time, notify polling, server-pushed settings persisted to
 * "app_setting", and cache-size reporting.
 */
public class BaseAppData
  implements AppLifecycleListener, AppLogCallback, MessageCallback
{
  /**
   * Must be set through setInstance before getInstance is called, or getInstance throws.
   */
  protected static BaseAppData instance;
  // Lowers the red, green and blue channels by 90
  protected static final ColorFilter darkColorFilter = new ColorMatrixColorFilter(new float[] { 1.0F, 0.0F, 0.0F, 0.0F, -90.0F, 0.0F, 1.0F, 0.0F, 0.0F, -90.0F, 0.0F, 0.0F, 1.0F, 0.0F, -90.0F, 0.0F, 0.0F, 0.0F, 1.0F, 0.0F });
  public static boolean globalSwitch = false;
  /**
   * Added to cacheSize in getCacheSize; reset to 0 each time CacheSizeThread stores a fresh
   * measurement.
   */
  public static final AtomicLong extraCacheSize = new AtomicLong();
  private final Object cacheLock = new Object();
  protected final AppEnvironment appEnvironment;
  protected final Context context;
  protected WeakReference resumedActivityRef;
  protected MainHandler handler = new MainHandler(Looper.getMainLooper(), this);
  private final ListenerList cacheSizeListeners = new ListenerList();
  private final ListenerList flushListeners = new ListenerList();
  protected long totalStayTime = 0L;
  protected long sessionStayTime = 0L;
  protected volatile long resumeTime = 0L;
  protected volatile long pauseTime = 0L;
  protected boolean installed = false;
  protected long lastNotifyTime = 0L;
  protected long lastNotifyRequestTime = 0L;
  protected boolean notifyLoading = false;
  protected boolean initialized = false;
  protected boolean settingsDirty = false;
  protected String interceptUrlsJson = "";
  protected List interceptUrls = new ArrayList();
  private WeakReference articleActionsRef;
  protected String downloadWhiteListJson = "";
  protected List downloadWhiteList = new ArrayList();
  protected boolean notifyEnabled = true;
  /**
   * Holds up to 10 ids and is persisted as a string under "notify_message_ids".
   */
  protected NotifyIdStore notifyMessageIds = new NotifyIdStore(10);
  private int keepNotifyCount = 0;
  private int maxNotifyCount = 0;
  private int notifyFreshPeriod = 0;
  protected long clearCacheTime = 0L;
  /**
   * When this differs from currentCacheVersion, notifyCacheSizeChanged starts one recalculation
   * and then syncs the two.
   */
  private int pendingCacheVersion = 0;
  private int currentCacheVersion = 0;
  final AtomicLong cacheSize = new AtomicLong(0L);
  boolean cacheSizeReady = false;
  protected boolean nightModeToggled = false;
  protected boolean allowHtmlVideo = true;
  protected String httpReferer = null;
  /**
   * Accepted values are 0, 1 and 2; getWebviewDestroyMode maps anything else to 2.
   */
  private int webviewDestroyMode = 2;
  private long sendInstallAppsInterval = 0L;
  private long sendRecentAppsInterval = 0L;
  /**
   * Posted to the main handler so listeners hear about cache size on the main thread.
   */
  final Runnable notifyCacheSizeRunnable = new AppDataRunnable(this);
  
  public BaseAppData(AppEnvironment paramAppEnvironment)
  {
    this.appEnvironment = paramAppEnvironment;
    this.context = paramAppEnvironment.getContext();
  }
  
  /**
   * Throws IllegalStateException rather than returning null when no instance has been set.
   */
  public static BaseAppData getInstance()
  {
    if (instance == null) {
      throw new IllegalStateException("SdkAppData not init");
    }
    return instance;
  }
  
  /**
   * Rejects null so getInstance never hands back a cleared instance.
   */
  public static void setInstance(BaseAppData paramBaseAppData)
  {
    if (paramBaseAppData == null) {
      throw new IllegalArgumentException("SdkAppData can not be null");
    }
    instance = paramBaseAppData;
    if ((Logger.isDebugEnabled()) && (Logger.isDebugEnabled())) {
      Logger.debug("Process", " AppData = " + instance.toString() + " pid = " + String.valueOf(android.os.Process.myPid()));
    }
  }
  
  /**
   * Skips empty strings so a blank entry never matches every URL in startsWith or indexOf checks.
   */
  private void appendStrings(JSONArray paramJSONArray, List paramList)
  {
    if (paramJSONArray != null)
    {
      int i1 = paramJSONArray.length();
      for (int i2 = 0; i2 < i1; i2++)
      {
        String str = paramJSONArray.optString(i2);
        if ((str != null) && (str.length() > 0)) {
          paramList.add(str);
        }
      }
    }
  }
  
  @Override
  public void flushData()
  {
    this.handler.sendEmptyMessage(102);
  }
  
  @Override
  public void onActivityResumed(Activity paramActivity)
  {
    long l2 = System.currentTimeMillis();
    this.resumedActivityRef = new WeakReference(paramActivity);
    this.resumeTime = l2;
    if (l2 - this.pauseTime > 180000L) {
      this.sessionStayTime = 0L;
    }
    if (Logger.isDebugEnabled()) {
      Logger.info("LocationHelper", "BaseAppData onActivityResumed tryRefreshLocation()");
    }
    maybeRefreshLocation(paramActivity);
    LocationHelper.getInstance(paramActivity).tryRefreshLocation();
    LocationRefresher.refreshLocation(paramActivity);
  }
  
  // 102 is sent by flushData(), 10008 carries the result of a NotifyTask
  @Override
  public void handleMessage(Message paramMessage)
  {
    switch (paramMessage.what)
    {
    case 102:
      Activity localActivity;
      // Flush refreshes location only if an activity is in front or the app paused less than 20000
      // ms (20 s) ago; listeners are flushed either way.
      if (this.resumedActivityRef != null) {
        localActivity = (Activity)this.resumedActivityRef.get();
      } else {
        localActivity = null;
      }
      boolean bool = false;
      if (localActivity != null) {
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
      // Cleared before the type check so a failed task still lets maybeRefreshLocation start
      // another.
      this.notifyLoading = false;
      if ((paramMessage.obj instanceof NotifyEvent)) {
        handleNotifyEvent((NotifyEvent)paramMessage.obj);
      }
      break;
    default:
      break;
    }
  }
  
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
  public void onActivityPaused(Activity paramActivity)
  {
    long l2 = System.currentTimeMillis();
    Activity localActivity;
    if (this.resumedActivityRef != null) {
      localActivity = (Activity)this.resumedActivityRef.get();
    } else {
      localActivity = null;
    }
    // stay time in seconds, 5 when the paused activity is not the resumed one
    long l3 = 5L;
    if ((localActivity != null) && (localActivity == paramActivity)) {
      l3 = (l2 - this.resumeTime) / 1000L;
    }
    // A visit shorter than one second, or a clock going back, would add 0 or less; 2 seconds is
    // counted instead.
    if (l3 <= 0L) {
      l3 = 2L;
    }
    this.totalStayTime += l3;
    this.sessionStayTime += l3;
    this.pauseTime = l2;
    // Clearing the reference makes a later flush treat no activity as resumed.
    if (this.resumedActivityRef != null) {
      this.resumedActivityRef.clear();
    }
    // Settings changed while in front are written once on pause.
    if (this.settingsDirty)
    {
      saveSettings(paramActivity);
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
  
  public String getBaseUrl()
  {
    if (this.httpReferer == null) {
      return "http://app.example";
    }
    return this.httpReferer;
  }
  
  public int getWebviewDestroyMode()
  {
    // Unknown stored or server values fall back to mode 2.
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
  
  public int getWebviewDestroyFlag()
  {
    // Flag is 1 only for mode 2, 0 for modes 0 and 1.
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
  
  public JsBridge createWebBridge(Context paramContext)
  {
    return new JsBridge(this, paramContext);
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
   * Night mode is passed so the custom builder can style the dialog.
   */
  public AlertDialog.Builder createAlertDialogBuilder(Context paramContext)
  {
    if (!isCustomDialogEnabled()) {
      return new AlertDialog.Builder(paramContext);
    }
    return AppUtil.createDialogBuilder(paramContext, this.nightModeToggled);
  }
  
  void notifyCacheSizeChanged()
  {
    long l2 = getCacheSize();
    Iterator localIterator = this.cacheSizeListeners.iterator();
    while (localIterator.hasNext())
    {
      CacheSizeListener localCacheSizeListener = (CacheSizeListener)localIterator.next();
      if (localCacheSizeListener != null) {
        localCacheSizeListener.onCacheSizeChanged(this.currentCacheVersion, l2);
      }
    }
    // Under the lock, a pending version bump starts at most one CacheSizeThread per change; with
    // no live ArticleActions the version is still marked done and no thread starts.
    synchronized (this.cacheLock)
    {
      if (this.pendingCacheVersion != this.currentCacheVersion)
      {
        this.currentCacheVersion = this.pendingCacheVersion;
        ArticleActions localArticleActions = null;
        if (this.articleActionsRef != null) {
          localArticleActions = (ArticleActions)this.articleActionsRef.get();
        }
        if (localArticleActions != null) {
          new CacheSizeThread(this, localArticleActions).start();
        }
      }
    }
  }
  
  protected void initAppSdk(Context paramContext)
  {
    AppInitializer.init(paramContext);
  }
  
  void dispatchFlush()
  {
    Iterator localIterator = this.flushListeners.iterator();
    while (localIterator.hasNext())
    {
      AppDataFlushListener localAppDataFlushListener = (AppDataFlushListener)localIterator.next();
      if (localAppDataFlushListener != null) {
        localAppDataFlushListener.onFlush();
      }
    }
  }
  
  public void saveSettings(Context paramContext)
  {
    this.settingsDirty = false;
    // Mode 0 is Context.MODE_PRIVATE; writes go through apply, so they are asynchronous.
    SharedPreferences.Editor localEditor = paramContext.getSharedPreferences("app_setting", 0).edit();
    writePreferences(localEditor);
    SharedPreferencesCompat.apply(localEditor);
  }
  
  /**
   * Sum of the last measured size and bytes added since that measurement.
   */
  public long getCacheSize()
  {
    return this.cacheSize.get() + extraCacheSize.get();
  }
  
  protected void loadSettings(Context paramContext)
  {
    readPreferences(paramContext.getSharedPreferences("app_setting", 0));
  }
  
  public boolean isInDownloadWhiteList(String paramString)
  {
    // An empty URL counts as allowed; with an empty white list every non-empty URL is refused.
    if (StringUtils.isEmpty(paramString)) {
      return true;
    }
    if (!this.downloadWhiteList.isEmpty())
    {
      Iterator localIterator = this.downloadWhiteList.iterator();
      while (localIterator.hasNext()) {
        // Substring match, so an entry matches anywhere in the URL, not just the host.
        if (paramString.indexOf((String)localIterator.next()) >= 0) {
          return true;
        }
      }
    }
    return false;
  }
  
  /**
   * Missing or non-numeric keys read as -1, which the callers' checks treat as "leave unchanged".
   */
  protected int optIntSetting(JSONObject paramJSONObject, String paramString)
  {
    return paramJSONObject.optInt(paramString, -1);
  }
  
  public AppAdapter createAdapterFor(boolean paramBoolean)
  {
    return new AppAdapter();
  }
  
  public String getWebViewUserAgent(Context paramContext, WebView paramWebView)
  {
    String str = AppUtil.getUserAgent(paramContext, paramWebView);
    if (str == null) {
      str = "";
    }
    return str;
  }
  
  public void maybeRefreshLocation(Activity paramActivity)
  {
    long l2 = System.currentTimeMillis();
    if ((paramActivity != null) && (!this.notifyLoading) && (l2 - this.lastNotifyTime > 3600000L) && (l2 - this.lastNotifyRequestTime > 120000L))
    {
      this.lastNotifyRequestTime = l2;
      if (NetworkUtils.isNetworkAvailable(paramActivity)) {
        new NotifyTask(this.context, this.handler, !this.installed).execute();
      }
    }
  }
  
  public void onAppCreate(Context paramContext)
  {
    this.initialized = true;
    loadSettings(paramContext);
    initAppSdk(paramContext);
  }
  
  protected void writePreferences(SharedPreferences.Editor paramEditor)
  {
    paramEditor.putBoolean("notify_enabled", this.notifyEnabled);
    paramEditor.putBoolean("installed", this.installed);
    paramEditor.putString("notify_message_ids", this.notifyMessageIds.serialize());
    paramEditor.putInt("keep_notify_count", this.keepNotifyCount);
    paramEditor.putInt("max_notify_count", this.maxNotifyCount);
    paramEditor.putInt("notify_fresh_period", this.notifyFreshPeriod);
    paramEditor.putLong("clear_cache_time", this.clearCacheTime);
    paramEditor.putBoolean("night_mode_toggled", this.nightModeToggled);
    paramEditor.putBoolean("allow_html_video", this.allowHtmlVideo);
    paramEditor.putString("intercept_urls", this.interceptUrlsJson);
    paramEditor.putString("http_referer", this.httpReferer);
    paramEditor.putInt("webview_destroy_mode", this.webviewDestroyMode);
    paramEditor.putString("download_white_list", this.downloadWhiteListJson);
    paramEditor.putLong("send_install_apps_interval", this.sendInstallAppsInterval);
    paramEditor.putLong("send_recent_apps_interval", this.sendRecentAppsInterval);
  }
  
  protected void readPreferences(SharedPreferences paramSharedPreferences)
  {
    this.notifyEnabled = paramSharedPreferences.getBoolean("notify_enabled", true);
    this.installed = paramSharedPreferences.getBoolean("installed", false);
    // Must match the serialize format written in writePreferences.
    this.notifyMessageIds.deserialize(paramSharedPreferences.getString("notify_message_ids", ""));
    this.keepNotifyCount = paramSharedPreferences.getInt("keep_notify_count", 0);
    this.maxNotifyCount = paramSharedPreferences.getInt("max_notify_count", 0);
    this.notifyFreshPeriod = paramSharedPreferences.getInt("notify_fresh_period", 0);
    // Defaults to the current field, so a missing key keeps the in-memory value.
    this.clearCacheTime = paramSharedPreferences.getLong("clear_cache_time", this.clearCacheTime);
    this.nightModeToggled = paramSharedPreferences.getBoolean("night_mode_toggled", false);
    this.allowHtmlVideo = paramSharedPreferences.getBoolean("allow_html_video", true);
    this.interceptUrlsJson = paramSharedPreferences.getString("intercept_urls", "");
    // getString can return a stored null even with a default; this keeps the length check below
    // from throwing.
    if (this.interceptUrlsJson == null) {
      this.interceptUrlsJson = "";
    }
    // Malformed JSON leaves the list empty or partly filled while the raw string is still kept.
    try
    {
      this.interceptUrls.clear();
      if (this.interceptUrlsJson.length() > 0) {
        appendStrings(new JSONArray(this.interceptUrlsJson), this.interceptUrls);
      }
    }
    catch (Exception localException) {}
    // Null means getBaseUrl falls back to its default URL.
    this.httpReferer = paramSharedPreferences.getString("http_referer", null);
    this.webviewDestroyMode = paramSharedPreferences.getInt("webview_destroy_mode", 2);
    this.downloadWhiteListJson = paramSharedPreferences.getString("download_white_list", "");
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
    catch (Exception localException1) {}
    this.sendInstallAppsInterval = paramSharedPreferences.getLong("send_install_apps_interval", 0L);
    this.sendRecentAppsInterval = paramSharedPreferences.getLong("send_recent_apps_interval", 0L);
  }
  
  public void applyUserAgent(WebView paramWebView)
  {
    if (paramWebView != null)
    {
      String str = getWebViewUserAgent(paramWebView.getContext(), paramWebView);
      if (!StringUtils.isEmpty(str)) {
        paramWebView.getSettings().setUserAgentString(str);
      }
    }
  }
  
  public void addNotifyMessage(RebindSendCallback paramRebindSendCallback)
  {
    this.notifyMessageIds.add(paramRebindSendCallback);
  }
  
  protected void handleNotifyEvent(NotifyEvent paramNotifyEvent)
  {
    this.lastNotifyTime = System.currentTimeMillis();
    boolean bool = false;
    // Only the first transition to installed forces a save; later NotifyTasks are built with the
    // flag reversed.
    if ((paramNotifyEvent.installed) && (!this.installed))
    {
      this.installed = true;
      bool = true;
    }
    if ((paramNotifyEvent.serverConfig != null) && (applyServerConfig(paramNotifyEvent.serverConfig))) {
      bool = true;
    }
    if (bool) {
      saveSettings(this.context);
    }
  }
  
  public boolean isInterceptUrl(String paramString)
  {
    if (paramString == null) {
      return false;
    }
    // Only non-HTTP URLs are checked against the prefixes; HTTP URLs are never intercepted here.
    if (!AppUtil.isHttpUrl(paramString))
    {
      Iterator localIterator = this.interceptUrls.iterator();
      while (localIterator.hasNext()) {
        if (paramString.startsWith((String)localIterator.next())) {
          return true;
        }
      }
    }
    return false;
  }
  
  /**
   * Returns true if any stored setting changed, so the caller knows to save. Non-positive counts
   * and negative modes or intervals are ignored.
   */
  protected boolean applyServerConfig(JSONObject paramJSONObject)
  {
    boolean bool1 = false;
    int i1 = optIntSetting(paramJSONObject, "max_notify_count");
    if ((i1 > 0) && (i1 != this.maxNotifyCount))
    {
      this.maxNotifyCount = i1;
      bool1 = true;
    }
    int i2 = optIntSetting(paramJSONObject, "notify_fresh_period");
    if ((i2 > 0) && (i2 != this.notifyFreshPeriod))
    {
      this.notifyFreshPeriod = i2;
      bool1 = true;
    }
    try
    {
      JSONArray localJSONArray = paramJSONObject.optJSONArray("intercept_urls");
      String str = "";
      if (localJSONArray != null) {
        str = localJSONArray.toString();
      }
      // A missing array becomes "", which clears the list when one was stored.
      if (!str.equals(this.interceptUrlsJson))
      {
        bool1 = true;
        this.interceptUrls.clear();
        this.interceptUrlsJson = str;
        appendStrings(localJSONArray, this.interceptUrls);
        bool1 = true;
      }
    }
    catch (Exception localException) {}
    boolean bool2 = false;
    // A missing key reads as -1, not 0, so absence turns HTML video on.
    if (optIntSetting(paramJSONObject, "allow_html_video") != 0) {
      bool2 = true;
    }
    if (bool2 != this.allowHtmlVideo)
    {
      this.allowHtmlVideo = bool2;
      bool1 = true;
    }
    // A missing key sets the referer back to null, reverting getBaseUrl to its default.
    String str1 = paramJSONObject.optString("http_referer", null);
    if (!ObjectUtils.equal(str1, this.httpReferer))
    {
      this.httpReferer = str1;
      bool1 = true;
    }
    int i3 = optIntSetting(paramJSONObject, "webview_destroy_mode");
    if ((i3 != this.webviewDestroyMode) && (i3 >= 0))
    {
      this.webviewDestroyMode = i3;
      bool1 = true;
    }
    try
    {
      JSONArray localJSONArray1 = paramJSONObject.optJSONArray("download_white_list");
      String str2 = "";
      if (localJSONArray1 != null) {
        str2 = localJSONArray1.toString();
      }
      if (!str2.equals(this.downloadWhiteListJson))
      {
        bool1 = true;
        this.downloadWhiteList.clear();
        this.downloadWhiteListJson = str2;
        appendStrings(localJSONArray1, this.downloadWhiteList);
        bool1 = true;
      }
    }
    catch (Exception localException1) {}
    // A missing key reads as 0 and resets the interval to 0.
    long l1 = paramJSONObject.optLong("send_install_apps_interval", 0L);
    if ((l1 >= 0L) && (l1 != this.sendInstallAppsInterval))
    {
      this.sendInstallAppsInterval = l1;
      bool1 = true;
    }
    long l2 = paramJSONObject.optLong("send_recent_apps_interval", 0L);
    if ((l2 >= 0L) && (l2 != this.sendRecentAppsInterval))
    {
      this.sendRecentAppsInterval = l2;
      bool1 = true;
    }
    return bool1;
  }
}
