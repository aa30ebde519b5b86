package com.yy.mobile.ui.channel.noble;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.garvato.core.noble.EntIdentity;

/**
 * Shows the honour the user gained, one notice at a time from EntIdentity.honourList ("honour
 * +N"), each for its showTime (SHOW_MS when none), until the list is empty.
 */
public class NobleHonourGuide {
    static final long SHOW_MS = 3000;

    private final Activity activity;
    /**
     * On the main looper, so the views below are changed on the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private TextView tip;
    private boolean showing;
    private boolean landscape;
    private final Runnable nextTask = new Runnable() {
        @Override
        public void run() {
            removeTip();
            showNext();
        }
    };

    public NobleHonourGuide(Activity activity) {
        this.activity = activity;
    }

    public boolean isShowing() {
        return showing;
    }

    public void setLandscape(boolean landscape) {
        this.landscape = landscape;
    }

    /**
     * A start while a notice is up does nothing; the running chain takes new entries itself.
     */
    public void start() {
        if (!showing) {
            showNext();
        }
    }

    private void showNext() {
        // Each notice is taken off the shared list as it is shown. stop() does not put it back.
        EntIdentity.HonourInfo info = EntIdentity.honourList.isEmpty() ? null : EntIdentity.honourList.poll();
        if (info == null || activity.isFinishing()) {
            showing = false;
            return;
        }
        showing = true;
        tip = new TextView(activity);
        tip.setText("\u8363\u8000\u503c +" + EntIdentity.formatHonourValue(info.honour)
                + (info.hasHonourCap ? " (\u5df2\u8fbe\u4e0a\u9650)" : ""));
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        // In landscape the tip sits at the top; otherwise it sits in the middle of the screen.
        decor.addView(tip, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.CENTER_HORIZONTAL | (landscape ? Gravity.TOP : Gravity.CENTER_VERTICAL)));
        // showTime is in seconds, so 4 gives 4000 ms. A time of 0 or less gives SHOW_MS.
        long ms = info.showTime > 0 ? info.showTime * 1000 : SHOW_MS;
        handler.postDelayed(nextTask, ms);
    }

    private void removeTip() {
        if (tip != null && tip.getParent() instanceof ViewGroup) {
            ((ViewGroup) tip.getParent()).removeView(tip);
        }
        tip = null;
    }

    public void stop() {
        handler.removeCallbacks(nextTask);
        removeTip();
        showing = false;
    }
}
