/*
 * Click handler that passes the panel's current input to the panel's input listener, only when a
 * listener is set and the input is non-empty.
 */
package com.yy.iheima.widget.keypad;

import android.text.TextUtils;
import android.view.View;

class CurrentInputClickListener implements View.OnClickListener {
	final T9PanelView panel;

	CurrentInputClickListener(T9PanelView panelView) {
		panel = panelView;
	}

	@Override
	public void onClick(View v) {
		if (panel.inputClickListener != null
				&& !TextUtils.isEmpty(panel.getCurrentInput())) {
			panel.inputClickListener.onInput(panel.getCurrentInput());
		}

	}
}
