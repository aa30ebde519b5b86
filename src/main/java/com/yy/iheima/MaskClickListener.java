package com.yy.iheima;

import android.view.View;

/**
 * A tap anywhere on the tutorial mask closes it.
 */
class MaskClickListener implements View.OnClickListener {
    final FragmentTabs tabs;

    MaskClickListener(FragmentTabs tabs) {
        this.tabs = tabs;
    }

    @Override
    public void onClick(View v) {
        tabs.hideMask();
    }
}
