package com.yy.iheima.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * A {@link RelativeLayout} whose children are measured as a square of its width.
 */
public class SquareLayout extends RelativeLayout {
	public SquareLayout(Context context) {
		super(context);
	}

	public SquareLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SquareLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		// Take the size offered by the parent, then measure square using the width.
		setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));

		int childWidthSize = getMeasuredWidth();

		getMeasuredHeight();

		// super.onMeasure also takes its own size from these EXACTLY specs. A 300 px width
		// therefore makes the layout itself 300 × 300.
		int childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(childWidthSize, MeasureSpec.EXACTLY);

		// Children are measured with the width for both sides, so their area is a square of the
		// width.
		super.onMeasure(childWidthMeasureSpec, childWidthMeasureSpec);
	}

}
