package com.yy.iheima.chat.message;

import android.view.ViewTreeObserver;

class TimelineLayoutListener2 implements ViewTreeObserver.OnGlobalLayoutListener {

    final TimelineFragment fragment;

    TimelineLayoutListener2(final TimelineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onGlobalLayout() {
        // Any layout change in the tree makes the fragment recompute its layout.
        fragment.updateLayout();
    }

}
