package com.yy.mobile.ui.gift;

/**
 * Shows the one-time combo tip over the amount button once the panel is back.
 */
class ComboTipRunnable implements Runnable {
    private final GiftListFragment fragment;

    ComboTipRunnable(GiftListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // It runs later, so the activity or container may be gone by then, and then no tip shows.
        if (fragment.isActivityAlive() && fragment.amountContainer != null) {
            fragment.showTipPopup(fragment.amountContainer);
        }
    }
}
