/*
 * Hosts a full-screen camera screen that records one video in pause-and-resume segments through
 * the shared VideoRecorder singleton, then hands off to VideoEditActivity. onCreate wires the
 * views and initialises the recorder with its listeners. It also posts the preview binding for
 * after the first layout and schedules a task one second later. The record button toggles between
 * startRecording and pauseRecording, which keep the recording and started flags, the elapsed-time
 * counters and the timer runnable in step and refresh the buttons through updateControls. The
 * finish button or the recorder's progress callback tears the recorder down and opens the editor,
 * while close or back releases it through exitCapture instead.
 */
package com.yy.iheima.community.mediashare;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Camera;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.yy.hiidostatis.api.HiidoSDK;
import com.yy.hiidostatis.defs.obj.Property;
import com.yy.iheima.BaseActivity;
import com.yy.iheima.community.mediashare.util.CameraPreviewBinder;
import com.yy.iheima.community.mediashare.recorder.VideoRecorder;
import com.yy.iheima.community.mediashare.ui.VideoRecordView;
import com.yy.iheima.stats.HiidoConfig;
import com.yy.yymeet.R;

/**
 * Video recording activity, start recording video, save video and open the
 * edit activity
 */
public class VideoRecordActivity extends BaseActivity implements
        View.OnClickListener, VideoRecorder.RecordErrorListener, VideoRecorder.RecordFinishListener {
    final static private String TAG = "VideoRecord";

    /**
     * True only while frames are being captured; false both before the first start and while
     * paused.
     */
    boolean recording = false;
    /**
     * Set on the first start and never cleared here, so it separates a fresh start from a resume
     * and locks the camera switch.
     */
    boolean started = false;
    /**
     * Set in onPause after the camera is paused, so onResume rebinds the preview only when the
     * camera was actually released.
     */
    boolean paused = false;
    /**
     * Guards onRecordError so that a burst of error reports pauses recording and shows a dialog
     * just once.
     */
    boolean errorShown = false;

    /**
     * Aspect values used by adjustPreviewHeight, which makes the preview height the screen width
     * times aspectWidth over aspectHeight.
     */
    int aspectHeight = 480;
    int aspectWidth = 640;
    /**
     * Handed to the recorder only when recording first starts.
     */
    int cameraId = 0;

    private int startedBy;
    private boolean focusRecommend;
    Runnable timerTask = new RecordTimerTask(this);

    /**
     * Wall-clock time of the latest start or resume; pauseRecording adds the span since it to
     * recordedDuration.
     */
    long recordStartTime;
    /**
     * Total milliseconds of finished segments; it grows only on pause, so a segment still running
     * is not counted.
     */
    long recordedDuration;
    View recordButtonLayout;
    TextView recordText;
    ImageView recordIcon;
    ProgressBar progressBar;
    ImageView flashButton;
    ImageView cameraSwitchButton;
    ImageView finishButton;
    VideoRecordView cameraView;
    VideoRecorder recorder;
    private OrientationEventListener orientationListener;
    /**
     * Receives the incoming call and room invite broadcasts registered at the end of onCreate.
     */
    BroadcastReceiver callReceiver = new IncomingCallReceiver(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_video_record);
        // set full screen
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Keeps the screen awake and lets the recorder appear over, and wake from, the lock
        // screen.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);

        cameraView = (VideoRecordView) findViewById(R.id.view_camera);
        recordButtonLayout = findViewById(R.id.rl_btn_record);
        recordText = (TextView) findViewById(R.id.tv_record);
        recordIcon = (ImageView) findViewById(R.id.iv_record);
        progressBar = (ProgressBar) findViewById(R.id.pb_recording);
        flashButton = (ImageView) findViewById(R.id.iv_flash);
        cameraSwitchButton = (ImageView) findViewById(R.id.iv_camera);
        finishButton = (ImageView) findViewById(R.id.iv_finish);

        recordButtonLayout.setOnClickListener(this);
        flashButton.setOnClickListener(this);
        cameraSwitchButton.setOnClickListener(this);
        finishButton.setOnClickListener(this);
        findViewById(R.id.iv_close).setOnClickListener(this);

        if (Camera.getNumberOfCameras() == 1) {
            // hide camera switch button on devices with only 1 camera
            cameraSwitchButton.setVisibility(View.GONE);
        }

        CameraPreviewBinder.bind(cameraView,
                new PreviewReadyCallback(this));
        adjustPreviewHeight();
        // At this point nothing has started, so this sets the start label, hides the finish button
        // and enables the camera switch.
        updateControls();

        // get pass in parameter
        Intent intent = getIntent();
        focusRecommend = intent.getBooleanExtra(
                "key_focus_recommend", false);
        startedBy = intent.getIntExtra("key_started_by", 0);

        // setup recorder and register listener
        recorder = VideoRecorder.getInstance();
        // The recorder is a shared singleton, so its listeners are pointed at this activity here
        // and cleared again in exitCapture before release.
        recorder.init(getApplicationContext());
        recorder.setErrorListener((VideoRecorder.RecordErrorListener) this);
        recorder.setPreviewSurface(cameraView.getSurfaceView());
        // binding the camera after this activity painted.
        cameraView.post(new PreviewPostTask(this));
        // A second task runs one second later, after the preview binding posted above has had its
        // turn.
        cameraView.postDelayed(new DelayedStartTask(this), 1000L);
        recorder.setFinishListener((VideoRecorder.RecordFinishListener) this);

        // set box orientation sensor
        orientationListener = new OrientationChangeListener(this, this,
                SensorManager.SENSOR_DELAY_NORMAL);
        // Rotation tracking is turned on only where the sensor can report orientation.
        if (orientationListener.canDetectOrientation()) {
            orientationListener.enable();
        } else {
            orientationListener.disable();
        }

        // register call receiver
        IntentFilter intentFilter = new IntentFilter(
                "com.yy.yymeet.action.INCOMING_CALL");
        intentFilter.addAction("com.yy.yymeet.action.INCOMING_INVITE_ROOM");
        registerReceiver(this.callReceiver, intentFilter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stop box orientation sensor
        orientationListener.disable();

        // unregister call receiver
        try {
            // unregisterReceiver throws if the receiver is not registered; the exception is only
            // printed, so destruction still completes.
            unregisterReceiver(this.callReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rotate the texts and icons on buttons by the angle
     *
     * @param angle Degree of rotation
     */
    final void setButtonsRotation(int angle) {
        // View.setRotation exists only from Honeycomb, so older devices keep unrotated controls;
        // the negative angle counters the device turn so labels stay upright.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            recordText.setRotation(-angle);
            flashButton.setRotation(-angle);
            cameraSwitchButton.setRotation(-angle);
            finishButton.setRotation(-angle);
        }
    }

    /**
     * Set the camera preview view height according to camera aspect height and
     * width. It will scale up or down the view height with screen width
     * remained.
     */
    private void adjustPreviewHeight() {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int screenWidth = metrics.widthPixels;
        // Holds the preview height: a 1080-pixel-wide screen gives 1080 * 640 / 480 = 1440, a
        // portrait 3:4 frame.
        int screenHeight = screenWidth * aspectWidth / aspectHeight;
        ViewGroup.LayoutParams params = cameraView.getLayoutParams();
        // Params are null before the view has a parent, in which case the height is left as laid
        // out.
        if (params != null) {
            params.height = screenHeight;
            cameraView.setLayoutParams(params);
        }
    }

    /**
     * Shows the flash toggle only when the recorder reports a flash; re-checked after a camera
     * switch because cameras differ.
     */
    final void updateFlashVisibility() {
        if (recorder.isFlashAvailable()) {
            flashButton.setVisibility(View.VISIBLE);
        } else {
            flashButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_btn_record:
                if (recording) {
                    pauseRecording();
                } else {
                    startRecording();
                }
                break;
            case R.id.iv_flash:
                recorder.setFlashOn(!recorder.isFlashOn());
                break;
            case R.id.iv_camera:
                // Switching is refused once recording has started, so every segment of one video
                // uses the same camera.
                if (!started) {
                    // switch camera front/back
                    recorder.switchCamera();
                    updateFlashVisibility();
                }
                break;
            case R.id.iv_finish:
                finishRecording();
                break;
            case R.id.iv_close:
                // Skips the exit when the activity is already going away, so the shared recorder
                // is not released twice.
                if (!isActivityDestroyed() && !isFinishing()) {
                    Log.i(TAG, "VideoRecordActivity on close clicked");
                    exitCapture();
                }
                break;
        }
    }

    /**
     * Unbind camera, release recorder and timer, finish the whole activity
     */
    final void exitCapture() {
        // Release recorder
        recorder.uninit(getApplicationContext());
        // Listeners are cleared before release so the singleton stops calling back into this
        // finishing activity.
        recorder.setFinishListener((VideoRecorder.RecordFinishListener) null);
        recorder.setErrorListener((VideoRecorder.RecordErrorListener) null);
        recorder.release();

        // Release timer
        uiHandler.removeCallbacks(timerTask);
        finish();
        HiidoSDK.getInstance().reportEvent(HiidoConfig.REPORT_KEY, "KankanExitCapture", (String) null, (Property) null);
    }

    /**
     * Exit camera capturing
     */
    @Override
    public void onBackPressed() {
        if (!isActivityDestroyed() && !isFinishing()) {
            Log.i(TAG, "VideoRecordActivity onBackPressed");
            exitCapture();
        }
    }

    /**
     * Initial and reset all UI controls and set the status
     */
    private void updateControls() {
        // Three states: recording, paused after a start, and not yet started; each gets its own
        // label, and only recording uses the pause icon.
        if (recording) {
            recordText.setText("暂停");
            recordIcon.setImageResource(R.drawable.ic_video_record_pause);
        } else {
            if (started) {
                recordText.setText("继续");
            } else {
                recordText.setText("开始");
            }
            recordIcon.setImageResource(R.drawable.ic_video_record_start);
        }
        flashButton.setEnabled(true);
        // The finish button shows once earlier segments total more than one second, and is not
        // hidden again while started.
        if (started) {
            if (recordedDuration > 1000)
                finishButton.setVisibility(View.VISIBLE);
            cameraSwitchButton.setEnabled(false);
        } else {
            finishButton.setVisibility(View.GONE);
            cameraSwitchButton.setEnabled(true);
        }
    }

    /**
     * Start capturing and recording
     */
    private void startRecording() {
        // Set before updateControls so the button switches to its recording look.
        recording = true;
        // After a pause this resumes the same recording; only the first start sets the camera and
        // sends the begin event.
        if (started) {
            recorder.resumeRecord();
        } else {
            started = true;
            recorder.setCameraId(cameraId);
            recorder.startRecord();
            HiidoSDK.getInstance().reportEvent(HiidoConfig.REPORT_KEY, "KankanBeginCapture", (String) null, (Property) null);
        }

        // The segment start time is taken after the recorder call, and the timer is posted to tick
        // on the UI thread.
        updateControls();
        // start timer for recording
        recordStartTime = System.currentTimeMillis();
        uiHandler.post(timerTask);
    }

    /**
     * Pause capturing or recording
     */
    private void pauseRecording() {
        recording = false;
        updateControls();
        recorder.pauseRecord();

        // stop timer
        recordedDuration += System.currentTimeMillis() - recordStartTime;
        uiHandler.removeCallbacks(timerTask);
    }

    private void finishRecording() {
        // The finish button and the progress callback can both arrive; once finish() has run,
        // isFinishing stops a second hand-off.
        if (!isActivityDestroyed() && !isFinishing()) {
            recorder.endRecording();
            // Cleared right after endRecording so later progress reports no longer reach this
            // activity.
            recorder.setFinishListener((VideoRecorder.RecordFinishListener) null);
            recorder.stopRecord();
            recorder.releaseCamera();
            recorder.uninit(getApplicationContext());

            HiidoSDK.getInstance().reportEvent(HiidoConfig.REPORT_KEY, "KankanFinishCapture", (String) null, (Property) null);
            finish();

            // The editor receives the same two extras this screen was opened with, so the caller's
            // choices pass through.
            Intent intent = new Intent(this, VideoEditActivity.class);
            intent.putExtra("key_focus_recommend",
                    focusRecommend);
            intent.putExtra("key_started_by", startedBy);
            startActivity(intent);
        }
    }

    @Override
    public void onRecordProgress(int progress) {
        // the recorder reports 75 when the recording has to be finished
        if (progress == 75) {
            finishRecording();
        }
    }

    /**
     * Pause recording and release the camera session when the activity goes
     * to the background.
     */
    @Override
    protected void onPause() {
        super.onPause();
        // Recording is paused first so its span is counted before the camera session is released.
        if (!isActivityDestroyed()) {
            // unlock camera session
            if (recording) {
                pauseRecording();
            }
            recorder.pauseCamera();
            paused = true;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only onPause releases the camera, so the first resume after onCreate skips this.
        if (paused) {
            paused = false;
            // recover camera session delayed 0.3s
            recorder.setPreviewSurface(cameraView.getSurfaceView());
            uiHandler.postDelayed(new ResumePreviewTask(this), 300L);
        }
    }

    /**
     * Pause recording and show the alert dialog when the recorder reports an
     * error
     *
     * @param err Error code: 501 for camera errors, otherwise audio errors
     */
    @Override
    public void onRecordError(final int err) {
        // Further errors are ignored while errorShown is set, so one failure yields one dialog.
        if (!isActivityDestroyed() && !errorShown) {
            errorShown = true;
            pauseRecording();
            int prompt = err == 501 ? R.string.community_mediashare_record_camera_err
                    : R.string.community_mediashare_record_audio_err;
            showAlertDialog(0, prompt,
                    R.string.community_mediashare_record_err_confirm, 0,
                    new RetryDialogCallback(this));
        }
    }
}
