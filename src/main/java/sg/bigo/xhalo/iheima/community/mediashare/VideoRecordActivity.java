package sg.bigo.xhalo.iheima.community.mediashare;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Camera;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.xhalo.iheima.community.mediashare.helper.MediaShareUtils;
import sg.bigo.xhalo.iheima.community.mediashare.ui.VideoRecordView;
import sg.bigo.xhalo.iheima.community.mediashare.video.VideoManager;

/**
 * Records a short video with the camera: the record button starts and pauses capture, the
 * progress bar shows the time taken (the hint shows once a second is recorded), and "finish"
 * (or an incoming call) ends the recording and opens the editor. A tap on the preview focuses; a
 * double tap stops the preview.
 */
public class VideoRecordActivity extends BaseActivity implements View.OnClickListener {
    static final String TAG = "VideoRecord";

    VideoManager recorder;
    /** True while capture runs. */
    boolean recording;
    /**
     * Set at the first start and never cleared. From then on the camera cannot be switched and the
     * button reads "continue".
     */
    private boolean started;
    private boolean paused;
    /** The device orientation (0, 90, 180, 270) the capture follows while not recording. */
    int refOrientation;
    /** Recorded time before the current stretch, and the start of the current stretch, in ms. */
    long elapsedMillis;
    long startTime;
    ProgressBar progressBar;
    View hintView;
    final Runnable progressRunnable = new RecordProgressRunnable(this);

    private VideoRecordView cameraView;
    private TextView recordText;
    private ImageView recordIcon;
    private ImageView flashButton;
    private ImageView cameraSwitchButton;
    private ImageView finishButton;
    private OrientationEventListener orientationListener;
    private boolean focusRecommend;
    private int startedBy;
    private final BroadcastReceiver callReceiver = new IncomingCallReceiver(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xhalo_activity_video_record);
        // Full screen, with the screen kept on while the camera is in use.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        cameraView = (VideoRecordView) findViewById(R.id.view_camera);
        recordText = (TextView) findViewById(R.id.tv_record);
        recordIcon = (ImageView) findViewById(R.id.iv_record);
        progressBar = (ProgressBar) findViewById(R.id.pb_recording);
        hintView = findViewById(R.id.tv_hint);
        flashButton = (ImageView) findViewById(R.id.iv_flash);
        cameraSwitchButton = (ImageView) findViewById(R.id.iv_camera);
        finishButton = (ImageView) findViewById(R.id.iv_finish);
        findViewById(R.id.rl_btn_record).setOnClickListener(this);
        findViewById(R.id.iv_close).setOnClickListener(this);
        flashButton.setOnClickListener(this);
        cameraSwitchButton.setOnClickListener(this);
        finishButton.setOnClickListener(new StopRecordClickListener(this));
        MediaShareUtils.setClickCallback(cameraView, new RecordTouchCallback(this));
        // With one camera or none, there is nothing to switch to.
        if (Camera.getNumberOfCameras() <= 1) {
            cameraSwitchButton.setVisibility(View.GONE);
        }

        focusRecommend = getIntent().getBooleanExtra("key_focus_recommend", false);
        startedBy = getIntent().getIntExtra("key_started_by", 0);

        recorder = VideoManager.getInstance();
        // The engine is a shared instance, so it gets the application context rather than this
        // screen.
        recorder.init(getApplicationContext());
        recorder.setPreviewSurface(cameraView.getSurfaceView());
        // The preview starts once the screen is drawn; focusing follows a second later.
        cameraView.post(new RecordPreviewRunnable(this));
        cameraView.postDelayed(new RecordStartRunnable(this), 1000L);

