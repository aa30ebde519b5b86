package sg.bigo.xhalo.iheima.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import sg.bigo.xhalo.R;

/**
 * Draw Circle and circle scale repeatly Use like imageView
 * <p>
 * e.g. <sg.bigo.xhalo.iheima.widget.CorrugatedView android:layout_width="wrap_content" android:layout_height="wrap_content"/>
 * <p>
 * Attributes are read from the "CorrugatedAttr" styleable.
 */

public class CorrugatedView extends View {
	
	/**
	 * Circle is a form state while scale to <b>formSize</b> Reverse to <b>toSize</b> scale Then, scale to <b>formSize</b>
	 * again
	 * <p>
	 * default = 0.378f
	 */
	float formSize;

	/**
	 * Circle is a to state while from <b>formSize</b> scale to <b>toSize</b> scale Then reverse to form then to
	 * <b>toSize</b>
	 * <p>
	 * default = 1.52f
	 */
	float toSize;

	/**
	 * custom circle default = R.drawable.xhalo_callingfloat_circle
	 */
	Drawable drawable;

	/**
	 * Circles scale from form size to to size or revers;
	 */
	int duration;

	/**
	 * The second circle scale to to size may be delay
	 */
	float perLayerDelay;

	/**
	 * Wait before scaling again, as a fraction of duration
	 */
	float repeatWait;

	/**
	 * Optional pixel sizes; when positive, onMeasure turns them into scales of the drawable's
	 * intrinsic width and they override formSize and toSize.
	 */
	float formSizeDimen, toSizeDimen;
	/**
	 * Alpha is interpolated from formAlpha toward toAlpha with the same eased step as the scale,
	 * and clamped between the two.
	 */
	int formAlpha, toAlpha;

	/**
	 * start animation ?
	 */
	boolean running = false;

	/*
	 * visiable ?
	 */
	boolean visible = false;

	/**
	 * Animation start time .
	 */
	long startTime = 0;

	public CorrugatedView(Context context) {
		this(context, null);
	}

