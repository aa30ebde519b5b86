package com.yy.mobile.ui.gift;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvato.core.gift.GiftConfigItemBase;

/**
 * The short tip after the user sent a gift: the gift's icon and "xN", over the chat in portrait
 * or lower on the video in landscape, for SHOW_MS.
 */
public class GiftTipsManager {
    /**
     * A tip stays 2 s, unless a new tip or hide removes it sooner.
     */
    static final long SHOW_MS = 2000;

    private final Activity activity;
    /**
     * Main looper, so the hide task runs on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private LinearLayout tip;
    private boolean landscape;
    /**
     * One shared task, so removeCallbacks in hide also cancels the pending hide of an earlier tip.
     */
    private final Runnable hideTask = new Runnable() {
        @Override
        public void run() {
            hide();
        }
    };

    public GiftTipsManager(Activity activity) {
        this.activity = activity;
    }

    public void setLandscape(boolean landscape) {
        this.landscape = landscape;
        // Moves a showing tip at once. Only the FrameLayout params that showTip gives carry a
        // gravity.
        if (tip != null && tip.getLayoutParams() instanceof FrameLayout.LayoutParams) {
            ((FrameLayout.LayoutParams) tip.getLayoutParams()).gravity = gravity();
            tip.requestLayout();
        }
    }

    private int gravity() {
        // Always centred across: at the bottom in landscape, in the vertical middle in portrait.
        return Gravity.CENTER_HORIZONTAL | (landscape ? Gravity.BOTTOM : Gravity.CENTER_VERTICAL);
    }

    /** Shows the tip for count of item; nothing for an unknown gift. */
    public void showTip(GiftConfigItemBase item, boolean isLandscape, int count) {
        if (item == null || activity.isFinishing()) {
            return;
        }
        landscape = isLandscape;
        // The earlier tip goes first, with its pending hide, so only one tip shows and the new one
        // gets the full 2 s.
        hide();
        tip = new LinearLayout(activity);
        tip.setOrientation(LinearLayout.HORIZONTAL);
        tip.setGravity(Gravity.CENTER_VERTICAL);
        ImageView icon = new ImageView(activity);
        // 36 dp, so 108 px at density 3.
        int size = (int) (36 * activity.getResources().getDisplayMetrics().density);
        tip.addView(icon, new LinearLayout.LayoutParams(size, size));
        GiftIcons.show(item, icon);
        TextView text = new TextView(activity);
        text.setText((item.name == null ? "" : item.name) + " x" + count);
        tip.addView(text);
        // Added to the window's decor view, so it floats over the whole screen.
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        decor.addView(tip, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, gravity()));
        handler.postDelayed(hideTask, SHOW_MS);
    }

    public boolean isShowing() {
        return tip != null;
    }

    void hide() {
        handler.removeCallbacks(hideTask);
        if (tip != null && tip.getParent() instanceof ViewGroup) {
            ((ViewGroup) tip.getParent()).removeView(tip);
        }
        // Cleared even when the tip was not attached, so isShowing turns false.
        tip = null;
    }
}
