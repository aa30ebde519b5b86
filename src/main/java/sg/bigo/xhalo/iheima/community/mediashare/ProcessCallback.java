package sg.bigo.xhalo.iheima.community.mediashare;

import android.content.Intent;
import android.widget.Toast;

import sg.bigo.xhalo.iheima.community.mediashare.video.VideoManager;

/**
 * The saved video was loaded into the video engine: the editor opens with it; a failure releases
 * the engine and tells the user.
 */
class ProcessCallback implements VideoManager.ResultCallback {
    final LocalVideoDetailActivity activity;
    final VideoManager manager;

    ProcessCallback(LocalVideoDetailActivity activity, VideoManager manager) {
        this.activity = activity;
        this.manager = manager;
    }

    @Override
    public void onResult(int result) {
        // The callback is cleared and the progress hidden even when the screen is already closing.
        manager.clearResultCallback();
        activity.hideProgress();
        if (activity.isFinishing()) {
            return;
        }
        // 0 means success. The editor is told that its video came from a loaded file.
        if (result == 0) {
            Intent intent = new Intent(activity, VideoEditActivity.class);
            intent.putExtra("key_from_load_file", true);
            intent.putExtra("key_started_by", 1);
            activity.startActivity(intent);
        } else {
            // On failure the engine is released before the user is told.
            manager.release();
            Toast.makeText(activity, "视频加载失败", Toast.LENGTH_SHORT).show();
        }
    }
}
