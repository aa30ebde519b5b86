/*
 * Host callbacks for loading progress and visibility, showing and hiding the plugin view, and
 * configuration changes.
 */
package com.minovan.util;

import android.content.res.Configuration;
import android.view.View;

public interface ILayaShowModule {
	void onLoadingProgress(int percent);
	void onHideLoadingView();
	void onShowLoadingView();
	
	void onShowPluginView(View view,int screenOrientation,boolean isFullScreen);
	void onHidePluginView();
	void onConfigurationChanged(Configuration newConfig);
}
