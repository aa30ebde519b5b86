/*
 * Click handler for the alert that CreateCtrlCallback shows on a generic create-control failure:
 * any click hides that alert and exits the callback's fragment presentation with true.
 */
package com.yy.iheima.ppt;

import android.view.View;

import com.yy.iheima.BaseActivity;

class CancelClickListener implements View.OnClickListener {
    final BaseActivity activity;
    final CreateCtrlCallback callback;

    CancelClickListener(CreateCtrlCallback callback, BaseActivity activity) {
        this.callback = callback;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.hideCommonAlert();
        this.callback.fragment.exitPresentation(true);
    }
}
