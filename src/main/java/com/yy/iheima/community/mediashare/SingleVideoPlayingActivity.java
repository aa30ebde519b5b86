/*
 * Plays one video in a translucent window, sizing its container to the video's aspect ratio inside
 * the visible area below the top bar. The intent supplies the URL, a preview image and the
 * dimensions, defaulting to 480x640. The preview covers the video until playback progresses and
 * reappears on failure, and a progress bar tracks buffering. Playback stops on pause and restarts
 * on resume, and tapping the base layout closes the screen.
 */
package com.yy.iheima.community.mediashare;

import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.yy.iheima.BaseActivity;
import com.yy.iheima.community.mediashare.player.VideoPlayingView;
import com.yy.iheima.util.DisplayUtils;
import com.yy.iheima.widget.imageview.PreviewImageView;
import com.yy.yymeet.R;

public class SingleVideoPlayingActivity extends BaseActivity implements OnClickListener, VideoPlayingView.VideoPlayListener {
    VideoPlayingView videoView;
    PreviewImageView previewImage;
    RelativeLayout contentLayout;
    ProgressBar progressBar;

    private String videoUrl;
    private String imageUrl;

    private int videoWidth;
    private int videoHeight;

    private int screenWidth;
    private int availableHeight;

    /**
     * Lets onResume restart playback only after a real pause, not on the first resume, since
     * onCreate has already started play.
     */
    private boolean wasPaused = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_single_video_play);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);

        findViewById(R.id.ll_base).setOnClickListener(this);
        contentLayout = (RelativeLayout)findViewById(R.id.rl_video_content);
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

        // Without a URL the screen shows a toast and finishes before any layout or playback setup.
        if (TextUtils.isEmpty(videoUrl)) {
            Toast.makeText(this, "播放地址非法", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        previewImage.setImageUrl(imageUrl);

        // Non-positive dimensions are replaced by the defaults, which also keeps the divisions
        // below from dividing by zero.
        videoWidth = videoWidth > 0 ? videoWidth : 480;
        videoHeight = videoHeight > 0 ? videoHeight : 640;
        ViewGroup.LayoutParams lp = contentLayout.getLayoutParams();
        if (lp != null) {
            int topBarHeight = DisplayUtils.getTopBarHeight(SingleVideoPlayingActivity.this);
            // A reported top bar height of 0 falls back to 48 dp.
            if (topBarHeight == 0) {
                topBarHeight = DisplayUtils.dpToPx(48);
            }
            Window window = SingleVideoPlayingActivity.this.getWindow();
            Rect rect = new Rect();
            View view = window.getDecorView();
            view.getWindowVisibleDisplayFrame(rect);

            screenWidth = getResources().getDisplayMetrics().widthPixels;
            availableHeight = rect.bottom - rect.top - topBarHeight;
            float aspect = (float)screenWidth / availableHeight;
            int width, height;
            // Fit to height when the video is narrower than the area, else fit to width. Example:
            // 1080 px wide and 1600 px available gives 0.675; a 480x640 video (0.75) becomes
            // 1080x1440, while a 360x640 video (0.5625) becomes 900x1600.
            if ((float)videoWidth/videoHeight < aspect) {
                height = availableHeight;
                width = height * videoWidth / videoHeight;
            } else {
                width = screenWidth;
                height = width * videoHeight / videoWidth;
            }
            lp.height = height;
            lp.width = width;
            contentLayout.setLayoutParams(lp);
        }

        videoView.setVideoPlayListener(this);
        videoView.setVideoUrl(videoUrl);
        videoView.play(true);
    }

    @Override
    protected void onDestroy() {
        // Playback is stopped before the superclass teardown runs.
        videoView.stop();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        wasPaused = true;
        videoView.stop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (wasPaused) {
            wasPaused = false;
            videoView.play(true);
        }
    }

    @Override
    public void onProgressUpdate(int position, int duration) {
        // The preview is hidden only after playback is past 100, so it covers the view until the
        // first frames appear. onPlayFailed shows it again.
        if (position > 100) {
            previewImage.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPlayCompleted(int state) {

    }

    @Override
    public void onPlayStarted() {

    }

    @Override
    public void onBufferChanged(int progress) {
        // The bar shows only for values 1 to 99; 0 and 100 or more hide it.
        if (progress > 0 && progress < 100) {
            progressBar.setVisibility(View.VISIBLE);
            progressBar.setProgress(progress);
        } else {
            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPlayFailed() {
        previewImage.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View view) {
        // Only the base layout registers this listener, so a tap on it closes the player.
        finish();
    }
}
