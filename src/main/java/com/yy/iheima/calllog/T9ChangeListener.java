/*
 * Shows the keypad when the T9 panel text changes while the keypad is hidden; otherwise it does
 * nothing.
 */
package com.yy.iheima.calllog;

import com.yy.iheima.widget.keypad.T9PanelView;

class T9ChangeListener implements T9PanelView.OnTextChangedListener {
	final CallLogFragment fragment;

	T9ChangeListener(CallLogFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onTextChanged(String s) {
		if (!fragment.isKeypadShown()) {
			fragment.showKeypad(true);
		}
	}
}
