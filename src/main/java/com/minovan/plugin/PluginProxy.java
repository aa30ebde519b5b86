/*
 * Runs one game plugin from load to stop. start() creates a PluginPlayer to load the plugin named
 * by the URL, and the loaded IPlugin arrives as a message with what 100, which handleMessage turns
 * into an engine start. That start gives the plugin this proxy as its runtime, passes the queued
 * options, initialises it and has the ILayaShowModule show its view. exit() and
 * laya_stop_game_engine() stop it and have the module hide the view. Show and hide calls reach the
 * module on the main thread. Static helpers check and delete per-engine cache folders on external
 * and internal storage.
 */
package com.minovan.plugin;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.webkit.ValueCallback;

import com.minovan.ilayaplugin.IPlugin;
import com.minovan.ilayaplugin.IPluginRuntimeProxy;
import com.minovan.util.FileUtils;
import com.minovan.util.ILayaShowModule;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * As a Handler built with the no-argument constructor, it handles messages on the Looper of the
 * thread that created the proxy.
 */
public class PluginProxy extends Handler implements IPluginRuntimeProxy {
	private static String Tag = PluginProxy.class.getSimpleName();

	private Context m_context = null;
	private ILayaShowModule m_webChromeClient = null;

	/**
	 * Time of the last start() call, used to ignore calls that come within one second of it.
	 */
	private long mCallStartTime = 0;

	private View m_View = null;
	/**
	 * Loader that exists from start() until the engine starts or stops.
	 */
	private PluginPlayer m_pluginMgr = null;
	private IPlugin m_GamePlugin = null;

	private boolean isGameRunning = false;
	private boolean isPause = false;

	/**
	 * Options queued by setOption until startGameEngine passes them to the plugin.
	 */
	private HashMap<String, String> m_OptionHashMap = null;

	private int m_ScreenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
	private Boolean m_isFullScreen = true;
	private String m_pluginName;
	/**
	 * Library path copied from the loader before it is dropped, so laya_get_value can still answer
	 * after that.
	 */
	private String m_soPath = null;

	private static final String mGameCacheDirInSdcard = Environment
			.getExternalStorageDirectory().getAbsolutePath()
			+ File.separator
			+ "game_cache/";
	/**
	 * Main-thread handler shared by all proxies, created the first time a show or hide call comes
	 * from a background thread.
	 */
	private static Handler mHandlerOnUi = null;

	/**
	 * Returns true only for a directory with at least one entry. External storage is checked
	 * first, then internal storage, so an empty or missing folder in both gives false.
	 */
	public static boolean cacheExist(String engine, String dir) {
		Log.d(Tag, "PluginProxy.cacheExist" + " name=" + engine + "  dir="
				+ dir);

		File gameCacheDir = new File(mGameCacheDirInSdcard + engine
				+ File.separator + dir);
		if (gameCacheDir.exists() && gameCacheDir.isDirectory()) {
			File[] files = gameCacheDir.listFiles();
			if (files != null && files.length != 0) {
				Log.d(Tag, "PluginProxy.cacheExist cache in sdcard");
				return true;
			}
		}

		gameCacheDir = new File(_layaSystemCache + engine + File.separator
				+ dir);
		if (gameCacheDir.exists() && gameCacheDir.isDirectory()) {
			File[] files = gameCacheDir.listFiles();
			if (files != null && files.length != 0) {
				Log.d(Tag, "PluginProxy.cacheExist cache in data");
				return true;
			}
		}

		Log.d(Tag, "PluginProxy.cacheExist return false");
		return false;
	}

	/**
	 * delAllFile removes what is inside each folder, so both engine/dir folders stay in place, now
	 * empty.
	 */
	public static void deleteCache(String engine, String dir) {
		Log.d(Tag, "PluginProxy.deleteCache engine" + " name=" + engine
				+ "  dir=" + dir);
		FileUtils.delAllFile(mGameCacheDirInSdcard + engine + File.separator + dir);
		FileUtils.delAllFile(_layaSystemCache + engine + File.separator + dir);
	}

	public static void deleteAllCache() {
		Log.d(Tag, "PluginProxy.deleteAllCache");
		FileUtils.delAllFile(mGameCacheDirInSdcard);
		FileUtils.delAllFile(_layaSystemCache);
	}

