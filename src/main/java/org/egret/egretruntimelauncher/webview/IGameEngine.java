package org.egret.egretruntimelauncher.webview;

import java.util.HashMap;

/**使用方实现该接口以启动引擎
 */
public interface IGameEngine {
	/**
	 * 
	 * @param optionMap
	 *            启动参数，例如 egret.runtime.gameId、egret.runtime.loaderUrl、
	 *            egret.runtime.updateUrl、egret.runtime.orientation、
	 *            egret.runtime.egretRoot
	 * 
	 */
	void start(HashMap<String, Object> optionMap);
}
