/*
 * Attaches the preview surface to the edit manager, makes it visible and then starts looped
 * playback, so playback begins with a surface already set.
 */
package sg.bigo.xhalo.iheima.community.mediashare;

import android.view.View;

class PlayerSurfaceSetupTask implements Runnable {

	final VideoEditActivity activity;
	PlayerSurfaceSetupTask(VideoEditActivity activity) {
	    this.activity = activity;
    }
	@Override
    public void run() {
        activity.editManager.setPreviewSurface(activity.preview.getSurfaceView());
        activity.preview.getSurfaceView().setVisibility(View.VISIBLE);
        activity.editManager.startLoopPlayback();
    }
}
