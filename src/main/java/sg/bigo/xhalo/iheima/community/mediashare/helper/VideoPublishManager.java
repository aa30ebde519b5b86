package sg.bigo.xhalo.iheima.community.mediashare.helper;

import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Pair;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import sg.bigo.xhalo.iheima.AppContext;
import sg.bigo.drarimex.iheima.outlets.VideoCommunityLet;
import sg.bigo.drarimex.iheima.outlets.YYServiceUnboundException;
import sg.bigo.drarimex.iheima.util.HttpFileTransfer;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;
import sg.bigo.drarimex.sdk.module.callback.DataCallback;

/**
 * Publishes recorded videos, one at a time: the cover is uploaded, then the video, then the post
 * is sent with the text, labels and mentioned users. Listeners (the status bar) hear the start,
 * the progress (0 to 10) and the end; the other screens get the "video published" broadcast.
 */
public class VideoPublishManager {
    static final String TAG = "VideoPublishManager";

    /** How a video is published: where it is shared to, and whether without watermark. */
    public static class PublishOptions {
        public int quality;
        public boolean noWatermark;
    }

    /** Told what the publishing does. */
    public interface VideoPublishListener {
        void onMissionStart(VideoPublishManager manager);

        void onMissionProgress(VideoPublishManager manager, int progress);

        void onMissionFinish(VideoPublishManager manager, boolean success);
    }

    /**
     * The single instance is made lazily in getInstance, under the class lock.
     */
    private static VideoPublishManager instance;

    /**
     * Upload and post results are moved to the main thread through this handler before they touch
     * current or progress.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * A copy-on-write list lets a listener add or remove listeners while being notified, without
     * breaking the loop.
     */
    private final List<VideoPublishListener> listeners = new CopyOnWriteArrayList<VideoPublishListener>();
    private Mission current;
    private int progress;

    public static synchronized VideoPublishManager getInstance() {
        if (instance == null) {
            instance = new VideoPublishManager();
        }
        return instance;
    }

    /**
     * A listener added twice is kept once, so it hears each event once.
     */
    public void addListener(VideoPublishListener l) {
        if (!listeners.contains(l)) {
            listeners.add(l);
        }
    }

    public void removeListener(VideoPublishListener l) {
        listeners.remove(l);
    }

    /**
     * True from the start of publish until finish runs.
     */
    public boolean hasUnfinishedMission() {
        return current != null;
    }

    /** 0 to 10. */
    public int getProgress() {
        return progress;
    }

    /**
     * Starts publishing; a publish still running makes this one fail at once. The callback, when
     * given, hears about this publish as the listeners do.
     */
    public void publish(String videoPath, String thumbPath, String content, List<Integer> labels,
            List<Integer> atUids, PublishOptions option, VideoPublishListener callback) {
        // The rejected publish tells only its own callback; listeners and the running mission are
        // left as they are.
        if (current != null) {
            LevelLogUtil.warn(TAG, "publish while another runs");
            if (callback != null) {
                callback.onMissionFinish(this, false);
            }
            return;
        }
        // current is set before anyone hears the start, so hasUnfinishedMission is already true
        // inside onMissionStart.
        current = new Mission(videoPath, thumbPath, content, labels, atUids, option, callback);
        progress = 0;
        for (VideoPublishListener l : listeners) {
            l.onMissionStart(this);
        }
        if (callback != null) {
            callback.onMissionStart(this);
        }
        current.uploadThumb();
    }

    /**
     * The mission reports 3 after the cover upload and 8 after the video upload; finish sets 10 or
     * 0.
     */
    final void setProgress(int value) {
        progress = value;
        for (VideoPublishListener l : listeners) {
            l.onMissionProgress(this, value);
        }
        if (current != null && current.callback != null) {
            current.callback.onMissionProgress(this, value);
        }
    }

