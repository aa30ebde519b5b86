/*
 * Posted to the UI thread after a failed common-friends fetch, it asks the callback's fragment to
 * recompute its empty state.
 */
package com.yy.iheima.contact;

class RefreshFragmentRunnable implements Runnable {
    final CommonFriendsResultCallback callback;

    RefreshFragmentRunnable(CommonFriendsResultCallback commonFriendsResultCallback) {
        this.callback = commonFriendsResultCallback;
    }

    @Override // java.lang.Runnable
    public void run() {
        this.callback.fragment.updateEmptyState();
    }
}
