package sg.bigo.xhalo.iheima.community.mediashare;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;

import sg.bigo.drarimex.iheima.util.LevelLogUtil;
import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.xhalo.iheima.community.mediashare.helper.ShareHelper;
import sg.bigo.xhalo.iheima.util.SocialShareUtil;

/**
 * Short-lived, see-through screen that shares a video link to a social platform and closes when
 * the user comes back, taps it, or the share ends.
 *
 * Extras: key_img_url (cover), key_video_id, key_share_type (share-grid number, see ShareHelper),
 * key_title, key_content.
 */
public class VideoLinkShareActivity extends BaseActivity {
    public static final String KEY_IMG_URL = "key_img_url";
    public static final String KEY_VIDEO_ID = "key_video_id";
    public static final String KEY_SHARE_TYPE = "key_share_type";
    public static final String KEY_TITLE = "key_title";
    public static final String KEY_CONTENT = "key_content";

    private SocializeListeners.SnsPostListener shareListener;
    private UMSocialService shareService;
    /** Set once the share target takes the foreground; the next resume then closes this screen. */
    private boolean paused = false;
    private final Handler delayHandler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View root = View.inflate(this, R.layout.xhalo_activity_video_link_share, null);
        setContentView(root);
        // A tap anywhere on the see-through root closes the screen.
        root.setOnTouchListener(new ActivityFinishTouchListener(this));

        Intent intent = getIntent();
        String url = intent.getStringExtra(KEY_IMG_URL);
        long videoId = intent.getLongExtra(KEY_VIDEO_ID, 0L);
        int shareType = intent.getIntExtra(KEY_SHARE_TYPE, 0);
        String title = intent.getStringExtra(KEY_TITLE);
        String content = intent.getStringExtra(KEY_CONTENT);
        // Without a video id or a cover no link can be shared, so the screen closes at once.
        if (videoId == 0 || TextUtils.isEmpty(url)) {
            LevelLogUtil.warn("VideoLinkShareActivity", "bad arguments: " + videoId + " | " + url);
            finish();
            return;
        }
        shareService = SocialShareUtil.createShareService(this);
        shareListener = new ShareResultListener(this);
        // Registered before the share starts, so the result of this share reaches the listener.
        shareService.registerListener(shareListener);
        LevelLogUtil.info("VideoLinkShareActivity", "start share " + shareType + " id:" + videoId);
        // False means no share started; closing keeps an empty see-through screen from staying up.
        if (!ShareHelper.share(this, shareType, videoId, url, title, content, shareService, shareListener)) {
            finish();
            return;
        }
        // Removed in onDestroy if the screen closes before the second is up.
        delayHandler.postDelayed(new DelayFinishRunnable(this), 1000L);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first resume follows onCreate with paused still false; only a resume after a pause,
        // when the user comes back, closes the screen.
        if (paused) {
            finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        paused = true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        finish();
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDestroy() {
        // Pending runnables are dropped so none runs on a destroyed screen.
        delayHandler.removeCallbacksAndMessages(null);
        // Null when onCreate returned at the argument check, before the service was made.
        if (shareService != null) {
            shareService.unregisterListener(shareListener);
            SocialShareUtil.disablePlatforms(shareService);
            shareService = null;
        }
        super.onDestroy();
    }
}
