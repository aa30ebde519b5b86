package com.yy.iheima.chat.settings;

import android.widget.AbsListView;

/**
 * Makes a list read its adapter's sections again: the fast scroller keeps the sections it read
 * first, so it is switched off and on.
 */
class SectionsUpdateRunnable implements Runnable {
    final AllContactChooseAdapter adapter;
    final AbsListView list;

    SectionsUpdateRunnable(AllContactChooseAdapter adapter, AbsListView list) {
        this.adapter = adapter;
        this.list = list;
    }

    @Override
    public void run() {
        // The toggle happens only when fast scroll is on; turning it on here would add a scroller
        // to a list that had none.
        if (list.isFastScrollEnabled()) {
            list.setFastScrollEnabled(false);
            list.setFastScrollEnabled(true);
        }
    }
}
