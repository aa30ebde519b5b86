package com.yy.iheima.chat.call;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.yy.iheima.util.DensityUtil;
import com.yy.yymeet.R;

/**
 * The waiting bar of a dial-back call: an arrow picture that runs forth and back through five
 * frames, 300 ms each, while the server calls both parties.
 */
public class DialForthAndBackWaitingBar extends LinearLayout {

    private static final int[] FRAMES = {
            R.drawable.xhalo_dialback_callout_1, R.drawable.xhalo_dialback_callout_2,
            R.drawable.xhalo_dialback_callout_3, R.drawable.xhalo_dialback_callout_4,
            R.drawable.xhalo_dialback_callout_5
    };
    private static final long FRAME_MS = 300;

    private ImageView imageView;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int frame;
    /**
     * Direction through FRAMES: 1 forward, -1 back.
     */
    private int step = 1;
    private long delay;
    private boolean running;

    private final Runnable frameTask = new Runnable() {
        @Override
        public void run() {
            // A run already queued when the bar stopped ends here and queues no other.
            if (!running) {
                return;
            }
            showFrame(frame);
            // Forth to the last frame, then back to the first one.
            if (frame + step < 0 || frame + step >= FRAMES.length) {
                step = -step;
            }
            frame += step;
            handler.postDelayed(this, FRAME_MS);
        }
    };

    public DialForthAndBackWaitingBar(Context context) {
        super(context);
        init(context);
    }

    public DialForthAndBackWaitingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DialForthAndBackWaitingBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER;
        lp.leftMargin = DensityUtil.dipToPx(context, 5.0f);
        lp.rightMargin = lp.leftMargin;
        imageView = new ImageView(context);
        addView(imageView, lp);
        // The first frame is set at once, so the bar is not empty before start.
        showFrame(0);
    }

    private void showFrame(int index) {
        imageView.setImageResource(FRAMES[index]);
    }

    /**
     * The next start waits this many milliseconds before the first frame; used once.
     */
    public void setDelay(long delayMs) {
        delay = delayMs;
    }

    /**
     * Shows the bar and runs the frames from the first one.
     */
    public void start() {
        // Any pending run is removed first, so a second start does not leave two chains running at
        // double speed.
        handler.removeCallbacks(frameTask);
        setVisibility(VISIBLE);
        frame = 0;
        step = 1;
        running = true;
        // The delay applies to this start only and is then cleared.
        handler.postDelayed(frameTask, delay);
        delay = 0;
    }

    /**
     * Shows the bar on its first frame without running the frames.
     */
    public void startWithoutAnimation() {
        stopAnimation();
        setVisibility(VISIBLE);
        showFrame(0);
    }

    /**
     * Stops the frames; the bar stays where it is.
     */
    public void stopAnimation() {
        running = false;
        handler.removeCallbacks(frameTask);
    }

    /**
     * Stops the frames and goes back to the first one.
     */
    public void stop() {
        stopAnimation();
        // Frame and direction go back to the start, and the first frame is shown at once.
        frame = 0;
        step = 1;
        showFrame(0);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the queued frames before the view leaves the window, so the handler no longer
        // posts to it.
        stopAnimation();
        super.onDetachedFromWindow();
    }
}
