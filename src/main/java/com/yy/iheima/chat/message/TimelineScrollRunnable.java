/*
 * Runnable that calls the fragment's scrollToPosition with -1 when it runs.
 */
package com.yy.iheima.chat.message;

final class TimelineScrollRunnable implements Runnable {
    final TimelineFragment fragment;

    TimelineScrollRunnable(TimelineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.scrollToPosition(-1);
    }
}