    final void finish(boolean success) {
        // current is cleared before anyone is told, so a listener may start a new publish from
        // onMissionFinish; the finished mission is kept in done so its callback is still told.
        Mission done = current;
        current = null;
        progress = success ? 10 : 0;
        if (success) {
            // The broadcast goes out only on success, before the listeners and the callback hear
            // the end.
            AppContext.getAppContext().sendBroadcast(
                    new Intent("sg.bigo.xhalo.weihui.action.action.NOTIFY_KANKAN_VIDEO_PUBLISH"));
        }
        for (VideoPublishListener l : listeners) {
            l.onMissionFinish(this, success);
        }
        if (done != null && done.callback != null) {
            done.callback.onMissionFinish(this, success);
        }
    }

    /** One publish: cover upload, video upload, post. */
    final class Mission {
        final String videoPath;
        final String thumbPath;
        final String content;
        final List<Integer> labels;
        final List<Integer> atUids;
        final PublishOptions option;
        final VideoPublishListener callback;
        String thumbUrl;
        String videoUrl;

        Mission(String videoPath, String thumbPath, String content, List<Integer> labels, List<Integer> atUids,
                PublishOptions option, VideoPublishListener callback) {
            this.videoPath = videoPath;
            this.thumbPath = thumbPath;
            // Null text, labels, mentioned uids and options become empty values, so the post
            // request never receives null for them.
            this.content = content == null ? "" : content;
            this.labels = labels == null ? new ArrayList<Integer>() : labels;
            this.atUids = atUids == null ? new ArrayList<Integer>() : atUids;
            this.option = option == null ? new PublishOptions() : option;
            this.callback = callback;
        }

        void uploadThumb() {
            new CompatibleFileUploadMission(thumbPath, new ResultListener() {
                @Override
                public void onResult(final int code, final String result) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // A nonzero code, or an answer with no address, ends the publish as
                            // failed; thumbUrl is assigned inside this test.
                            if (code != 0 || (thumbUrl = urlOf(result)) == null) {
                                finish(false);
                                return;
                            }
                            setProgress(3);
                            // The video is uploaded only once the cover has an address, so both
                            // addresses exist when the post is sent.
                            uploadVideo();
                        }
                    });
                }
            }).execute();
        }

        void uploadVideo() {
            new CompatibleFileUploadMission(videoPath, new ResultListener() {
                @Override
                public void onResult(final int code, final String result) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (code != 0 || (videoUrl = urlOf(result)) == null) {
                                finish(false);
                                return;
                            }
                            setProgress(8);
                            sendPost();
                        }
                    });
                }
            }).execute();
        }

        void sendPost() {
            JSONObject media = new JSONObject();
            try {
                // The video file's size in bytes goes into the media info; a missing file gives 0,
                // and a failed put is only logged while the post is still sent.
                media.put(MentionUtil.MediaInfo.SIZE_KEY, new File(videoPath).length());
            } catch (JSONException e) {
                LevelLogUtil.warn(TAG, "media info: " + e);
            }
            try {
                // Type 0 is a video post; the video and its cover go as the post's addresses.
                VideoCommunityLet.publishPost((byte) 0, content, "", 0, option.quality,
                        new String[]{videoUrl, thumbUrl}, media.toString(), labels, atUids, new DataCallback() {
                            @Override
                            public void onSuccess(long postId) throws RemoteException {
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        finish(true);
                                    }
                                });
                            }

                            @Override
                            public void onFailure(int code) throws RemoteException {
                                LevelLogUtil.warn(TAG, "publish post failed:" + code);
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        finish(false);
                                    }
                                });
                            }

                            @Override
                            public IBinder asBinder() {
                                return null;
                            }
                        });
            } catch (YYServiceUnboundException e) {
                // With the service unbound, the publish fails at once, on the main thread that
                // called sendPost.
                finish(false);
            }
        }
    }

    /** The file's address in the file server's answer ("url"); null when there is none. */
    static String urlOf(String result) {
        // Only the first element of the parsed pair is used; a null pair or empty first element
        // gives null.
        Pair<String, String> urls = HttpFileTransfer.parseUrlPair(result);
        return urls == null || TextUtils.isEmpty(urls.first) ? null : urls.first;
    }
}
