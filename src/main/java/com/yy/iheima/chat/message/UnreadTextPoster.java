/*
 * Hands a precomputed unread count to updateUnreadText on the fragment of the UnreadTextRunnable
 * that created it.
 */
package com.yy.iheima.chat.message;

class UnreadTextPoster implements Runnable {

    final UnreadTextRunnable task;
    final long count;

    UnreadTextPoster(final UnreadTextRunnable task, long count) {
        this.task = task;
        this.count = count;
    }

    @Override
    public void run() {
        task.fragment.updateUnreadText(count);
    }

}
