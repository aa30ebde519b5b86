/*
 * Applies the same keypad check on a panel click: a click while the keypad is hidden shows it.
 */
package com.yy.iheima.calllog;

import android.view.View;

import com.yy.iheima.widget.keypad.T9PanelView;

class T9ClickListener implements T9PanelView.OnPanelClickListener {
	final CallLogFragment fragment;

	T9ClickListener(CallLogFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onPanelClick(View v) {
		if (!fragment.isKeypadShown()) {
			fragment.showKeypad(true);
		}
	}
}
