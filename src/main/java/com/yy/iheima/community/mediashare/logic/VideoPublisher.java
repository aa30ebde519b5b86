package com.yy.iheima.community.mediashare.logic;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.yy.iheima.MyApplication;
import com.yy.iheima.community.mediashare.util.MentionHelper;
import com.yy.iheima.community.upload.PhotoUploader;
import com.yy.iheima.outlets.VideoCommunityApi;
import com.yy.iheima.outlets.YYServiceUnboundException;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Publishes recorded videos, one at a time, after the publish screen closed: the cover and the
 * video are uploaded, then the post goes out with its text, topic labels and mentioned users.
 * Listeners hear the start, the progress (0 to 10) and the end; a published video is broadcast.
 */
public class VideoPublisher {
    static final String TAG = "VideoPublisher";
    /**
     * Extras: "key_post_id", and "key_share_entry" from the publish options.
     */
    public static final String ACTION_VIDEO_PUBLISHED = "com.yy.yymeet.action.NOTIFY_KANKAN_VIDEO_PUBLISH";

    /** How a video is published: the share target picked (0 none) and where the user came from. */
    public static class PublishOptions {
        public int shareEntry;
        public boolean focusRecommend;
    }

    /** Told what the publishing does. */
    public interface PublishListener {
        void onPublishStart(VideoPublisher publisher);

        void onPublishProgress(VideoPublisher publisher, int progress);

        void onPublishFinish(VideoPublisher publisher, boolean success, long postId);
    }

    private static VideoPublisher instance;

    final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Copy-on-write lets a listener remove itself while being notified.
     */
    final List<PublishListener> listeners = new CopyOnWriteArrayList<PublishListener>();
    Mission current;
    int progress;

    public static synchronized VideoPublisher getInstance() {
        if (instance == null) {
            instance = new VideoPublisher();
        }
        return instance;
    }

    public void addListener(PublishListener l) {
        // Adding the same listener twice has no effect.
        if (!listeners.contains(l)) {
            listeners.add(l);
        }
    }

    public void removeListener(PublishListener l) {
        listeners.remove(l);
    }

    public boolean isPublishing() {
        return current != null;
    }

    public int getProgress() {
        return progress;
    }

    /**
     * Starts publishing; while another publish runs this one fails at once. The callback, when
     * given, hears this publish as the listeners do.
     */
    public void publish(String videoPath, String thumbPath, String content, List<Integer> labels,
            List<Integer> atUids, PublishOptions options, PublishListener callback) {
        // Only the rejected callback hears this failure, with post id 0; the listeners and the
        // running publish are untouched.
        if (current != null) {
            Log.w(TAG, "publish while another runs");
            if (callback != null) {
                callback.onPublishFinish(this, false, 0);
            }
            return;
        }
        // Set before any listener is told, so isPublishing is already true in onPublishStart.
        current = new Mission(videoPath, thumbPath, content, labels, atUids, options, callback);
        progress = 0;
        for (PublishListener l : listeners) {
            l.onPublishStart(this);
        }
        if (callback != null) {
            callback.onPublishStart(this);
        }
        current.upload();
    }

    final void setProgress(int value) {
        progress = value;
        for (PublishListener l : listeners) {
            l.onPublishProgress(this, value);
        }
        // Only the running publish's own callback hears its progress.
        if (current != null && current.callback != null) {
            current.callback.onPublishProgress(this, value);
        }
    }

    final void finish(boolean success, long postId) {
        // Cleared before the listeners run, so a listener may start the next publish from
        // onPublishFinish.
        Mission done = current;
        current = null;
        // Progress ends at 10 on success and at 0 on failure.
        progress = success ? 10 : 0;
        Context context = MyApplication.getContext();
        if (success && context != null) {
            Intent intent = new Intent(ACTION_VIDEO_PUBLISHED);
            intent.putExtra("key_post_id", postId);
            intent.putExtra("key_share_entry", done != null ? done.options.shareEntry : 0);
            context.sendBroadcast(intent);
        }
        for (PublishListener l : listeners) {
            l.onPublishFinish(this, success, postId);
        }
        if (done != null && done.callback != null) {
            done.callback.onPublishFinish(this, success, postId);
        }
    }

