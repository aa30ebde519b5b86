package com.yy.mobile.ui.home;

import android.view.View;

/**
 * The arrow of the "followed anchors" section opens or folds it.
 */
class AttentClickListener implements View.OnClickListener {
    private final AttentFragment fragment;

    AttentClickListener(AttentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.attentHostLayout.getVisibility() == View.VISIBLE) {
            fragment.hideAttentHost();
        } else {
            fragment.showAttentHost();
            // The list is resized only on opening, after the section is shown.
            fragment.resizeListview();
        }
    }
}
