package com.yy.iheima.community.mediashare;

import java.io.File;

/**
 * Makes the missing cover of a video to publish from its first frame (off the main thread), then
 * goes on with the publish.
 */
class ThumbGenerateTask implements Runnable {
    final MediaSharePublishActivity activity;

    ThumbGenerateTask(MediaSharePublishActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        File video = new File(activity.videoPath);
        String name = video.getName();
        int dot = name.lastIndexOf('.');
        // The cover goes beside the clip with the extension swapped: "a/123.mp4" gives
        // "a/123.jpg". A name whose only dot is its first character is kept whole.
        File target = new File(video.getParentFile(), (dot > 0 ? name.substring(0, dot) : name) + ".jpg");
        final String thumb = ExportFinishCallback.saveCover(video, target);
        // Fields are set back on the main thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Nothing is published if the screen closed while the cover was being made.
                if (activity.isFinishing()) {
                    return;
                }
                activity.thumbPath = thumb;
                activity.doPublish();
            }
        });
    }
}
