package sg.bigo.xhalo.iheima.community.mediashare;

import android.media.MediaMetadataRetriever;
import android.view.ViewGroup;

import sg.bigo.drarimex.iheima.util.LevelLogUtil;

/**
 * Reads, off the main thread, the size of the saved video; the player is then sized to fit the
 * free area with the video's proportions and starts playing.
 */
class VideoSizeRunnable implements Runnable {
    final LocalVideoDetailActivity activity;

    VideoSizeRunnable(LocalVideoDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Stay 0 when the file can't be read; showVideo then uses the whole preview area.
        int width = 0;
        int height = 0;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(activity.videoPath);
            width = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            height = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            int rotation = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
            // Sizes are stored unrotated: a 1920x1080 video with rotation 90 is shown as
            // 1080x1920.
            if (rotation == 90 || rotation == 270) {
                int w = width;
                width = height;
                height = w;
            }
        } catch (RuntimeException e) {
            LevelLogUtil.warn("LocalVideoDetailActivity", "cannot read video size: " + e);
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
                // Releasing a retriever that failed to open may throw; nothing is held then.
            }
        }
        final int videoWidth = width;
        final int videoHeight = height;
        // Layout and playback must change on the main thread.
        activity.handler.post(new Runnable() {
            @Override
            public void run() {
                showVideo(videoWidth, videoHeight);
            }
        });
    }

    final void showVideo(int videoWidth, int videoHeight) {
        // The screen may have closed while the file was read.
        if (activity.isFinishing()) {
            return;
        }
        int width = activity.previewWidth;
        int height = activity.previewHeight;
        // Example: area 1080x1500, video 1080x1920: height 1920 is over 1500, so height 1500 and
        // width 1080*1500/1920 = 843, truncated.
        if (videoWidth > 0 && videoHeight > 0) {
            // The video fills the width unless that makes it taller than the free area.
            height = videoHeight * width / videoWidth;
            if (height > activity.previewHeight) {
                height = activity.previewHeight;
                width = videoWidth * height / videoHeight;
            }
        }
        ViewGroup.LayoutParams params = activity.videoView.getLayoutParams();
        if (params != null) {
            params.width = width;
            params.height = height;
            activity.videoView.setLayoutParams(params);
        }
        activity.videoView.prepare(activity.videoPath);
        activity.videoView.start(true);
    }

    /**
     * A missing or non-numeric value counts as 0.
     */
    private static int parse(String value) {
        try {
            return value == null ? 0 : Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