	public CorrugatedView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CorrugatedView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Fallbacks below apply only when the attribute is absent; duration is in milliseconds,
		// while perLayerDelay and repeatWait are fractions of it.
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CorrugatedAttr, defStyle, 0);
		formSize = a.getFloat(R.styleable.CorrugatedAttr_formsize, 0.378f);
		toSize = a.getFloat(R.styleable.CorrugatedAttr_tosize, 1.52f);
		duration = a.getInt(R.styleable.CorrugatedAttr_durring, 1200);
		perLayerDelay = a.getFloat(R.styleable.CorrugatedAttr_durring_per_layze, 0.125f);
		repeatWait = a.getFloat(R.styleable.CorrugatedAttr_durring_repeat_wait, 0.0f);
		drawable = a.getDrawable(R.styleable.CorrugatedAttr_drawable);

		formSizeDimen = a.getDimension(R.styleable.CorrugatedAttr_formsizedime, -1.0f);
		toSizeDimen = a.getDimension(R.styleable.CorrugatedAttr_tosizedime, -1.0f);
		formAlpha = a.getInt(R.styleable.CorrugatedAttr_formalpha, 255);
		toAlpha = a.getInt(R.styleable.CorrugatedAttr_toalpha, 0);

		a.recycle();

		if (drawable == null) {
			drawable = context.getResources().getDrawable(R.drawable.xhalo_callingfloat_circle);
		}
	}

	@Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// A dimension of -1 marks it unset, so only positive values replace the scale factors.
		if (toSizeDimen > 0.0f) {
			toSize = toSizeDimen / (float) drawable.getIntrinsicWidth();
		}

		if (formSizeDimen > 0.0f) {
			formSize = formSizeDimen / (float) drawable.getIntrinsicWidth();
		}

		// The view is sized for the larger of the two scales; the +1 keeps truncation from
		// clipping the outermost circle.
		setMeasuredDimension((int) (drawable.getIntrinsicWidth() * Math.max(formSize, toSize)) + 1,
				(int) (drawable.getIntrinsicHeight() * Math.max(formSize, toSize)) + 1);
	}

	@Override protected void onWindowVisibilityChanged(int visibility) {
		super.onWindowVisibilityChanged(visibility);
		if (visibility == View.VISIBLE) {
			// Restarts the clock only on the hidden-to-visible transition while running, so time
			// spent hidden is not replayed as a jump.
			if (!this.visible && running) {
				// start tick when be inited or being VISIBLE
				this.visible = true;
				startTime = System.currentTimeMillis();
				invalidate();
			}
			this.visible = true;
		} else {
			this.visible = false;
		}
	}

	@Override protected void onDraw(Canvas canvas) {

		if (running && visible) {

			long tick = System.currentTimeMillis() - startTime;
			// A negative tick, from a clock change or a restart in the future, skips drawing but
			// still schedules the next frame.
			if (tick >= 0) {
				/*
				 * 判断是否刚刚开启动画还未到delay延时时间
				 */
				float fate = (float) tick / (float) duration;

				// Three layers share one clock; each layer starts perLayerDelay later, as
				// computeScale works out.
				drawCircle(canvas, computeScale(0, fate));
				drawCircle(canvas, computeScale(1, fate));
				drawCircle(canvas, computeScale(2, fate));

				// Overshooting by a frame is fine because computeScale clamps fate above the end
				// of each layer.
				if (tick >= duration) {
					// restart tick
					startTime = System.currentTimeMillis();
				}
			}

			// Keeps requesting frames while running and visible; stopping either flag ends the
			// loop at the next draw.
			invalidate();
		}

	}

	private void drawCircle(Canvas canvas, float scalePercent) {

		float scale = formSize + (toSize - formSize) * scalePercent;
		if (scale < Math.min(formSize, toSize)) {
			scale = Math.min(formSize, toSize);
		} else if (scale > Math.max(formSize, toSize)) {
			scale = Math.max(formSize, toSize);
		}

		// Uses the same eased fraction as the scale, so with the defaults alpha falls from 255 to
		// 0 as a circle grows.
		int fromAlpha = formAlpha + (int) ((toAlpha - formAlpha) * scalePercent);

		if (fromAlpha < Math.min(formAlpha, toAlpha)) {
			fromAlpha = Math.min(formAlpha, toAlpha);
		} else if (fromAlpha > Math.max(formAlpha, toAlpha)) {
			fromAlpha = Math.max(formAlpha, toAlpha);
		}

		int w = (int) (drawable.getIntrinsicWidth() * scale + 0.5f);
		int h = (int) (drawable.getIntrinsicHeight() * scale + 0.5f);

		drawable.setAlpha(fromAlpha);
		// Centers the drawable; subtraction binds tighter than >>, so the left edge is (width - w)
		// / 2.
		drawable.setBounds(getWidth() - w >> 1, getHeight() - h >> 1, (w + getWidth()) >> 1, (h + getHeight()) >> 1);
		drawable.draw(canvas);
	}

	private float computeScale(int layer, float fate) {

		float factor = 0;

		// Before the layer's start the factor is -1, which the cosine below maps to 0, i.e.
		// formSize.
		if (fate < layer * perLayerDelay) {
			factor = -1.0f;
		} else if (fate > 1 - (2 - layer) * perLayerDelay - repeatWait) {
			factor = 1;
		} else {
			// The active window has length 1 - 2*perLayerDelay - repeatWait for every layer, so
			// all layers grow at the same speed. With the defaults, layer 1 runs from fate 0.125
			// to 0.875, over a window of 0.75.
			factor = (fate - layer * perLayerDelay) / (1.0f - 2.0f * perLayerDelay - repeatWait);
		}

		// Cosine ease-in-out: factor -1 gives 1, 0 gives 0 and 1 gives 1. So the size grows over
		// the window and shrinks back, and the end of the cycle meets the start.
		float finalSetp = (float) (Math.cos((factor + 1) * Math.PI) / 2.0f) + 0.5f;

		return finalSetp;
	}

	/**
	 * Start scale and reverse animation Use imageview.setVisiable(View.GONE) or View.Visiable to set imageView display.
	 * Note: If imageView hook off target view or is invisiable , it will pause animation and continue to run when
	 * imageView become visiable and be hooked on target view.<br>
	 */
	public void startAnimation() {
		// When not yet visible, only the flag is set; onWindowVisibilityChanged starts the clock
		// once the window shows.
		if (!running && visible) {
			running = true;
			startTime = System.currentTimeMillis();
			invalidate();
		}
		running = true;
	}

	/**
	 * stop scale and reverse animation
	 */
	public void stopAnimation() {
		running = false;
		invalidate();
	}
}
