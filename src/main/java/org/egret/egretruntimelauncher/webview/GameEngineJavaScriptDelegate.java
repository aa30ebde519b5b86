/*
 * Bridge object that page JavaScript calls. The setters collect entries in one option map, and
 * start posts an EngineStartTask to the main looper. That task adds fixed entries and passes the
 * same map to the engine, so options must be set before start is called.
 */
package org.egret.egretruntimelauncher.webview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;

import java.util.HashMap;

import org.egret.egretruntimelauncher.utils.LogUtil;

public class GameEngineJavaScriptDelegate {
	private static String TAG = "GameEngine";
	Context context;
	IGameEngine gameEngine;

	private Handler mainThreadHandler = new Handler(Looper.getMainLooper());

	HashMap<String, Object> option = new HashMap<String, Object>();

	public GameEngineJavaScriptDelegate(Context context, IGameEngine gameEngine) {
		this.context = context;
		this.gameEngine = gameEngine;
	}

	@JavascriptInterface
	public void init(String content) {
		LogUtil.d(TAG, "init:" + content);
	}

	@JavascriptInterface
	public void setScreenOrientation(String orientation) {
		LogUtil.d(TAG, "setScreenOrientation:" + orientation);
		option.put("egret.runtime.orientation", orientation);
	}

	@JavascriptInterface
	public void setOption(String key, String value) {
		LogUtil.d(TAG, "setOption:" + key + "->" + value);
		// gameId is renamed to the runtime key. gameUrl is stored under both the loader and update
		// URL keys, so setOption("gameUrl", u) yields two entries holding u. Other keys are kept
		// as given.
		if (key.equals("gameId")) {
			key = "egret.runtime.gameId";
		} else if (key.equals("gameUrl")) {
			key = "egret.runtime.loaderUrl";
			option.put("egret.runtime.updateUrl", value);
		}
		option.put(key, value);
	}

	@JavascriptInterface
	public void start(String content) {
		LogUtil.d(TAG, "start:" + content);
		// JavascriptInterface methods run off the main thread, so the engine start is posted to
		// the main looper.
		mainThreadHandler.post(new EngineStartTask(this));
	}
}
