/*
 * Refreshes the fragment's input hint on every T9 input and ignores the entered number itself.
 */
package com.yy.iheima.calllog;

import com.yy.iheima.widget.keypad.T9PanelView;

class T9InputListener implements T9PanelView.OnInputListener {
	final CallLogFragment fragment;

	T9InputListener(CallLogFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onInput(String phoneNum) {
		fragment.updateInputHint();
	}
}