	/**
	 * Static fields are set during class initialisation, before any static method can run, so the
	 * static methods above can use this value.
	 */
	private static String _layaSystemCache = "/data/data/com.demo.laya/files/game_cache/";

	public PluginProxy(Context context, ILayaShowModule webChromeClient) {
		m_context = context;
		m_webChromeClient = webChromeClient;
	}

	public void start(String url) {
		long currentTime = System.currentTimeMillis();
		// Every call resets the timer, even a rejected one. With calls at 0, 800 and 1600 ms, both
		// later calls are ignored because each comes 800 ms after the one before.
		if ((currentTime - mCallStartTime) <= 1000) {
			Log.d(Tag, "PluginProxy.start: double click button");
			mCallStartTime = currentTime;
			return;
		}
		mCallStartTime = currentTime;
		m_pluginName = url;
		// Each accepted call creates a new loader. isGameRunning turns true as soon as loading
		// begins, not when the engine has started.
		m_pluginMgr = new PluginPlayer(m_context, this, m_webChromeClient);
		m_pluginMgr.LoadGamePlugin(url);
		isGameRunning = true;
	}

	@Override
	public void handleMessage(Message message) {
		// Message 100 carries the loaded plugin in obj. Other codes are ignored.
		if (message.what == 100) {
			m_GamePlugin = (IPlugin)message.obj;
			startGameEngine();
		}
	}

	public void exit() {
		Log.d(Tag, "PluginProxy.exit");
		onStop();
	}

	public boolean isGameRunning() {
		return isGameRunning;
	}

	private void onStop() {
		Log.d(Tag, "PluginProxy.onStop");
		// The flags and references are cleared before the plugin is told to stop, so isGameRunning
		// reads false even if a later step throws.
		try {
			isGameRunning = false;
			m_View = null;
			if (m_pluginMgr != null) {
				m_pluginMgr.hiddenLoadingView();
				m_pluginMgr = null;
			}
			if (m_GamePlugin != null) {
				m_GamePlugin.game_plugin_onStop();
			}
			onHideCustomView();
		} catch (Exception exception) {
			exception.printStackTrace();
		}

		// Kept outside the try so the plugin reference is dropped even when a stop step fails.
		m_GamePlugin = null;
	}

