package com.minovan.plugin;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.minovan.ilayaplugin.IPlugin;
import com.minovan.util.FileUtils;
import com.minovan.util.ILayaShowModule;
import com.minovan.util.JsConfig;

import java.io.File;

import dalvik.system.DexClassLoader;

/**
 * Loads one game plugin for a proxy: reads the plugin's entry (jar and class) from the plugin
 * configuration, loads the class from the plugin folder and hands the instance to the proxy as
 * message 100. When the plugin's runtime is not installed the loading view is hidden and the host
 * is told the plugin view is gone, so the game screen closes.
 */
class PluginPlayer {
	private static final String Tag = PluginPlayer.class.getSimpleName();
	/** Asset describing the installable plugins (see JsConfig). */
	static final String CONFIG_FILE = "layaplugin/config.js";
	static final int MSG_PLUGIN_LOADED = 100;

	private final Context m_context;
	private final PluginProxy m_proxy;
	private final ILayaShowModule m_showModule;
	private String m_pluginName;
	/**
	 * Bound to the main looper, so posted tasks run on the UI thread. Static, so all players share
	 * it once it is created.
	 */
	private static Handler mHandlerOnUi = null;

	PluginPlayer(Context context, PluginProxy proxy, ILayaShowModule showModule) {
		m_context = context;
		m_proxy = proxy;
		m_showModule = showModule;
	}

	/**
	 * Loads the named plugin and hands it to the proxy; without it the proxy is stopped.
	 */
	public void LoadGamePlugin(String pluginName) {
		m_pluginName = pluginName;
		showLoadingView();
		// The config is read again on every load.
		JsConfig.getInstance().LoadConfigJs(m_context, CONFIG_FILE);
		JsConfig.ConfigInfo info = JsConfig.getInstance().getJsInfo(pluginName);
		// A missing config entry and a missing jar both end in onRuntimeNotAvailable.
		File jar = info == null ? null : new File(FileUtils.getPluginDir(m_context, pluginName), info.initJar);
		if (jar == null || !jar.isFile()) {
			Log.w(Tag, "plugin runtime not available: " + pluginName);
			onRuntimeNotAvailable();
			return;
		}
		try {
			// Optimized dex output goes to an app-private folder.
			File dexDir = m_context.getDir("plugin_dex", Context.MODE_PRIVATE);
			// The app's class loader is the parent, so IPlugin resolves to the host's class and
			// the cast below holds. m_pluginName must be set before getSoPath runs.
			DexClassLoader loader = new DexClassLoader(jar.getAbsolutePath(), dexDir.getAbsolutePath(),
					getSoPath(), m_context.getClassLoader());
			// Needs an accessible no-arg constructor. A class that is not an IPlugin throws
			// ClassCastException, which the catch below handles.
			IPlugin plugin = (IPlugin) loader.loadClass(info.reflectClass).newInstance();
			if (Looper.myLooper() == Looper.getMainLooper()) {
				m_showModule.onLoadingProgress(100);
			} else {
				// Posted from a worker thread, so the progress update may run after
				// dispatchMessage.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						m_showModule.onLoadingProgress(100);
					}
				});
			}
			m_proxy.dispatchMessage(MSG_PLUGIN_LOADED, plugin);
		} catch (Exception | LinkageError e) {
			Log.e(Tag, "plugin could not be loaded: " + pluginName, e);
			onRuntimeNotAvailable();
		}
	}

	/** Folder of the plugin's native libraries. */
	public String getSoPath() {
		// The plugin folder string is joined to "libs" directly, so it has to end in a separator.
		return FileUtils.getPluginDir(m_context, m_pluginName) + "libs" + File.separator;
	}

	public void showLoadingView() {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			showLoadingViewImpl();
		} else {
			runOnUiThread(new ShowLoadingViewTask(this));
		}
	}

	public void hiddenLoadingView() {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			hiddenLoadingViewImpl();
		} else {
			runOnUiThread(new HideLoadingViewTask(this));
		}
	}

	void showLoadingViewImpl() {
		m_showModule.onShowLoadingView();
	}

	void hiddenLoadingViewImpl() {
		m_showModule.onHideLoadingView();
	}

	/** Stopping the proxy hides the loading view and tells the host the plugin view is gone. */
	private void onRuntimeNotAvailable() {
		m_proxy.exit();
	}

	private void runOnUiThread(Runnable r) {
		if (mHandlerOnUi == null) {
			mHandlerOnUi = new Handler(Looper.getMainLooper());
		}
		mHandlerOnUi.post(r);
	}
}
