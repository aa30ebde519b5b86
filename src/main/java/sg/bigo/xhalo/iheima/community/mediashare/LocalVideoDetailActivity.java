/*
 * Shows one locally saved short video using extras from the launching intent: a top bar titled
 * with the item's place in the list and a "more" button, the player, an optional capture time, and
 * edit and publish buttons. onCreate reads the path, thumbnail, directory, list position and time,
 * measures the visible window so the preview can fit, and posts size work to a background handler.
 * The paused flag ties onPause, onResume and publishVideo together so playback stopped on leaving
 * is started again on return. Deleting removes the whole directory named in the intent.
 */
package sg.bigo.xhalo.iheima.community.mediashare;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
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

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.xhalo.iheima.community.mediashare.helper.VideoFileUtils;
import sg.bigo.xhalo.iheima.community.mediashare.player.VideoPlayingView;
import sg.bigo.xhalo.iheima.community.mediashare.video.VideoManager;
import sg.bigo.xhalo.iheima.util.DisplayUtils;
import sg.bigo.xhalo.iheima.widget.dialog.ActionSheetDialog;
import sg.bigo.xhalo.iheima.widget.topbar.MutilWidgetRightTopbar;
import sg.bigo.drarimex.sdk.util.ThreadHandlers;

public class LocalVideoDetailActivity extends BaseActivity implements View.OnClickListener {
    MutilWidgetRightTopbar topbar;
    VideoPlayingView videoView;
    TextView dateText;
    String videoPath;
    private String thumbPath;
    String directory;
    private int position;
    private long time;
    // 预览框宽度
    int previewWidth;
    // 预览框高度
    int previewHeight;
    Handler handler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xhalo_activity_local_video_detail);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        Intent intent = getIntent();
        if (intent != null) {
            videoPath = intent.getStringExtra("key_video_path");
            thumbPath = intent.getStringExtra("key_thumb_path");
            directory = intent.getStringExtra("key_directory");
            position = intent.getIntExtra("key_position", 0);
            time = intent.getLongExtra("key_time", 0);
        }
        // With no video path the views are never looked up, so videoView stays null; onDestroy
        // and onPause skip it then, and onResume has nothing paused to restart.
        if(!TextUtils.isEmpty(videoPath)) {
            topbar = (MutilWidgetRightTopbar) findViewById(R.id.tb_topbar);
            // Position is zero-based, so the first grid item (position 0) gets the title 第1个作品.
            topbar.setTitle("第" + (position + 1) + "个作品");
            ImageButton rightBtn = new ImageButton(this);
            rightBtn.setBackgroundResource(R.drawable.xhalo_topbar_btn);
            rightBtn.setImageResource(R.drawable.xhalo_btn_more_normal);
            topbar.addRightView(rightBtn, true);
            rightBtn.setOnClickListener(new LocalVideoDetailClickListener(this));
            videoView = (VideoPlayingView) findViewById(R.id.vpv_video);
            dateText = (TextView) findViewById(R.id.tv_datetime);
            findViewById(R.id.btn_edit).setOnClickListener(this);
            findViewById(R.id.btn_publish).setOnClickListener(this);
            // Zero is also the default when key_time is missing, so a missing time hides the date
            // line instead of showing the epoch start.
            if (time == 0) {
                dateText.setVisibility(View.GONE);
            } else {
                dateText.setVisibility(View.VISIBLE);
                // Formats to the second in the device's default time zone and locale.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                dateText.setText(sdf.format(new Date(time)));
            }
            int stateBarHeight = DisplayUtils.getStatusBarHeight(this);
            // A status bar height of zero falls back to 48dp so the preview height still leaves
            // room at the top.
            if (stateBarHeight == 0) {
                stateBarHeight = DisplayUtils.dp2px(48);
            }

            Window window = getWindow();
            Rect rectangle = new Rect();
            View decorView = window.getDecorView();
            decorView.getWindowVisibleDisplayFrame(rectangle);

            // Preview size is the screen width minus 20dp, and the visible frame height minus the
            // status bar and 20dp; e.g. a 1920px frame, 72px bar and 60px for 20dp gives 1788px.
            previewWidth = getResources().getDisplayMetrics().widthPixels - DisplayUtils.dp2px(20);
            previewHeight = rectangle.bottom - rectangle.top - stateBarHeight - DisplayUtils.dp2px(20);
            // Both preview sizes are assigned before this post, so the posted work, which receives
            // this activity, can read them.
            ThreadHandlers.getOtherHandler().post(new VideoSizeRunnable(this));

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (videoView != null) {
            videoView.stop();
        }
    }

    /**
     * Set only after the player has been stopped by onPause or publishVideo; onResume uses it to
     * decide whether to start playback again.
     */
    private boolean paused = false;

    @Override
    protected void onPause() {
        super.onPause();
        // Skips the stop when publishVideo has already stopped the player and set the flag, so the
        // player is not stopped twice.
        if (!paused && videoView != null) {
            videoView.stop();
            paused = true;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paused can only be true once videoView exists, because both places that set it use the
        // player first.
        if (paused) {
            videoView.start(true);
            paused = false;
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
        case R.id.btn_edit:
            editVideo();
            break;
        case R.id.btn_publish:
            publishVideo();
            break;
        }
    }
    /**
     * Offers one red "delete this video" item plus cancel; the choice is handled by an
     * ExitConfirmListener bound to this activity.
     */
    final void showDeleteDialog() {
        final ActionSheetDialog dialog = new ActionSheetDialog(this);
        dialog.setCancelText("取消");
        dialog.addItem("删除该视频", Color.parseColor("#FE2B2B"));
        dialog.setOnItemClickListener(new ExitConfirmListener(this));
        dialog.show();
    }

    final void deleteVideo() {
        videoView.pause();
        videoView.stop();
        // With an empty directory nothing is deleted and no toast appears, but playback remains
        // stopped.
        if(!TextUtils.isEmpty(directory)){
            if (VideoFileUtils.deleteDir(new File(directory))) {
                Toast.makeText(this, "删除成功", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(LocalVideoDetailActivity.this, "删除失败", Toast.LENGTH_SHORT).show();
            }
        }
    }
   private void editVideo() {
        VideoManager manager = VideoManager.getInstance();
        // The shared manager is initialised with the application context before loading; the
        // progress dialog stays up until the callback acts.
        manager.init(getApplicationContext());
        showProgress(R.string.xhalo_community_dialog_please_wait);

        manager.loadVideo(videoPath, new ProcessCallback(this, manager));
    }

    private void publishVideo() {
        videoView.stop();
        // Marking paused lets onResume restart playback when the user comes back from the publish
        // screen, and makes the following onPause skip a second stop.
        paused = true;

        Intent publish = new Intent(this, MediaSharePublishActivity.class);
        publish.putExtra("key_video_path", videoPath);
        publish.putExtra("key_thumb_path", thumbPath);
        publish.putExtra("key_started_by", 1);
        startActivity(publish);
    }

}
