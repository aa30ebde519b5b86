/*
 * Runnable that adds fixed runtime entries and the engine root folder under the app's files
 * directory to the delegate's option map, then starts the engine with that map.
 */
package org.egret.egretruntimelauncher.webview;

import java.io.File;
import java.util.HashMap;

class EngineStartTask implements Runnable {
	final GameEngineJavaScriptDelegate delegate;

	EngineStartTask(GameEngineJavaScriptDelegate delegate) {
		this.delegate = delegate;
	}

	@Override
	public void run() {
		// The shared map is changed in place, so these entries replace any same keys set from
		// JavaScript.
		HashMap<String, Object> optionMap = delegate.option;
		
		optionMap.put("egret.runtime.libraryLoaderType", "2");
		optionMap.put("egret.runtime.nest", 2);
		optionMap.put("egret.runtime.egretRoot",
				new File(delegate.context.getFilesDir(), "egret")
						.getAbsolutePath());

		        delegate.gameEngine.start(optionMap);
	}
}
