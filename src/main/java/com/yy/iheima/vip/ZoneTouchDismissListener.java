package com.yy.iheima.vip;

import android.view.MotionEvent;
import android.view.View;

/**
 * Closes the VIP zone's popup window when a touch falls outside it.
 */
class ZoneTouchDismissListener implements View.OnTouchListener {
    final VIPZoneActivity activity;

    ZoneTouchDismissListener(VIPZoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // 4 is a touch outside the popup
        if (event.getAction() != 4) {
            // Any other action returns false so the touch passes on.
            return false;
        }
        this.activity.popupWindow.dismiss();
        // True marks the outside touch as consumed after the popup closes.
        return true;
    }
}
