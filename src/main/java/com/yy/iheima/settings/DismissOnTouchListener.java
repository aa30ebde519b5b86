/*
 * Touch listener that dismisses the activity's popupWindow on ACTION_OUTSIDE, which Android sends
 * for touches outside the window. It consumes only that event and returns false for all others.
 */
package com.yy.iheima.settings;

import android.view.MotionEvent;
import android.view.View;

class DismissOnTouchListener implements View.OnTouchListener {


    final BeansDetailActivity activity;

    DismissOnTouchListener(BeansDetailActivity activity) {
        this.activity = activity;
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        boolean result = false;

        switch(event.getAction()){
            case MotionEvent.ACTION_OUTSIDE:
                activity.popupWindow.dismiss();
                result = true;
                break;
        }
        return result;
    }

}
