/*
 * Clears the adapter's dice state and redraws, so every seat's dice is reset; setDiceResult posts
 * it with a delay.
 */
package com.yy.iheima.chatroom.random;

class DiceResetTask implements Runnable {
	final MicGridAdapter adapter;
	DiceResetTask(MicGridAdapter adapter) {
		this.adapter = adapter;
	}
	@Override
	public void run() {
		adapter.diceActive = false;
		adapter.diceResults.clear();
		adapter.notifyDataSetChanged();
	}
}