        orientationListener = new RecordOrientationListener(this, this, SensorManager.SENSOR_DELAY_NORMAL);
        // Without an orientation sensor, refOrientation keeps its initial 0.
        if (orientationListener.canDetectOrientation()) {
            orientationListener.enable();
        }
        IntentFilter filter = new IntentFilter("sg.bigo.xhalo.weihui.action.INCOMING_CALL");
        filter.addAction("sg.bigo.xhalo.weihui.action.INCOMING_INVITE_ROOM");
        // Calls and room invites stop the recording. The receiver is unregistered in onDestroy.
        registerReceiver(callReceiver, filter);
        updateRecordState();
    }

    /** Shows the buttons as the recording state wants them. */
    final void updateRecordState() {
        if (recording) {
            recordText.setText("暂停");
            recordIcon.setImageResource(R.drawable.xhalo_ic_video_record_pause);
        } else {
            recordText.setText(started ? "继续" : "开始");
            recordIcon.setImageResource(R.drawable.xhalo_ic_video_record_start);
        }
        flashButton.setVisibility(recorder.isFlashSupported() ? View.VISIBLE : View.GONE);
        flashButton.setImageResource(recorder.isFlashOn() ? R.drawable.xhalo_ic_video_record_flash_on
                : R.drawable.xhalo_ic_video_record_flash_off);
        // The camera is fixed once capture has begun.
        cameraSwitchButton.setEnabled(!started);
        // Finish appears only after more than 1000 ms in total. Example: 600 ms recorded before
        // plus a 500 ms current stretch gives 1100.
        finishButton.setVisibility(started && recordedMillis() > 1000L ? View.VISIBLE : View.GONE);
    }

    /** Turns the capture to the device orientation (only while not recording). */
    final void applyOrientation(int orientation) {
        recorder.setCaptureOrientation(orientation);
        // Controls turn opposite to the device, so they stay upright for the user.
        recordText.setRotation(-orientation);
        flashButton.setRotation(-orientation);
        cameraSwitchButton.setRotation(-orientation);
        finishButton.setRotation(-orientation);
    }

    private long recordedMillis() {
        // Example: 3000 ms recorded before, with the current stretch started 1200 ms ago, gives
        // 4200.
        return elapsedMillis + (recording ? System.currentTimeMillis() - startTime : 0L);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.rl_btn_record) {
            if (recording) {
                pauseRecording();
            } else {
                startRecording();
            }
        } else if (id == R.id.iv_flash) {
            recorder.setFlashLight(!recorder.isFlashOn());
            updateRecordState();
        } else if (id == R.id.iv_camera) {
            // Ignored once started, matching the disabled button.
            if (!started) {
                recorder.switchCamera();
                recorder.saveCameraIndex(getApplicationContext());
                updateRecordState();
            }
        } else if (id == R.id.iv_close) {
            exitCapture();
        }
    }

    private void startRecording() {
        recording = true;
        if (started) {
            recorder.resumeCapture();
        } else {
            started = true;
            // The capture orientation is fixed from refOrientation only at the first start.
            recorder.setCaptureOrientation(refOrientation);
            recorder.startCapture();
        }
        // The stretch is timed from after the capture call.
        startTime = System.currentTimeMillis();
        handler.post(progressRunnable);
        updateRecordState();
    }

    private void pauseRecording() {
        // Without this guard, calls from onPause or stopRecord while paused would add time again.
        if (!recording) {
            return;
        }
        recording = false;
        recorder.pauseCapture();
        elapsedMillis += System.currentTimeMillis() - startTime;
        handler.removeCallbacks(progressRunnable);
        updateRecordState();
    }

    /** Ends the recording and opens the editor with it; nothing recorded closes the recorder. */
    void stopRecord() {
        // Guards against a second stop, for example from the finish button and an incoming call
        // together.
        if (isActivityDestroyed() || isFinishing()) {
            return;
        }
        pauseRecording();
        // Nothing was ever recorded, so this leaves the same way as closing does.
        if (!started) {
            exitCapture();
            return;
        }
        // The engine is not released here, unlike in exitCapture.
        recorder.finishRecording();
        recorder.stopCapture();
        recorder.stopPreview();
        Intent intent = new Intent(this, VideoEditActivity.class);
        intent.putExtra("key_focus_recommend", focusRecommend);
        intent.putExtra("key_started_by", startedBy);
        startActivity(intent);
        finish();
    }

    /** Leaves without a video: the engine is released. */
    final void exitCapture() {
        if (isActivityDestroyed() || isFinishing()) {
            return;
        }
        handler.removeCallbacks(progressRunnable);
        // Leaving without a video releases the engine.
        recorder.release();
        finish();
    }

    @Override
    public void onBackPressed() {
        exitCapture();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Capture is paused when the screen leaves the foreground. The user continues it by hand.
        pauseRecording();
        recorder.stopPreviewForPause();
        paused = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first resume after creation does nothing, because onCreate's posts start the
        // preview.
        if (paused) {
            paused = false;
            // The preview surface is set again before the delayed restart.
            recorder.setPreviewSurface(cameraView.getSurfaceView());
            handler.postDelayed(new RecordResumeRunnable(this), 300L);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        orientationListener.disable();
        try {
            // Throws IllegalArgumentException if the receiver is not registered; that case is
            // caught.
            unregisterReceiver(callReceiver);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }
}
