package com.yy.iheima.community.mediashare;

import android.content.Intent;
import android.widget.Toast;

import com.yy.iheima.community.mediashare.recorder.VideoRecorder;
import com.yy.yymeet.R;

/**
 * A saved clip was opened in the video engine: its editing screen starts; a clip that can't be
 * opened is reported and the engine freed.
 */
class PublishCallback implements VideoRecorder.ResultCallback {
    final LocalVideoDetailActivity activity;
    final VideoRecorder recorder;

    PublishCallback(LocalVideoDetailActivity activity, VideoRecorder recorder) {
        this.activity = activity;
        this.recorder = recorder;
    }

    @Override
    public void onResult(int result) {
        // The progress is hidden in every case, even when the screen is closing.
        activity.hideProgress();
        if (activity.isFinishing()) {
            return;
        }
        // On success the recorder stays open for the edit screen. Only on failure is it released
        // here.
        if (result == VideoRecorder.RESULT_OK) {
            Intent intent = new Intent(activity, VideoEditActivity.class);
            // These extras mark the clip as loaded from a saved file.
            intent.putExtra("key_from_load_file", true);
            intent.putExtra("key_started_by", 1);
            activity.startActivity(intent);
        } else {
            recorder.release();
            Toast.makeText(activity, R.string.community_mediashare_load_video_failed, Toast.LENGTH_SHORT).show();
        }
    }
}
