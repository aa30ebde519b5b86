/*
 * Handles button clicks on the dialog shown when leaving the edit page. On confirm it closes the
 * page, drops the pixel buffer, and stops and releases the edit manager. A video that came from a
 * loaded file ends there; otherwise the recording page is reopened if MediaShareUtils allows
 * entering it. Every click dismisses the dialog.
 */
package sg.bigo.xhalo.iheima.community.mediashare;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.community.mediashare.helper.MediaShareUtils;
import sg.bigo.xhalo.iheima.widget.dialog.DialogButtonIds;

class VideoEditBackListener implements View.OnClickListener {
    final VideoEditActivity activity;
    VideoEditBackListener(VideoEditActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        // Only the confirm button tears down the editor; any other button just reaches the dismiss
        // call below.
        if (v.getId() == DialogButtonIds.CONFIRM) {
            activity.finish();
            activity.pixelBuffer = null;
            activity.editManager.stopLoopPlayback();
            activity.editManager.resetCapture();
            activity.editManager.release();
            if (activity.fromLoadFile) {
                //若是从load来的，直接结束页面
                Log.i("VideoRecord", "doBackAction mFromLoadFile true");
                activity.editManager.release();
            } else {
                // The recording page receives this activity's focusRecommend and startedBy values
                // under the same keys.
                Intent intent = new Intent(activity, VideoRecordActivity.class);
                intent.putExtra("key_focus_recommend", activity.focusRecommend);
                intent.putExtra("key_started_by", activity.startedBy);
                if (MediaShareUtils.canEnterRecord(activity.getApplicationContext())) {
                    activity.startActivity(intent);
                    // The slide animation applies only when the recording page is actually
                    // started.
                    activity.overridePendingTransition(R.anim.xhalo_push_right_in, R.anim.xhalo_push_right_out);
                } else {
                    activity.editManager.release();
                }
            }
        }
        // Runs for every button, including after finish() on confirm.
        activity.dismissDialog();
    }
}
