/*
 * An ImageView that toggles a hold through HoldListener when a finger lifts inside its screen
 * bounds. If the listener reports not held, HoldRepeatRunnable is posted immediately on the main
 * looper. Otherwise any pending run is cancelled and onHoldEnd is called. Events that handleTouch
 * does not eat go to the normal ImageView handling.
 */
package sg.bigo.xhalo.iheima.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

public final class HoldImageButton extends ImageView {

	public interface HoldListener {
		public void onHoldStart();

		public void onHoldEnd();

		/** 是否开始滚动 **/
		public boolean isHeld();
	}

	private Handler handler = new Handler(Looper.getMainLooper());
	private Runnable holdRunnable = new HoldRepeatRunnable(this);
	HoldListener listener;

	public HoldImageButton(Context context) {
		this(context, null);
	}

	public HoldImageButton(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public HoldImageButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override public boolean dispatchTouchEvent(MotionEvent event) {
		return super.dispatchTouchEvent(event);
	}

	/**
	 * Raw screen coordinates are compared with the view's on-screen rectangle, edges included. A
	 * view at (100, 200) sized 50x40 accepts x from 100 to 150 and y from 200 to 240.
	 */
	private boolean isInside(float x, float y) {
		int[] location = new int[2];
		getLocationOnScreen(location);
		int offsetX = location[0];
		int offsetY = location[1];
		int w = getWidth();
		int h = getHeight();

		return !(x < offsetX) && !(x > offsetX + w) && !(y < offsetY) && !(y > offsetY + h);
	}

	public boolean handleTouch(MotionEvent event) {
		boolean eaten = false;
		switch (event.getAction()) {
			case MotionEvent.ACTION_UP:
				break;
			// A move never reaches the toggle. Inside the bounds it returns false at once.
			// Outside, it falls through to an isInside check that fails, so it also returns false.
			case MotionEvent.ACTION_MOVE:
				if (!isInside(event.getRawX(), event.getRawY())) {
					break;
				}
				return eaten;
			default:
				return eaten;
		}

		if (isInside(event.getRawX(), event.getRawY())) {
			// With no listener, the else branch runs: any pending runnable is removed, no callback
			// fires, and the event still counts as eaten.
			if (listener != null && !listener.isHeld()) {
				handler.postDelayed(holdRunnable, 0);
			} else {
				handler.removeCallbacks(holdRunnable);
				if (listener != null) {
					listener.onHoldEnd();
				}
			}
			eaten = true;
		}

		return eaten;
	}

	/**
	 * An up event eaten here never reaches ImageView's own handling, so a click listener on this
	 * view does not fire for a lift inside the bounds.
	 */
	@Override public boolean onTouchEvent(MotionEvent event) {
		if (!handleTouch(event))
			return super.onTouchEvent(event);
		else
			return true;
	}

	public void setOnButtonHeldonListener(HoldListener listener) {
		this.listener = listener;
	}
}
