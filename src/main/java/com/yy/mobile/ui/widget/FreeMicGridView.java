package com.yy.mobile.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

public class FreeMicGridView extends GridView {

	// Consumes up events and ignores down/move so the grid does not scroll.
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_UP:
			return true;
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			return false;
		}
		// Other actions, such as ACTION_CANCEL, still reach GridView's normal handling.
		return super.onTouchEvent(ev);
	}

	public FreeMicGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public FreeMicGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FreeMicGridView(Context context) {
		super(context);
	}
	
	// Measures with a very large AT_MOST height so that all rows are laid out.
	@Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The top two bits of a MeasureSpec hold the mode, so the size is shifted down to fit in
        // the remaining 30 bits (0x1FFFFFFF). An unshifted value would corrupt the mode.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
