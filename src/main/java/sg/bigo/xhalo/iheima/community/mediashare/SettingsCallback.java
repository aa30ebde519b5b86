/*
 * Handles the result of applying an edit setting. Whatever the result, it detaches itself from the
 * edit manager, hides the progress indicator and resumes looped playback; any non-zero result then
 * shows a failure toast.
 */
package sg.bigo.xhalo.iheima.community.mediashare;

import android.widget.Toast;

import sg.bigo.xhalo.iheima.community.mediashare.video.VideoManager;

/**
 * Setting result
 */
class SettingsCallback implements VideoManager.ResultCallback {

	final VideoEditActivity activity;
	SettingsCallback(VideoEditActivity activity) {
	    this.activity = activity;
    }
	
    @Override
    public void onResult(int result) {
    	activity.editManager.clearResultCallback();
        activity.hideProgress();
        activity.editManager.startLoopPlayback();
        if (result != 0) {
            Toast.makeText(activity, "设置失败", Toast.LENGTH_SHORT).show();
        }
    }
}
