package com.yy.iheima.chat.message;

import android.view.ViewTreeObserver;

/**
 * Runs on every global layout of the tree it is added to; a layout change made by updateLayout
 * calls it again.
 */
class TimelineContentLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final TimelineFragment fragment;

    TimelineContentLayoutListener(final TimelineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onGlobalLayout() {
        // Any layout change in the tree makes the fragment recompute its layout.
        fragment.updateLayout();
    }

}
