/*
 * An ImageView that acts only on a finger lifted inside its on-screen bounds, passing that event
 * to an OnHoldListener through a main-looper handler; every other touch event goes to the normal
 * ImageView handling.
 */
package com.yy.iheima.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

public final class HoldImageButton extends ImageView {
	OnHoldListener holdListener;
	public interface OnHoldListener{
        public void onHold();
		public void onRelease();
		public boolean canRepeat();
	}

	private Handler handler = new Handler(Looper.getMainLooper());
	private Runnable holdRunnable = new HoldImageButtonRunnable(this);

	public HoldImageButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public HoldImageButton(Context context) {
	    this(context, null);
	}

	public HoldImageButton(Context context, AttributeSet attrs) {
	    this(context, attrs,0);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		return super.dispatchTouchEvent(event);
	}

	/**
	 * Compares raw screen coordinates with the view's on-screen rectangle; points on the edges
	 * count as inside.
	 */
	private boolean isInside(float x, float y){
		int location[] = new int[2];
		getLocationOnScreen(location);
		int left = location[0];
		int top = location[1];
		int right = left+getWidth();
		int bottom = top+getHeight();
		if(x < left) return false;
		if(x > right) return false;
		if(y < top) return false;
		if(y > bottom) return false;
		return true;
	}

	public boolean handleTouch(MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				return false;
			case MotionEvent.ACTION_MOVE:
				return false;
			case MotionEvent.ACTION_UP:
				if(isInside(event.getRawX(), event.getRawY())){
					// A listener that cannot repeat gets the hold runnable posted at once.
					// Otherwise, including when no listener is set, any pending hold post is
					// cancelled and onRelease is called if a listener exists.
					if(holdListener != null && !holdListener.canRepeat()){
						handler.postDelayed(holdRunnable, 0);
					}else{
						handler.removeCallbacks(holdRunnable);
						if(holdListener!=null) holdListener.onRelease();
					}
					return true;
				}else{
					return false;
				}
			default:
				return false;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning true for a handled lift keeps ImageView from also processing it.
		if(!handleTouch(event)){
			return super.onTouchEvent(event);
		}else{
			return true;
		}
	}

	public void setOnButtonHeldonListener(OnHoldListener listener){
		holdListener = listener;
	}

}
