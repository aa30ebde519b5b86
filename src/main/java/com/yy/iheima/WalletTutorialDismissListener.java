package com.yy.iheima;

import android.content.DialogInterface;

/**
 * Once the wallet tutorial is closed, the ad tutorial gets its turn.
 */
class WalletTutorialDismissListener implements DialogInterface.OnDismissListener {
    final FragmentTabs tabs;

    WalletTutorialDismissListener(FragmentTabs tabs) {
        this.tabs = tabs;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The dismiss can arrive while the activity is closing; no tutorial is chained then.
        if (!tabs.isFinishedOrFinishing()) {
            tabs.showAdEarnBeanTutorial();
        }
    }
}
