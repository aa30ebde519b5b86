/*
 * Shows one locally saved video with its recording time, played in a view sized to the screen,
 * with buttons to edit or publish it and a more button that leads to deletion. All inputs come
 * from intent extras, and if the video path is empty no views are wired and videoView stays null.
 * The video box size is computed on the main thread, then InitSizeTask is posted to the work
 * handler. The mPaused flag ties onPause, onResume and publishVideo together: stopping sets it,
 * and onResume restarts playback only when it is set. Deleting removes the item's whole directory.
 */
package com.yy.iheima.community.mediashare;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.yy.iheima.BaseActivity;
import com.yy.iheima.community.mediashare.player.VideoPlayingView;
import com.yy.iheima.community.mediashare.recorder.VideoRecorder;
import com.yy.iheima.community.mediashare.util.FileHelper;
import com.yy.iheima.util.DisplayUtils;
import com.yy.iheima.widget.dialog.ActionDialog;
import com.yy.iheima.widget.topbar.MutilWidgetRightTopbar;
import com.yy.sdk.util.HandlerUtil;
import com.yy.yymeet.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class LocalVideoDetailActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Bound to the main looper, so anything posted through it runs on the UI thread.
     */
    Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Set after playback is stopped by onPause or publishVideo; cleared when onResume restarts
     * playback.
     */
    private boolean mPaused = false;
    TextView dateText;
    private String directory;
    private int position;
    private long time;
    private String thumbPath;
    MutilWidgetRightTopbar topbar;
    String videoPath;
    VideoPlayingView videoView;
    int videoWidth;
    int videoHeight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_local_video_detail);
        getWindow().setFormat(-3);
        Intent intent = getIntent();
        if (intent != null) {
            this.videoPath = intent.getStringExtra("key_video_path");
            this.thumbPath = intent.getStringExtra("key_thumb_path");
            this.directory = intent.getStringExtra("key_directory");
            this.position = intent.getIntExtra("key_position", 0);
            this.time = intent.getLongExtra("key_time", 0);
        }
        if (!TextUtils.isEmpty(this.videoPath)) {
            this.topbar = (MutilWidgetRightTopbar) findViewById(R.id.tb_topbar);
            // position is zero-based, so position 0 is titled "第1个作品".
            this.topbar.setTitle("第" + (this.position + 1) + "个作品");
            ImageButton btnMore = new ImageButton(this);
            btnMore.setBackgroundResource(R.drawable.topbar_btn);
            btnMore.setImageResource(R.drawable.btn_more_normal);
            this.topbar.addRightView(btnMore, true);
            btnMore.setOnClickListener(new MoreClickListener(this));
            this.videoView = (VideoPlayingView) findViewById(R.id.vpv_video);
            this.dateText = (TextView) findViewById(R.id.tv_datetime);
            findViewById(R.id.btn_edit).setOnClickListener(this);
            findViewById(R.id.btn_publish).setOnClickListener(this);
            // A time of 0, which is also the default when the extra is missing, hides the date
            // line.
            if (this.time == 0) {
                this.dateText.setVisibility(View.GONE);
            } else {
                this.dateText.setVisibility(View.VISIBLE);
                this.dateText.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(this.time)));
            }
            int statusBarHeight = DisplayUtils.getStatusBarHeight(this);
            // A reported status bar height of 0 is replaced by 48dp.
            if (statusBarHeight == 0) {
                statusBarHeight = DisplayUtils.dpToPx(48);
            }
            Window window = getWindow();
            Rect frame = new Rect();
            window.getDecorView().getWindowVisibleDisplayFrame(frame);
            // Width is the screen width minus 20dp; height is the visible frame minus the status
            // bar and 20dp, e.g. a 1920px frame, 72px status bar and 20dp of 60px give 1920 - 72 -
            // 60 = 1788.
            this.videoWidth = getResources().getDisplayMetrics().widthPixels - DisplayUtils.dpToPx(20);
            this.videoHeight = (frame.bottom - frame.top) - statusBarHeight - DisplayUtils.dpToPx(20);
            // Both sizes are stored in fields before InitSizeTask is posted, so they are set by
            // the time it runs.
            HandlerUtil.getWorkHandler().post(new InitSizeTask(this));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // videoView is only assigned inside the guarded block in onCreate, so it is null when the
        // video path was empty.
        if (this.videoView != null) {
            this.videoView.stop();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The flag stops a second stop() when publishVideo has already stopped playback; a null
        // videoView is skipped.
        if (!this.mPaused && this.videoView != null) {
            this.videoView.stop();
            this.mPaused = true;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // mPaused is only set after stopping a non-null videoView, so play is not reached with a
        // null view.
        if (this.mPaused) {
            this.videoView.play(true);
            this.mPaused = false;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_edit:
                editVideo();
                return;
            case R.id.btn_publish:
                publishVideo();
                return;
            default:
                return;
        }
    }

    final void showDeleteDialog() {
        ActionDialog dialog = new ActionDialog(this);
        dialog.setCancelText("取消");
        dialog.addItem("删除该视频", Color.parseColor("#FE2B2B"));
        dialog.setOnItemClickListener(new DeleteClickListener(this));
        dialog.show();
    }

    final void deleteVideo() {
        // Playback is halted before the files are removed.
        this.videoView.pause();
        this.videoView.stop();
        // An empty directory deletes nothing and shows no toast; either way the activity stays
        // open.
        if (!TextUtils.isEmpty(this.directory)) {
            if (FileHelper.deleteRecursively(new File(this.directory))) {
                Toast.makeText(this, "删除成功", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, "删除失败", Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void editVideo() {
        VideoRecorder recorder = VideoRecorder.getInstance();
        // The recorder singleton is set up with the application context; the progress dialog is
        // shown before loading starts, and PublishCallback is given the recorder.
        recorder.init(getApplicationContext());
        showProgress(R.string.community_dialog_please_wait);
        recorder.loadVideo(this.videoPath, new PublishCallback(this, recorder));
    }

    private void publishVideo() {
        this.videoView.stop();
        // Marking paused here makes onResume restart playback when the user comes back from
        // publishing.
        this.mPaused = true;
        Intent intent = new Intent(this, MediaSharePublishActivity.class);
        intent.putExtra("key_video_path", this.videoPath);
        intent.putExtra("key_thumb_path", this.thumbPath);
        intent.putExtra("key_started_by", 1);
        startActivity(intent);
    }
}
