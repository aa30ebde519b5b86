/*
 * A View that draws one horizontal line across its width, between the left and right padding. The
 * line's thickness is the height left after the top and bottom padding. Its color comes from the
 * divider_color attribute, or the built-in default when that attribute is absent, and it is baked
 * into the Paint once.
 */
package sg.bigo.xhalo.iheima.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import sg.bigo.xhalo.R;

/**
 * 列表分隔线
 */
public class DividerView extends View {

	private Paint paint;
	private int dividerColor = 0xffdfe4e5;

	public enum DividerType {
		ITEM_DIVIDER, NORMAL_DIVIDER
	}

	public DividerView(Context context) {
		super(context);
		initPaint();
	}

	/**
	 * The attribute is read before initPaint, because the Paint takes dividerColor at creation and
	 * is not updated afterwards.
	 */
	public DividerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DividerView, defStyle, 0);
		dividerColor = a.getColor(R.styleable.DividerView_divider_color, 0xffdfe4e5);
		a.recycle();
		initPaint();
	}

	public DividerView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		drawDivider(canvas);
	}

	private void drawDivider(Canvas canvas) {
		int paddingLeft = getPaddingLeft();
		int paddingRight = getPaddingRight();
		int paddingTop = getPaddingTop();
		int paddingBottom = getPaddingBottom();
		int width = getWidth();
		int height = getHeight();
		int divHeight = 0;
		// The stroke is centered on the line at half the height, so it covers exactly the content
		// area. For example, height 10 with padding 2 and 2 gives a 6 px stroke at y = 5, spanning
		// 2 to 8.
		divHeight = height - paddingTop - paddingBottom;

		paint.setStrokeWidth(divHeight);
		canvas.drawLine(paddingLeft, 0.5f * height, width - paddingRight, 0.5f * height, paint);
	}

	private void initPaint() {
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.FILL_AND_STROKE);
		paint.setColor(dividerColor);
	}
}
