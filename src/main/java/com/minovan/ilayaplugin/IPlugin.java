package com.minovan.ilayaplugin;

import android.content.res.Configuration;
import android.view.View;

/**
 * A loaded game plugin (engine runtime). The host sets the runtime proxy and the options, calls
 * init, then shows the plugin's view and forwards the life cycle to it.
 */
public interface IPlugin {
	void game_plugin_set_runtime_proxy(IPluginRuntimeProxy proxy);

	void game_plugin_set_option(String key, String value);

	void game_plugin_init();

	View game_plugin_get_view();

	void game_plugin_onPause();

	void game_plugin_onResume();

	void game_plugin_onStop();

	/** Answers true when the plugin consumed the key. */
	boolean game_plugin_intercept_key(int keyCode);

	void game_plugin_configonChanged(Configuration config);
}
