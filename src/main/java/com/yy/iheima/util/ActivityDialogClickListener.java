package com.yy.iheima.util;

import android.content.Context;
import android.view.View;

import com.yy.iheima.BaseActivity;
import com.yy.yymeet.R;

/**
 * Buttons of a call-result alert shown by the call activity itself: either button closes the
 * alert; the positive one (when the alert has one) then runs the given action.
 */
final class ActivityDialogClickListener implements View.OnClickListener {
    final View.OnClickListener clickListener;
    final int positiveText;
    final Context context;

    ActivityDialogClickListener(View.OnClickListener clickListener, int positiveText, Context context) {
        this.clickListener = clickListener;
        this.positiveText = positiveText;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        // Only a BaseActivity can hide its common alert; with any other context the alert is left
        // as it is.
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).hideCommonAlert();
        }
        // A positiveText of 0 means the alert has no positive button, so the action then never
        // runs, whichever button was pressed.
        if (positiveText != 0 && v.getId() == R.id.btn_positive && clickListener != null) {
            clickListener.onClick(v);
        }
    }
}
