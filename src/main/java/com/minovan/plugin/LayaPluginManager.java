package com.minovan.plugin;

import android.app.Activity;
import android.content.res.Configuration;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.minovan.iexternalinterface.ILoadingView;
import com.minovan.iexternalinterface.IPluginListener;
import com.minovan.util.ILayaShowModule;

/**
 * Runs a game plugin inside a host activity: passes options and the life cycle to the plugin
 * proxy, shows the host's loading view while the plugin loads, then puts the plugin's view on
 * screen. When the plugin view goes away (the game stopped or its runtime is missing) the host's
 * listener hears Plugin_Finish.
 */
public class LayaPluginManager {
	private static final String Tag = LayaPluginManager.class.getSimpleName();
	private static LayaPluginManager sInstance = null;

	private Activity mActivity = null;
	private ILoadingView mLoadingView = null;
	private IPluginListener mListener = null;
	private PluginProxy mProxy = null;

	public static synchronized LayaPluginManager getInstance() {
		if (sInstance == null) {
			sInstance = new LayaPluginManager();
		}
		return sInstance;
	}

	/** Binds the manager to the activity that shows the game; call on the main thread. */
	public void initialize(Activity activity, ILoadingView loadingView, IPluginListener listener) {
		mActivity = activity;
		mLoadingView = loadingView;
		mListener = listener;
		mProxy = new PluginProxy(activity, new ShowModule());
	}

	public void setOption(String key, String value) {
		if (mProxy != null) {
			mProxy.setOption(key, value);
		}
	}

	public void setScreenOrientation(String orientation) {
		if (mProxy != null) {
			mProxy.setScreenOrientation(orientation);
		}
	}

	public void setFullScreen(boolean fullScreen) {
		if (mProxy != null) {
			mProxy.setFullScreen(fullScreen);
		}
	}

	/** Starts the named plugin (engine). */
	public void start(String pluginName) {
		if (mProxy == null) {
			Log.w(Tag, "start before initialize: " + pluginName);
			return;
		}
		if (mListener != null) {
			mListener.Plugin_Start();
		}
		mProxy.start(pluginName);
	}

	public void onPause() {
		if (mProxy != null) {
			mProxy.onPause();
		}
	}

	public void onResume() {
		if (mProxy != null) {
			mProxy.onResume();
		}
	}

	/** Stops the game and lets go of the activity. */
	public void onDestroy() {
		if (mProxy != null && mProxy.isGameRunning()) {
			mProxy.exit();
		}
		mProxy = null;
		mActivity = null;
		mLoadingView = null;
		mListener = null;
	}

	public void onConfigurationChanged(Configuration newConfig) {
		if (mProxy != null) {
			mProxy.onConfigurationChanged(newConfig);
		}
	}

	/**
	 * What the proxy and loader show on the host: the loading view, the plugin's view, and the end
	 * of the plugin. Called on the main thread.
	 */
	private class ShowModule implements ILayaShowModule {
		@Override
		public void onLoadingProgress(int percent) {
			if (mLoadingView != null) {
				mLoadingView.LoadingProgress(percent);
			}
		}

		@Override
		public void onShowLoadingView() {
			if (mLoadingView == null || mActivity == null) {
				return;
			}
			if (mLoadingView instanceof View && ((View) mLoadingView).getParent() == null) {
				mActivity.addContentView((View) mLoadingView, new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			}
			mLoadingView.LoadingStart();
		}

		@Override
		public void onHideLoadingView() {
			if (mLoadingView == null) {
				return;
			}
			mLoadingView.LoadingFinish();
			if (mLoadingView instanceof View) {
				View view = (View) mLoadingView;
				if (view.getParent() instanceof ViewGroup) {
					((ViewGroup) view.getParent()).removeView(view);
				}
			}
		}

		@Override
		public void onShowPluginView(View view, int screenOrientation, boolean isFullScreen) {
			if (mActivity == null || view == null) {
				return;
			}
			mActivity.setRequestedOrientation(screenOrientation);
			if (isFullScreen) {
				mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			} else {
				mActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			}
			mActivity.setContentView(view);
		}

		@Override
		public void onHidePluginView() {
			if (mListener != null) {
				mListener.Plugin_Finish();
			}
		}

		@Override
		public void onConfigurationChanged(Configuration newConfig) {
			if (mLoadingView != null) {
				mLoadingView.onConfigurationChanged(newConfig);
			}
		}
	}
}
