/*
 * Runnable that has the proxy hide the plugin view when run.
 */
package com.minovan.plugin;

class HideCustomViewTask implements Runnable{
    final PluginProxy proxy;

	HideCustomViewTask(PluginProxy proxy){
		this.proxy = proxy;
	}

	@Override
	public void run(){
		proxy.onHideCustomViewImpl();
	}
}
