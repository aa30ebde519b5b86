/*
 * Lazily created singleton that reads a JSON asset mapping each plugin name to its loading
 * settings. Entries go into a static map, and getJsInfo looks them up by name.
 */
package com.minovan.util;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.http.util.EncodingUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class JsConfig {
	/**
	 * Static, so every load adds to the same map, and entries persist for as long as the class is
	 * loaded.
	 */
	private static Map<String, ConfigInfo> s_mapConfig = new HashMap<String, JsConfig.ConfigInfo>();

	public static class ConfigInfo {
		public String pluginName;
		public String versionUrl;
		public String initJar;
		public String reflectClass;
		public String loadingInfo;
		public String[] fileList;
	}

	private static JsConfig _config = null;// 单例

	public static JsConfig getInstance() {
		if (_config == null) {
			_config = new JsConfig();
		}
		return _config;
	}

	/**
	 * The whole asset is read into one buffer sized by available() and decoded as UTF-8. Read and
	 * parse errors are printed and not rethrown.
	 */
	public void LoadConfigJs(Context context, String configFile) {
		try {
			InputStream is;
			is = context.getAssets().open(configFile);
			int bufferSize = is.available();
			byte[] buffer = new byte[bufferSize];
			is.read(buffer);
			String result = EncodingUtils.getString(buffer, "UTF-8");
			try {
				JSONObject root = new JSONObject(result);
				Iterator<String> keyIter = root.keys();
				while (keyIter.hasNext()) {
					String pluginName = keyIter.next();
					root.getString(pluginName);
					JSONObject object = root.getJSONObject(pluginName);
					// The first load of a name wins, so a duplicate name in a later file is
					// skipped. A missing field throws, which stops the remaining keys, but entries
					// already added stay.
					if (s_mapConfig.get(pluginName) == null) {
						ConfigInfo configInfo = new ConfigInfo();
						configInfo.pluginName = pluginName;
						configInfo.versionUrl = object.getString("versionUrl");
						configInfo.initJar = object.getString("initjar");
						configInfo.reflectClass = object.getString("reflectClass");
						configInfo.loadingInfo = object.getString("loadingInfo");
						String fileStr = object.getString("fileList");
						// Semicolon-separated. For example, a.jar;b.so becomes two entries.
						configInfo.fileList = fileStr.split(";");
						s_mapConfig.put(pluginName, configInfo);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns null for a name that no loaded file contained.
	 */
	public ConfigInfo getJsInfo(String pluginName) {
		ConfigInfo configInfo = s_mapConfig.get(pluginName);
		return configInfo;
	}

}
