/*
 * Touch handler that notifies the panel's touch listener, if one is set, and always returns true.
 * This consumes every touch, so the view's own touch handling does not run.
 */
package com.yy.iheima.widget.keypad;

import android.view.MotionEvent;
import android.view.View;

class ViewTouchListener implements View.OnTouchListener {
	final T9PanelView panel;

	ViewTouchListener(T9PanelView panelView) {
		panel = panelView;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (panel.touchListener != null)
			panel.touchListener.onTouch(v);
		return true;
	}

}
