/*
 * Handles the conflict alert that GetPptInfoCallback shows when another user created the PPT.
 * Accepting copies the received PPT details into the fragment, switches it to mode 3 and loads
 * pages. Any other button exits the presentation.
 */
package com.yy.iheima.ppt;

import android.view.View;

import com.yy.iheima.BaseActivity;
import com.yy.yymeet.R;

class ControlConflictClickListener implements View.OnClickListener {
    final BaseActivity activity;
    final GetPptInfoCallback callback;
    final long ctrlId;
    final long pptId;
    final String theme;
    final int uid;

    ControlConflictClickListener(GetPptInfoCallback callback, BaseActivity activity, long pptId, int uid, String theme, long ctrlId) {
        this.callback = callback;
        this.activity = activity;
        this.pptId = pptId;
        this.uid = uid;
        this.theme = theme;
        this.ctrlId = ctrlId;
    }

    @Override
    public void onClick(View v) {
        this.activity.hideCommonAlert();
        if (v.getId() == R.id.btn_positive) {
            // All fields are assigned before loadPages runs. creatTime is reset to 0 rather than
            // taken from the values the listener was built with.
            this.callback.fragment.pptInfo.pptId = this.pptId;
            this.callback.fragment.pptInfo.creatUid = this.uid;
            this.callback.fragment.pptInfo.theme = this.theme;
            this.callback.fragment.pptInfo.creatTime = 0;
            this.callback.fragment.pptCtrlId = this.ctrlId;
            this.callback.fragment.mode = 3;
            this.callback.fragment.loadPages();
            return;
        }
        this.callback.fragment.exitPresentation(true);
    }
}
