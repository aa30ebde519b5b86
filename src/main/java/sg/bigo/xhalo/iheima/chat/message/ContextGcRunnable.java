/*
 * Deferred task that refreshes the fragment's timeline with the captured context, flags and time,
 * then requests a garbage collection.
 */
package sg.bigo.xhalo.iheima.chat.message;

import android.content.Context;

class ContextGcRunnable implements Runnable {
    final TimelineFragment fragment;
    final Context context;
    final int flags;
    final long time;

    ContextGcRunnable(TimelineFragment fragment, Context context, int flags, long time) {
        this.fragment = fragment;
        this.context = context;
        this.flags = flags;
        this.time = time;
    }

    @Override
    public void run() {
        this.fragment.refreshTimeline(this.context, this.flags, this.time);
        // Runs after the refresh so objects it released can be collected; System.gc is only a hint
        // to the runtime.
        System.gc();
    }
}
