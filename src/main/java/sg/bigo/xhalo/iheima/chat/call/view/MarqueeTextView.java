/*
 * A TextView that always reports itself focused and passes true to the superclass on every focus
 * change. TextView's marquee scrolling needs focus, so it keeps running even while another view
 * actually holds focus.
 */
package sg.bigo.xhalo.iheima.chat.call.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Func 显示跑马灯的textView
 */
public class MarqueeTextView extends TextView {

	public MarqueeTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public MarqueeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MarqueeTextView(Context context) {
		super(context);
	}

	@Override
	 public boolean isFocused(){
	 return true;
	 }

	@Override
	protected void onFocusChanged(boolean focused, int direction,
			Rect previouslyFocusedRect) {
		super.onFocusChanged(true, direction, previouslyFocusedRect);
	
	}
	
	
}
