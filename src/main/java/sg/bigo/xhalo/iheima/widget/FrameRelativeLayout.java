/*
 * A RelativeLayout that strokes a border over its children and widens every side of its padding by
 * the border width, so children are laid out inside the frame. The border width is derived from
 * screen density once, at construction.
 */
package sg.bigo.xhalo.iheima.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import sg.bigo.xhalo.R;

public class FrameRelativeLayout extends RelativeLayout {
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int borderWidth = 1;
	/**
	 * This holds a color resource id, not a color value. initFrame resolves it through getColor.
	 */
	private int borderColor = R.color.xhalo_default_frame_color;

	public FrameRelativeLayout(Context context) {
		super(context);
		initFrame();
	}

	public FrameRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initFrame();
	}

	public FrameRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initFrame();
	}

	private void initFrame() {
		// The border is 0.75 dp truncated to pixels, with a floor of 1 px: density 1.5 gives 1,
		// and density 3.0 gives (int) 2.25 = 2.
		borderWidth = Math.max((int) (0.75f * getResources().getDisplayMetrics().density), 1);
		paint.setStrokeWidth(borderWidth);
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(getResources().getColor(borderColor));

		// The border is added to whatever padding the layout attributes already set. A later
		// setPadding call replaces these values, so children could then overlap the frame.
		setPadding(getPaddingLeft() + borderWidth, getPaddingTop() + borderWidth, getPaddingRight() + borderWidth,
				getPaddingBottom() + borderWidth);
	}

	@Override protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		// The stroke is centered on the rectangle's edges. Ending the rectangle at width -
		// borderWidth pulls the right and bottom lines inward to match the left and top lines,
		// which half fall outside the view.
		canvas.drawRect(0, 0, getWidth() - borderWidth, getHeight() - borderWidth, paint);
	}

}
