/*
 * Text view whose isFocused always returns true, so marquee ellipsizing scrolls without real
 * focus; it has no one-argument constructor.
 */
package sg.bigo.xhalo.iheima.widget.textview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class MarqueeTextView extends TextView {
	
	public MarqueeTextView(Context context, AttributeSet attrs){
		super(context, attrs);
	}
	
	public MarqueeTextView(Context context, AttributeSet attrs, int defStyle){
		super(context, attrs, defStyle);
	}
	
	@Override
	public boolean isFocused() {
		return true;
	}
	
}
