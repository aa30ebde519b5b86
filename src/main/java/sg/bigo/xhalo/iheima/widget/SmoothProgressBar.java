package sg.bigo.xhalo.iheima.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * A {@link ProgressBar} that can move to a new progress value gradually.
 */
public class SmoothProgressBar extends ProgressBar {

	/**
	 * Moves the bar toward targetProgress and is posted every 50 ms until the bar gets there.
	 */
	Runnable updater;

	/** Time at which the current smooth update started. */
	long startTime;

	/** Progress when {@link #setProgressSmoothly} was called. */
	int startProgress;

	/** Progress passed to {@link #setProgressSmoothly}. */
	int targetProgress;

	/**
	 * Time in ms a smooth move takes.
	 */
	long duration = 500;

	public SmoothProgressBar(Context context) {
		super(context);
		this.updater = new SmoothProgressUpdater(this);
	}

	public SmoothProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.updater = new SmoothProgressUpdater(this);
	}

	public SmoothProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.updater = new SmoothProgressUpdater(this);
	}

	public void setProgressSmoothly(int progress) {
		this.targetProgress = progress;

		// Moves start from the shown progress, so a new call while one is running continues from
		// there.
		this.startProgress = getProgress();
		this.startTime = System.currentTimeMillis();

		// The same runnable may already be queued, so frequent calls can queue it more than once.
		postDelayed(this.updater, 50);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();

		// Stops further updates after detaching, so the runnable does not keep running on a
		// detached view.
		removeCallbacks(this.updater);
	}
}
