package com.yy.iheima.calllog;

import android.view.MotionEvent;
import android.view.View;

/**
 * A touch outside the top-bar menu closes it and is consumed; others pass through.
 */
class PopupTouchInterceptor implements View.OnTouchListener {
    final CallLogFragment fragment;

    PopupTouchInterceptor(CallLogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning true ends handling of the outside touch here; any other event goes on to the
        // menu's own handling.
        if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
            fragment.popupMenu.dismiss();
            return true;
        }
        return false;
    }
}
