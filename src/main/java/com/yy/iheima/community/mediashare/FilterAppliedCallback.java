package com.yy.iheima.community.mediashare;

import android.widget.Toast;

import com.yy.iheima.community.mediashare.recorder.VideoRecorder;
import com.yy.yymeet.R;

/**
 * A filter was applied to the clip being edited (or could not be).
 */
class FilterAppliedCallback implements VideoRecorder.ResultCallback {
    final VideoEditActivity activity;

    FilterAppliedCallback(VideoEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(int result) {
        activity.hideProgressDialog();
        // The dialog always closes; a failure toast shows only while the screen is still open.
        if (result != VideoRecorder.RESULT_OK && !activity.isFinishing()) {
            Toast.makeText(activity, R.string.community_op_failed, Toast.LENGTH_SHORT).show();
        }
    }
}
