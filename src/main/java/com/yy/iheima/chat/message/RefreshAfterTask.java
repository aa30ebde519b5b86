/*
 * Runs a pending action and then reapplies the fragment's current timeline state.
 */
package com.yy.iheima.chat.message;



final class RefreshAfterTask implements Runnable {
    final TimelineFragment fragment;
    final PendingAction adapterItem;

    RefreshAfterTask(TimelineFragment fragment, PendingAction adapterItem) {
        this.fragment = fragment;
        this.adapterItem = adapterItem;
    }

    @Override
    public void run() {
        // Runs first, so the state read next already includes whatever the action changed.
        adapterItem.execute();
        fragment.applyRefreshed(fragment.getTimelineState());
    }
}
