/*
 * Runnable that has the proxy show the plugin view when run.
 */
package com.minovan.plugin;

class ShowCustomViewTask implements Runnable{
    final PluginProxy proxy;

	ShowCustomViewTask(PluginProxy proxy){
		this.proxy = proxy;
	}

	@Override
	public void run(){
		proxy.onShowCustomViewImpl();
	}
}
