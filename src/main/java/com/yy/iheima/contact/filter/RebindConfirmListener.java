package com.yy.iheima.contact.filter;

import com.yy.iheima.FragmentTabs;

/** Enables the main tabs' last tab again once the dial filter has closed. */
final class RebindConfirmListener implements Runnable {
    final FilterContactHelper helper;
    final FragmentTabs tabs;

    RebindConfirmListener(FilterContactHelper helper, FragmentTabs tabs) {
        this.helper = helper;
        this.tabs = tabs;
    }

    @Override
    public void run() {
        // Skipped when the tabs activity is finishing, so a late run does not touch a closing
        // screen.
        if (!tabs.isFinishing()) {
            tabs.setLastTabEnabled(true);
        }
    }
}
