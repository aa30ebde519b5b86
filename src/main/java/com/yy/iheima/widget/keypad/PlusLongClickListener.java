/*
 * Long-press handler that appends a plus sign to the panel's input and always consumes the event.
 */
package com.yy.iheima.widget.keypad;

import android.view.View;

class PlusLongClickListener implements View.OnLongClickListener {
	final T9PanelView panel;

	PlusLongClickListener(T9PanelView panelView) {
		panel = panelView;
	}

	@Override
	public boolean onLongClick(View v) {
		panel.appendToInput("+");
		return true;
	}

}
