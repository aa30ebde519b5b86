package com.yy.iheima.chat.message;

/**
 * Runs after the list's scroll state settled: once idle, the rows are drawn again so pictures and
 * avatars skipped while scrolling are loaded.
 */
class DelayedRefreshTask implements Runnable {
    final TimelineMessageAdapter adapter;

    DelayedRefreshTask(TimelineMessageAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void run() {
        // If scrolling started again, nothing is redrawn, so rows aren't rebuilt mid-scroll.
        if (adapter.isScrollIdle()) {
            adapter.notifyDataSetChanged();
        }
    }
}
