/*
 * Makes a thumbnail for the video on the publish page. It writes a JPEG named by the current
 * millisecond time into the share-video directory, cut from activity.videoPath. The resulting path
 * is posted to the activity's main handler as a CoverResultTask, which either publishes or reports
 * failure.
 */
package sg.bigo.xhalo.iheima.community.mediashare;

import java.io.File;

import sg.bigo.xhalo.iheima.community.mediashare.helper.VideoFileUtils;

class CoverGenerateTask implements Runnable {

	final MediaSharePublishActivity activity;
	CoverGenerateTask(MediaSharePublishActivity activity) {
	    this.activity = activity;
    }
	
    @Override
    public void run() {
        final File coverDir = VideoFileUtils.getShareVideoDir(activity.getApplicationContext());
        final long timestamp = System.currentTimeMillis();
        File file = new File(coverDir, String.valueOf(timestamp) + ".jpg");
        final String localPath = VideoFileUtils.createThumbnail(activity.videoPath, file.getAbsolutePath());
        activity.mainHandler.post(new CoverResultTask(this, localPath));
    }
}
