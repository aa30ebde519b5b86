package sg.bigo.xhalo.iheima.community.mediashare;

import android.view.View;

/**
 * Stop button handler, delegating to the activity's stopRecord.
 */
class StopRecordClickListener implements View.OnClickListener {
    final VideoRecordActivity activity;

    StopRecordClickListener(VideoRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.stopRecord();
    }
}
