package com.yy.iheima.community.mediashare;

import android.media.MediaMetadataRetriever;
import android.view.ViewGroup;

/**
 * Reads the saved clip's size off the main thread, then fits the player into the free area
 * (keeping the clip's aspect) and starts playing.
 */
class InitSizeTask implements Runnable {
    final LocalVideoDetailActivity activity;

    InitSizeTask(LocalVideoDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        int width = 0;
        int height = 0;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(activity.videoPath);
            width = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            height = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            int rotation = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
            // A quarter-turned clip plays upright with its sides swapped, e.g. 1280x720 at
            // rotation 90 becomes 720x1280.
            if (rotation == 90 || rotation == 270) {
                int t = width;
                width = height;
                height = t;
            }
        } catch (RuntimeException e) {
            // an unreadable clip keeps the whole area
        } finally {
            try {
                retriever.release();
            } catch (Exception e) {
                // nothing to free
            }
        }
        // After a failed read both stay 0, and the player keeps the whole area.
        final int videoW = width;
        final int videoH = height;
        // Sizing and playback are posted through the activity's handler; a finishing screen skips
        // them.
        activity.handler.post(new Runnable() {
            @Override
            public void run() {
                if (activity.isFinishing()) {
                    return;
                }
                int areaW = activity.videoWidth;
                int areaH = activity.videoHeight;
                int w = areaW;
                int h = areaH;
                // All three must be positive, which keeps the divisions below off zero.
                if (videoW > 0 && videoH > 0 && areaH > 0) {
                    // Aspects compared by cross-multiplying, without floats: clip 1280x720 in area
                    // 1080x1920 is wider, so h = 720*1080/1280 = 607.
                    if (videoW * areaH > videoH * areaW) {
                        h = videoH * areaW / videoW;
                    } else {
                        w = videoW * areaH / videoH;
                    }
                }
                ViewGroup.LayoutParams lp = activity.videoView.getLayoutParams();
                // Missing layout params or a zero size leave the view's size alone; playback still
                // starts.
                if (lp != null && w > 0 && h > 0) {
                    lp.width = w;
                    lp.height = h;
                    activity.videoView.setLayoutParams(lp);
                }
                activity.videoView.setVideoUrl(activity.videoPath);
                activity.videoView.play(true);
            }
        });
    }

    private static int parse(String value) {
        try {
            // Missing or non-numeric metadata reads as 0.
            return value == null ? 0 : Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
