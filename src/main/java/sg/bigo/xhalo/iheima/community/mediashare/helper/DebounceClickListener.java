package sg.bigo.xhalo.iheima.community.mediashare.helper;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

/**
 * Tells a single tap from a double tap: a tap waits 300 ms and becomes onClick; a second tap in
 * that time cancels it and becomes onLongClick (the double tap).
 */
class DebounceClickListener implements View.OnClickListener {
    static final long DOUBLE_TAP_MS = 300;

    final MediaShareUtils.ShareClickListener callback;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private SingleTap pending;

    DebounceClickListener(MediaShareUtils.ShareClickListener callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        // A second tap within 300 ms cancels the waiting single tap, so only the double tap fires.
        if (pending != null) {
            handler.removeCallbacks(pending);
            pending = null;
            callback.onLongClick(v);
            return;
        }
        pending = new SingleTap(v);
        handler.postDelayed(pending, DOUBLE_TAP_MS);
    }

    /** A tap no second tap followed. */
    private class SingleTap implements Runnable {
        final View view;

        SingleTap(View view) {
            this.view = view;
        }

        @Override
        public void run() {
            // Cleared before the callback, so a tap made during onClick starts a fresh wait.
            pending = null;
            callback.onClick(view);
        }
    }
}
