/*
 * Runnable that has the player hide its loading view when run.
 */
package com.minovan.plugin;

class HideLoadingViewTask implements Runnable{
    final PluginPlayer player;

	HideLoadingViewTask(PluginPlayer player){
		this.player = player;
	}

	@Override
	public void run(){
		player.hiddenLoadingViewImpl();
	}
}
