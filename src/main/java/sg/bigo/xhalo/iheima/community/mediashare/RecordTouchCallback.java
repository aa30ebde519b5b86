package sg.bigo.xhalo.iheima.community.mediashare;

import android.graphics.Rect;
import android.view.View;

import sg.bigo.xhalo.iheima.community.mediashare.helper.MediaShareUtils;

class RecordTouchCallback implements MediaShareUtils.ShareClickListener {
    final VideoRecordActivity activity;

    RecordTouchCallback(VideoRecordActivity activity) {
        this.activity = activity;
    }

    /**
     * A tap makes the same focus request as RecordStartRunnable.
     */
    @Override
    public void onClick(View v) {
        if (activity.recorder != null) {
            activity.recorder.setFocus((Rect) null, (Rect) null);
        }
    }

    @Override
    public void onLongClick(View v) {
        // Ignored while recording, so an ongoing recording keeps its preview.
        if (activity.recorder != null && !activity.recording) {
            // Temporally exit preview
            activity.recorder.stopPreview();
            activity.updateRecordState();
        }
    }
}
