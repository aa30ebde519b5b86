/*
 * Hides the soft keyboard for the code input whenever the attached view is touched.
 */
package com.yy.iheima.vip;

import android.view.MotionEvent;
import android.view.View;

class ExchangeTouchListener implements View.OnTouchListener {
    final VipExchangeActivity activity;

    ExchangeTouchListener(VipExchangeActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        this.activity.hideKeyboard(this.activity.codeEdit);
        // Returns false so the touch still reaches the view's normal handling.
        return false;
    }
}
