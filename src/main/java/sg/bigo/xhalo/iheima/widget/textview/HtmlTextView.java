/*
 * Text view that swallows any exception thrown by TextView's own onTouchEvent and reports the
 * event as unhandled (false) instead of propagating the exception.
 */
package sg.bigo.xhalo.iheima.widget.textview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * HTML View
 */
public class HtmlTextView extends TextView {

	public HtmlTextView(Context context) {
		super(context);
	}

	public HtmlTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public HtmlTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
	    boolean ret = false;
	    try{
	        ret = super.onTouchEvent(event);
		}catch (Exception e){
		}
	    return ret;
	}

}
