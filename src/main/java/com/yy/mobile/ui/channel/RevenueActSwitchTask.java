package com.yy.mobile.ui.channel;

import android.support.v4.app.FragmentTransaction;

import com.yy.mobile.ui.sharpgirls.WebViewFragment;

/**
 * A second channel activity arrived before the first was shown: a little later it is added
 * hidden, with the switch button to show it.
 */
class RevenueActSwitchTask implements Runnable {
    private final ChatFragment fragment;
    private final FragmentTransaction transaction;
    private final WebViewFragment act;

    RevenueActSwitchTask(ChatFragment fragment, FragmentTransaction transaction, WebViewFragment act) {
        this.fragment = fragment;
        this.transaction = transaction;
        this.act = act;
    }

    @Override
    public void run() {
        // With the activity gone, the transaction is never committed.
        if (!fragment.isActivityAlive()) {
            return;
        }
        // The hide is added to the caller's transaction, which must not have been committed yet.
        transaction.hide(act);
        // commitAllowingStateLoss passes even after state is saved. The hidden state may then be
        // lost on restore.
        transaction.commitAllowingStateLoss();
        if (fragment.switchWebButton != null) {
            fragment.switchWebButton.setVisibility(android.view.View.VISIBLE);
        }
    }
}
