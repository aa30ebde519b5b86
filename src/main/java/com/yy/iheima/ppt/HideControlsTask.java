package com.yy.iheima.ppt;

import android.view.View;

/**
 * Hides the viewer's controls a while after the full-screen toggle, if they are still shown.
 */
class HideControlsTask implements Runnable {
    final PptPlayFragment fragment;

    HideControlsTask(PptPlayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // The task runs later. By then the fragment may be detached, or the user may already have
        // hidden the bar. Toggling a hidden bar would show it again.
        if (fragment.getActivity() != null && fragment.topBar != null
                && fragment.topBar.getVisibility() == View.VISIBLE) {
            fragment.toggleTopBar();
        }
    }
}
