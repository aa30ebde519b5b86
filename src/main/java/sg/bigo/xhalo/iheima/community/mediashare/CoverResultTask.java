/*
 * Handler-thread follow-up to CoverGenerateTask. A null cover path shows a failure toast and hides
 * the progress indicator. Any other path is stored as thumbPath before publishContent runs, so
 * publishing sees the new thumbnail.
 */
package sg.bigo.xhalo.iheima.community.mediashare;

import android.widget.Toast;

class CoverResultTask implements Runnable {

	final String coverPath;
	final CoverGenerateTask parentTask;
	CoverResultTask(CoverGenerateTask parentTask, String coverPath) {
	    this.parentTask = parentTask;
	    this.coverPath = coverPath;
    }
	
	@Override
    public void run() {
        // Only null counts as failure here; the progress indicator is not hidden on the publishing
        // path.
        if (this.coverPath == null) {
            Toast.makeText(this.parentTask.activity, "缩略图生成失败", Toast.LENGTH_SHORT).show();
            this.parentTask.activity.hideProgress();
        } else {
            //发布视频
            this.parentTask.activity.thumbPath = coverPath;
            this.parentTask.activity.publishContent();
        }
    }
}
