package com.yy.mobile.ui.home;

import android.view.View;

/**
 * The arrow of the "recently visited" section opens or folds it.
 */
class LastHostClickListener implements View.OnClickListener {
    private final AttentFragment fragment;

    LastHostClickListener(AttentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The layout's visibility is the only state kept: anything not VISIBLE (INVISIBLE or GONE)
        // counts as folded.
        if (fragment.lastHostLayout.getVisibility() == View.VISIBLE) {
            fragment.hideLastHost();
        } else {
            fragment.showLastHost();
        }
    }
}