	private void onHideCustomView() {
		// If already on the main thread, the view is hidden right away. Otherwise the task is
		// posted to the main looper and runs later.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			onHideCustomViewImpl();
		} else {
			this.runOnUiThread(new HideCustomViewTask(this));
		}
	}

	void onHideCustomViewImpl() {
		this.m_webChromeClient.onHidePluginView();
	}

	private void runOnUiThread(Runnable r) {
		if (mHandlerOnUi == null) {
			mHandlerOnUi = new Handler(Looper.getMainLooper());
		}
		mHandlerOnUi.post(r);
	}

	public void onPause() {
		Log.d(Tag, "PluginProxy.onPause");
		if (m_GamePlugin != null) {
			m_GamePlugin.game_plugin_onPause();
			isPause = true;
		}
	}

	public void onResume() {
		Log.d(Tag, "PluginProxy.onResume");
		// Resume is forwarded only after onPause reached a plugin, so a resume without a pause
		// does nothing.
		if (m_GamePlugin != null && isPause == true) {
			m_GamePlugin.game_plugin_onResume();
			isPause = false;
		}
	}

	/**
	 * Returns -1 when no plugin is loaded, 1 when the plugin consumed the key, and 0 when it did
	 * not.
	 */
	public int intercept_key(int keyCode) {
		if (m_GamePlugin == null) {
			return -1;
		}
		if (m_GamePlugin.game_plugin_intercept_key(keyCode)) {
			return 1;
		}
		return 0;
	}

	/* *
	 * from IPluginRuntimeProxy
	 */
	public int laya_post_url_notify(String url, int timeout, String param,
			boolean iswait, ValueCallback callback) {
		// Like the other URL request methods below, this returns 0 without using its arguments.
		return 0;
	}

	public int laya_post_url(String url, int timeout, String param,
			boolean iswait) {
		return 0;
	}

	public int laya_get_url(String url) {
		return 0;
	}
	public int laya_get_url_notify(String url,ValueCallback callback){
		return 0;
	}

	public Object laya_get_value(String key) {
		String value = null;
		Log.d(Tag, "laya_get_value key=" + key);
		// Keys are matched ignoring case. An unrecognised key gives null, and a null key throws.
		if (key.equalsIgnoreCase("SoPath")
				|| key.equalsIgnoreCase("LibDir")) {
			// Uses the path kept when the loader was released once no loader exists, e.g. after
			// the engine has started or stopped.
			value = m_pluginMgr != null ? m_pluginMgr.getSoPath() : m_soPath;
		} else if (key.equalsIgnoreCase("CacheDirInSdcard")) {
			// For plugin name g, this is the external storage root followed by /game_cache/g/.
			value = mGameCacheDirInSdcard + m_pluginName + File.separator;
		} else if (key.equalsIgnoreCase("CacheDir")) {
			value = _layaSystemCache + m_pluginName + File.separator;
		}

		return value;
	}

	public void onConfigurationChanged(Configuration newConfig) {
		if (m_GamePlugin != null) {
			m_GamePlugin.game_plugin_configonChanged(newConfig);
		} else if (this.m_webChromeClient != null) {
			this.m_webChromeClient.onConfigurationChanged(newConfig);
		}
	}

	public void setOption(String name, String value) {
		Log.d(Tag, "PluginProxy.setOption key=" + name + "  value=" + value);

		if (m_OptionHashMap == null) {
			m_OptionHashMap = new HashMap<String, String>();
		}

		m_OptionHashMap.put(name, value);
	}

	// 全屏显示
	public void setFullScreen(boolean bFullscreen) {
		m_isFullScreen = bFullscreen;
	}

	// 屏幕方向：0 横屏游戏;1 竖屏游戏
	public void setScreenOrientation(String orientation) {
		Log.d(Tag, "PluginProxy.setScreenOrientation");
		// Landscape is the default, so any value other than portrait ends up landscape. A null
		// argument throws.
		m_ScreenOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
		if (orientation.equals("portrait")) {
			m_ScreenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
		} else if (orientation.equals("landscape")) {
			m_ScreenOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
		}
	}
	
	public Object laya_invoke_Method(String method, Bundle params){
		return null;
	}

	public boolean laya_set_value(String key, Object value){
		return false;
	}

	/**
	 * Queues a message on this handler, so handleMessage sees it later on the handler's thread,
	 * not during this call.
	 */
	public void dispatchMessage(int what, Object param) {
		Message msg = obtainMessage(what);
		msg.obj = param;
		sendMessage(msg);
	}

	private void startGameEngine() {
		try {
			// The order is: runtime proxy first, then queued options, then init. The view is
			// fetched and shown only after init.
			m_GamePlugin.game_plugin_set_runtime_proxy(this);

			if (m_OptionHashMap != null) {
				for (Map.Entry<String, String> entry : m_OptionHashMap
						.entrySet()) {
					m_GamePlugin.game_plugin_set_option(entry.getKey(),
							entry.getValue());
				}
			}
			// Cleared once passed on, so a later engine start gets only options set after this
			// point.
			if (m_OptionHashMap != null) {
				m_OptionHashMap.clear();
			}

			m_GamePlugin.game_plugin_init();
			m_View = m_GamePlugin.game_plugin_get_view();

			onShowCustomView();
			// The library path is saved before the loader reference is dropped. If an earlier step
			// throws, both stay as they were.
			if (m_pluginMgr != null) {
				m_soPath = m_pluginMgr.getSoPath();
			}
			m_pluginMgr = null;

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void onShowCustomView() {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			onShowCustomViewImpl();
		} else {
			this.runOnUiThread(new ShowCustomViewTask(this));
		}
	}

	void onShowCustomViewImpl() {
		m_webChromeClient.onShowPluginView(m_View, m_ScreenOrientation,
				m_isFullScreen);
	}

	public void laya_stop_game_engine() {
		Log.d(Tag, "laya_stop_game_engine");
		onStop();
	}
}
