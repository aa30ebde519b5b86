/*
 * Plays one video from a URL full screen, with its preview image shown until playback gets going.
 * onCreate reads the URL, preview URL and video size from the intent, closes with a toast if the
 * URL is empty, and otherwise sizes the video container to fit the screen before it prepares and
 * starts the player. Playback callbacks hide the preview once playback has moved past position
 * 100, show it again when playback stops, and show the progress bar only for buffering values
 * between 0 and 100. Lifecycle methods pause and resume the player, and a tap on the base layout
 * closes the screen.
 */
package sg.bigo.xhalo.iheima.community.mediashare;

import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.xhalo.iheima.community.mediashare.player.VideoPlayingView;
import sg.bigo.xhalo.iheima.util.DisplayUtils;
import sg.bigo.xhalo.iheima.widget.imageview.PreviewImageView;

public class SingleVideoPlayingActivity extends BaseActivity implements View.OnClickListener,
        VideoPlayingView.PlaybackListener {

    VideoPlayingView videoView;
    RelativeLayout contentLayout;
    PreviewImageView previewImage;
    ProgressBar progressBar;

    private String videoUrl;
    private String imageUrl;

    private int videoWidth;
    private int videoHeight;

    private int screenWidth;
    private int screenHeight;

    /**
     * Set in onPause, so that onResume restarts playback only after a real pause and not on the
     * first resume after onCreate.
     */
    private boolean wasPaused = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.xhalo_activity_single_video_play);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        findViewById(R.id.ll_base).setOnClickListener(this);

        contentLayout = (RelativeLayout) findViewById(R.id.rl_video_content);
        videoView = (VideoPlayingView) findViewById(R.id.view_video_playing);
        previewImage = (PreviewImageView) findViewById(R.id.iv_preview);
        progressBar = (ProgressBar) findViewById(R.id.pb_video_progress);

        Intent intent = getIntent();
        if (intent != null) {
            videoUrl = intent.getStringExtra("key_video_url");
            imageUrl = intent.getStringExtra("key_img_url");
            videoWidth = intent.getIntExtra("key_width", 480);
            videoHeight = intent.getIntExtra("key_height", 640);
        }

        if (TextUtils.isEmpty(videoUrl)) {
            Toast.makeText(SingleVideoPlayingActivity.this, "播放地址非法", Toast.LENGTH_SHORT).show();
            this.finish();
        } else {
            previewImage.setImageUrl(imageUrl);

            // A zero or negative size from the intent falls back to 480 x 640, which also keeps
            // the ratio math below from dividing by zero.
            videoWidth = videoWidth > 0 ? videoWidth : 480;
            videoHeight = videoHeight > 0 ? videoHeight : 640;

            ViewGroup.LayoutParams params = contentLayout.getLayoutParams();
            if (null != params) {
                final int navigationBarHeight = DisplayUtils.getNavigationBarHeight(this);
                // A navigation bar height of 0 is replaced by 48dp, so some bottom space is always
                // reserved.
                final int bottomBarHeight = 0 == navigationBarHeight ? DisplayUtils.dpToPx(48) : navigationBarHeight;
                
                final Window window = getWindow();
                final Rect rect = new Rect();
                window.getDecorView().getWindowVisibleDisplayFrame(rect);
                
                screenWidth = getResources().getDisplayMetrics().widthPixels;
                // The usable height is the visible window frame minus that bottom space, not the
                // full display height.
                screenHeight = rect.bottom - rect.top - bottomBarHeight;
                
                final float screenRatio = (float)screenWidth/screenHeight;

                int surfaceHeight;
                int surfaceWidth;
                final float videoRatio = (float) videoWidth / videoHeight;
                
                // Fits the video inside the area without changing its aspect ratio. With a 1080 x
                // 1776 area (ratio 0.608), a 480 x 640 video (0.75) fills the width at 1080 x
                // 1440, and a 360 x 640 video (0.5625) fills the height at 999 x 1776.
                if (videoRatio < screenRatio) {
                    surfaceHeight = screenHeight;
                    surfaceWidth = videoWidth * surfaceHeight / videoHeight;
                } else {
                    surfaceWidth = screenWidth;
                    surfaceHeight = videoHeight * surfaceWidth / videoWidth;
                }

                params.height = surfaceHeight;
                params.width = surfaceWidth;

                contentLayout.setLayoutParams(params);
            }

            videoView.setVideoPlayListener(this);
            videoView.prepare(videoUrl);
            videoView.start(true);
        }
    }

    @Override
    protected void onDestroy() {
        videoView.pause();

        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        wasPaused = true;
        videoView.pause();

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (wasPaused) {
            wasPaused = false;
            videoView.start(true);
        }
    }

    @Override
    public void onPlaybackInfo(int position, int duration) {
        // The preview stays over the video until the reported position passes 100.
        if (position > 100) {
            previewImage.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPlaybackStateChanged(int state) {

    }

    @Override
    public void onBufferingFinished() {
    }

    @Override
    public void onProgressUpdate(int progress) {
        // The bar appears only for values from 1 to 99; 0, 100 or anything outside that range
        // hides it.
        if (progress > 0 && progress < 100) {
            progressBar.setVisibility(View.VISIBLE);
            progressBar.setProgress(progress);
        } else {
            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPlaybackStopped() {
        // The preview comes back over the video whenever playback stops.
        previewImage.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBufferingStarted() {

    }

    @Override
    public void onClick(View v) {
        // Any click on the base layout closes the player; onPause and onDestroy then pause the
        // video.
        finish();
    }
}
