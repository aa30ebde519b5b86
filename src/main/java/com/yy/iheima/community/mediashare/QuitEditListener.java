package com.yy.iheima.community.mediashare;

import android.view.View;

import com.yy.yymeet.R;

/**
 * "Leave editing?" dialog: quitting drops the recorded clip and closes the edit screen; staying
 * keeps editing.
 */
class QuitEditListener implements View.OnClickListener {
    final VideoEditActivity activity;

    QuitEditListener(VideoEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Only the negative button quits; other clicks do nothing here.
        if (v.getId() == R.id.btn_negative) {
            // Playback is stopped before the manager is released.
            activity.manager.stop();
            activity.manager.release();
            activity.finish();
        }
    }
}
