/*
 * Runnable that shows the panel's input text view filled with the formatted current input.
 */
package com.yy.iheima.widget.keypad;

import android.view.View;

class InputTextUpdater implements Runnable {
	final T9PanelView panel;

	InputTextUpdater(T9PanelView panelView) {
		panel = panelView;
	}

	@Override
	public void run() {
		panel.inputText.setText(panel.formatInput(panel.getCurrentInput()));
		panel.inputText.setVisibility(View.VISIBLE);
	}

}
