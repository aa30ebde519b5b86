package com.minovan.ilayaplugin;

import android.os.Bundle;
import android.webkit.ValueCallback;

/**
 * The host services a game plugin calls back into: network requests, values it reads from or sets
 * on the host, method calls, and stopping the engine.
 */
public interface IPluginRuntimeProxy {
	int laya_post_url_notify(String url, int timeout, String param, boolean iswait, ValueCallback callback);

	int laya_post_url(String url, int timeout, String param, boolean iswait);

	int laya_get_url(String url);

	int laya_get_url_notify(String url, ValueCallback callback);

	Object laya_get_value(String key);

	boolean laya_set_value(String key, Object value);

	Object laya_invoke_Method(String method, Bundle params);

	void laya_stop_game_engine();
}
