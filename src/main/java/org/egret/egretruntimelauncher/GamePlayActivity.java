package org.egret.egretruntimelauncher;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.widget.Toast;

import java.io.File;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.egret.egretruntimelauncher.utils.LogUtil;

/**
 * Runs an Egret game in the Egret runtime. The intent carries the runtime options ("Option": the
 * egret.runtime.* values, among them the runtime's root folder), the screen orientation and the
 * caller's game id. The runtime's native library is looked for under the root folder; when it is
 * not installed the screen says so and closes.
 */
public class GamePlayActivity extends Activity {
	private static final String TAG = "GamePlayActivity";
	public static final String EXTRA_OPTION = "Option";
	public static final String EXTRA_LANDSCAPE = "org.egret.egretruntimelauncher.LANDSCAPE";
	public static final String EXTRA_GAME_ID = "gameId";
	static final String OPTION_EGRET_ROOT = "egret.runtime.egretRoot";
	/** Path of the runtime's library below the root folder. */
	static final String RUNTIME_LIBRARY = "libs" + File.separator + "libegret.so";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Orientation is set before the runtime starts. A missing extra means portrait.
		boolean landscape = getIntent().getBooleanExtra(EXTRA_LANDSCAPE, false);
		setRequestedOrientation(landscape ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
				: ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		HashMap<String, Object> options = readOptions();
		String gameId = getIntent().getStringExtra(EXTRA_GAME_ID);
		LogUtil.d(TAG, "run game " + gameId + " options " + options);
		// startRuntime is native and exists only after the library loads. Calling it first would
		// throw UnsatisfiedLinkError.
		if (!loadRuntime(options)) {
			Toast.makeText(this, "游戏引擎不可用", Toast.LENGTH_SHORT).show();
			finish();
			return;
		}
		// The result is only logged. A failing start does not close the screen.
		int result = startRuntime(options);
		LogUtil.d(TAG, "runtime started: " + result);
	}

	@SuppressWarnings("unchecked")
	private HashMap<String, Object> readOptions() {
		HashMap<String, Object> options = new HashMap<String, Object>();
		// An extra that is not a Map is ignored. The empty options then lack a root, and the
		// screen closes.
		Serializable extra = getIntent().getSerializableExtra(EXTRA_OPTION);
		if (extra instanceof Map) {
			options.putAll((Map<String, Object>) extra);
		}
		return options;
	}

	/** Loads the runtime library from the root folder; false when it is absent or unloadable. */
	private boolean loadRuntime(HashMap<String, Object> options) {
		// Any object type is accepted, and its toString() is taken as the folder path.
		Object root = options.get(OPTION_EGRET_ROOT);
		if (root == null) {
			LogUtil.d(TAG, "runtime not available: no root folder given");
			return false;
		}
		File library = new File(root.toString(), RUNTIME_LIBRARY);
		if (!library.isFile()) {
			LogUtil.d(TAG, "runtime not available: " + library + " missing");
			return false;
		}
		try {
			System.load(library.getAbsolutePath());
			return true;
		} catch (UnsatisfiedLinkError | SecurityException e) {
			LogUtil.d(TAG, "runtime not available: " + e);
			return false;
		}
	}

	/** Hands the options to the loaded runtime, which takes over the screen. */
	private native int startRuntime(HashMap<String, Object> options);
}
