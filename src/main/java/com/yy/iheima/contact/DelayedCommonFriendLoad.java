/*
 * Deferred page load for the common friends screen; it is skipped while the screen's loading flag
 * is set.
 */
package com.yy.iheima.contact;

class DelayedCommonFriendLoad implements Runnable{
    final CommonFriendActivity activity;
    final int index;

    DelayedCommonFriendLoad(CommonFriendActivity activity,int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public void run() {
        // The atomic getAndSet claims the flag; for index 3, loadPage receives 6 as its second
        // argument.
        if (!activity.loading.getAndSet(true)) {
            activity.loadPage(activity.loadedCount, index * 2);
        }
    }
}
