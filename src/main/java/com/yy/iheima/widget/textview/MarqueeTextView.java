/*
 * A TextView that always reports itself focused, so text behaviour that requires focus, such as
 * marquee scrolling, runs even when another view holds focus.
 */
package com.yy.iheima.widget.textview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class MarqueeTextView extends TextView {

	public MarqueeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MarqueeTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	@Override
	public boolean isFocused() {
	return true;
	}

}
