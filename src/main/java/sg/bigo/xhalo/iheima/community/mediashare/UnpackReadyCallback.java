/*
 * Final step of a music change. Whatever code setMusic reports, it hides the progress indicator,
 * detaches itself from the edit manager and resumes looped playback; the code itself is not
 * checked.
 */
package sg.bigo.xhalo.iheima.community.mediashare;

import sg.bigo.xhalo.iheima.community.mediashare.video.VideoManager;

class UnpackReadyCallback implements VideoManager.ResultCallback {

	final UnpackCallback parent;
	UnpackReadyCallback(UnpackCallback parent) {
	    this.parent = parent;
    }
	@Override
    public void onResult(int errorCode) {
    	parent.activity.hideProgress();
    	parent.activity.editManager.clearResultCallback();
    	parent.activity.editManager.startLoopPlayback();
    }
}
