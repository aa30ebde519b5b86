/*
 * Click handler that passes every click straight to the activity's checkAndPublish.
 */
package sg.bigo.xhalo.iheima.community.mediashare;

import android.view.View;

class PublishClickListener implements View.OnClickListener {

	final MediaSharePublishActivity activity;
	PublishClickListener(MediaSharePublishActivity activity) {
	    this.activity = activity;
    }
	@Override
    public void onClick(View v) {
        activity.checkAndPublish();
    }
}
