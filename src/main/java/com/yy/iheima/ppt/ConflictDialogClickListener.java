/*
 * Handles the control-conflict alert that CreateCtrlCallback shows for error 11101. The positive
 * button starts following the current control, and any other button exits the presentation.
 */
package com.yy.iheima.ppt;

import android.view.View;

import com.yy.iheima.BaseActivity;
import com.yy.yymeet.R;

class ConflictDialogClickListener implements View.OnClickListener {
    final BaseActivity activity;
    final CreateCtrlCallback callback;

    ConflictDialogClickListener(CreateCtrlCallback callback, BaseActivity activity) {
        this.callback = callback;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The alert is hidden on every click, whichever button was pressed.
        this.activity.hideCommonAlert();
        if (v.getId() == R.id.btn_positive) {
            this.callback.fragment.startFollowing();
        } else {
            this.callback.fragment.exitPresentation(true);
        }
    }
}