    /** One publish: the cover and video uploads, then the post. */
    final class Mission implements PhotoUploader.UploadListener {
        final String videoPath;
        final String thumbPath;
        final String content;
        final List<Integer> labels;
        final List<Integer> atUids;
        final PublishOptions options;
        final PublishListener callback;

        Mission(String videoPath, String thumbPath, String content, List<Integer> labels, List<Integer> atUids,
                PublishOptions options, PublishListener callback) {
            this.videoPath = videoPath;
            this.thumbPath = thumbPath;
            // Null content, labels, mentions and options are replaced with empty ones, so the post
            // call gets no nulls.
            this.content = content == null ? "" : content;
            this.labels = labels == null ? new ArrayList<Integer>() : labels;
            this.atUids = atUids == null ? new ArrayList<Integer>() : atUids;
            this.options = options == null ? new PublishOptions() : options;
            this.callback = callback;
        }

        void upload() {
            List<String> files = new ArrayList<String>();
            // The cover is uploaded first, then the video.
            files.add(thumbPath);
            files.add(videoPath);
            new PhotoUploader(MyApplication.getContext(), files, this).start();
        }

        @Override
        public void onError(PhotoUploader sender, int code, String message) {
            Log.w(TAG, "upload failed: " + code + " " + message);
            // Any upload error ends the publish, and no post is sent.
            finish(false, 0);
        }

        @Override
        public void onProgress(PhotoUploader sender, long completed, long total) {
            // the uploads make up the first 8 of 10 steps
            if (total > 0) {
                // The multiplication comes before the division, in long arithmetic. For example,
                // 50 of 100 bytes gives 4, and 100 of 100 gives 8; finish sets the last step to
                // 10.
                setProgress((int) (completed * 8 / total));
            }
        }

        @Override
        public void onDone(PhotoUploader sender, List<PhotoUploader.UploadItem> items) {
            String thumbUrl = null;
            String videoUrl = null;
            for (PhotoUploader.UploadItem item : items) {
                // Upload results are matched by local path. The cover path may be null, so it is
                // tested before equals.
                if (thumbPath != null && thumbPath.equals(item.path)) {
                    thumbUrl = item.remoteUrl;
                } else if (videoPath.equals(item.path)) {
                    videoUrl = item.remoteUrl;
                }
            }
            // Without a video URL the publish fails; a missing cover URL does not stop it.
            if (videoUrl == null) {
                finish(false, 0);
                return;
            }
            sendPost(videoUrl, thumbUrl);
        }

        void sendPost(String videoUrl, String thumbUrl) {
            // The option data carries the local video file's size; File.length gives 0 when the
            // file is gone.
            String optionData = new MentionHelper.OptionData(new File(videoPath).length(), 0).toJson();
            try {
                // The URL array is video first, then cover; the cover URL may be null.
                VideoCommunityApi.publishPost(content, new String[] {videoUrl, thumbUrl}, optionData, labels, atUids,
                        new VideoCommunityApi.ResultCallback<Long>() {
                            @Override
                            public void onResult(final Long postId) {
                                // The finish is posted to the main thread, so listeners always
                                // hear the end there. A null post id becomes 0.
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        finish(true, postId == null ? 0 : postId);
                                    }
                                });
                            }

                            @Override
                            public void onFailed(int reason) {
                                Log.w(TAG, "publish post failed: " + reason);
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        finish(false, 0);
                                    }
                                });
                            }
                        });
            } catch (YYServiceUnboundException e) {
                // With the service unbound, the finish runs at once on the current thread.
                finish(false, 0);
            }
        }
    }
}
