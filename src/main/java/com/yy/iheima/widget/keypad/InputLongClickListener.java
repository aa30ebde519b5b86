/*
 * Long-press handler that forwards the panel's current input, unchecked, to its long-input
 * listener when one is set, and always consumes the event.
 */
package com.yy.iheima.widget.keypad;

import android.view.View;

class InputLongClickListener implements View.OnLongClickListener {

	final T9PanelView panel;

	InputLongClickListener(T9PanelView panelview) {
		panel = panelview;
	}

	@Override
	public boolean onLongClick(View v) {
		if (panel.inputLongClickListener != null) {
			panel.inputLongClickListener.onLongInput(panel.getCurrentInput());
		}
		return true;
	}

}
