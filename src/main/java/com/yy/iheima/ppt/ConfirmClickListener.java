/*
 * Click handler for a two-button alert on a PptPlayFragment. Every click hides the alert and the
 * loading indicator, and only the positive button ends the presentation.
 */
package com.yy.iheima.ppt;

import android.view.View;

import com.yy.iheima.BaseActivity;
import com.yy.yymeet.R;

class ConfirmClickListener implements View.OnClickListener {
    final BaseActivity activity;
    final PptPlayFragment fragment;

    ConfirmClickListener(PptPlayFragment fragment, BaseActivity activity) {
        this.fragment = fragment;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.hideCommonAlert();
        this.activity.dismissLoading();
        if (v.getId() == R.id.btn_positive) {
            // callFinishSelf is set before stopPresentation and removeFragment run, so it already
            // holds true while they execute.
            this.fragment.callFinishSelf = true;
            this.fragment.stopPresentation();
            this.fragment.removeFragment();
        }
    }
}
