package com.minovan.iexternalinterface;

import android.content.res.Configuration;

/**
 * The host's loading screen, shown while a game plugin is being loaded.
 */
public interface ILoadingView {
	void LoadingStart();

	/** percent runs from 0 to 100. */
	void LoadingProgress(int percent);

	void LoadingFinish();

	/**
	 * This receives the host's configuration changes while the loading screen is shown.
	 */
	void onConfigurationChanged(Configuration config);
}
