package com.yy.iheima.community.mediashare;

import android.widget.Toast;

import com.yy.iheima.community.mediashare.recorder.VideoRecorder;
import com.yy.iheima.community.mediashare.util.MediaStorage;
import com.yy.yymeet.R;

/**
 * The chosen music file is ready: it is mixed into the clip at the chosen balance.
 */
class BgmLoadCallback implements MediaStorage.BgmListener, VideoRecorder.ResultCallback {
    final VideoEditActivity activity;
    final int balance;

    BgmLoadCallback(VideoEditActivity activity, int balance) {
        this.activity = activity;
        this.balance = balance;
    }

    @Override
    public void onBgmReady(String path) {
        // A closing screen gets no mix, but its progress dialog is still dismissed.
        if (activity.isFinishing()) {
            activity.hideProgressDialog();
            return;
        }
        // Passing this makes onResult below handle the mixing outcome too.
        activity.manager.setBgm(path, balance, this);
    }

    @Override
    public void onBgmFailed() {
        // A failed load goes through the same path as a failed mix: the dialog closes and a toast
        // shows.
        onResult(VideoRecorder.RESULT_FAILED);
    }

    @Override
    public void onResult(int result) {
        activity.hideProgressDialog();
        // The dialog always closes; the toast only shows on failure while the screen is still
        // open.
        if (result != VideoRecorder.RESULT_OK && !activity.isFinishing()) {
            Toast.makeText(activity, R.string.community_op_failed, Toast.LENGTH_SHORT).show();
        }
    }
}
