/*
 * Runnable that has the player show its loading view when run.
 */
package com.minovan.plugin;

class ShowLoadingViewTask implements Runnable{
    final PluginPlayer player;

	ShowLoadingViewTask(PluginPlayer player){
		this.player = player;
	}

	@Override
	public void run(){
		player.showLoadingViewImpl();
	}
}
