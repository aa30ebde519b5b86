/*
 * A LinearLayout that strokes a frame around its full bounds, drawn over its children, using the
 * list divider color and height resources for color and stroke width.
 */
package sg.bigo.xhalo.iheima.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import sg.bigo.xhalo.R;

public class FrameLinearLayout extends LinearLayout {

	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Rect rect = new Rect();

	public FrameLinearLayout(Context context) {
		super(context);
		initPaint();
	}

	public FrameLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaint();
	}

	private void initPaint() {
		paint.setColor(getResources().getColor(R.color.xhalo_list_div_color));
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(getResources().getDimensionPixelSize(R.dimen.xhalo_list_divider_height));
	}

	/**
	 * Drawing after super.dispatchDraw puts the frame on top of the children. The stroke is
	 * centered on the rectangle's edges, so its outer half lies outside the view bounds.
	 */
	@Override protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		rect.left = 0;
		rect.top = 0;
		rect.right = getWidth();
		rect.bottom = getHeight();
		canvas.drawRect(rect, paint);
	}
}
