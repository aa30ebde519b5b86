/*
 * Long-press handler that, while the panel has long presses enabled, reads the clipboard, keeps
 * only its digits and inserts them into the panel.
 */
package com.yy.iheima.widget.keypad;

import android.text.TextUtils;
import android.view.View;

import com.yy.iheima.util.InputUtils;

class DigitsLongClickListener implements View.OnLongClickListener {

	final T9PanelView panel;

	DigitsLongClickListener(T9PanelView panelView) {
		panel = panelView;
	}

	@Override
	public boolean onLongClick(View v) {

		if (panel.longPressEnabled) {
			final String digits = InputUtils.stripNonDigits(InputUtils
					.readClipboard(panel.context));
			if (!TextUtils.isDigitsOnly(digits))
				return false;
			panel.insertDigits(digits);
			return true;
		}

		// Returning false leaves the long press unconsumed for other handling.
		return false;
	}

}
