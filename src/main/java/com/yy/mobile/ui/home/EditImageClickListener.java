package com.yy.mobile.ui.home;

import android.view.View;

/**
 * The arrow beside the tab strip opens or closes the menu grid.
 */
class EditImageClickListener implements View.OnClickListener {
    private final LivingFragment fragment;

    EditImageClickListener(LivingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // toggerStatus both opens and closes the grid, depending on its current state.
        fragment.toggerStatus();
    }
}
