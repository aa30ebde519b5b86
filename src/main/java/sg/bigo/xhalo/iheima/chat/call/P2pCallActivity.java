/*
 * Runs the full-screen one-to-one call screen: it makes one of five sibling layouts visible
 * (outgoing, incoming, voice, video, redial), wires their buttons to onClick, and turns
 * P2pCallManager events into layout and button changes. The manager singleton holds the call state
 * (mute, speaker, capture paused, peer camera off, end reason and code), and every button refresh
 * reads that state back instead of keeping a copy here. Setup runs onCreate, then onYYCreate or
 * onNewIntent into handleIncomingIntent, which resumes a live call or answers or starts one
 * through performCallLayout. Timed work (call-out timeout, delayed finish, bar hiding, debug
 * stats) runs as Runnables on handler and uiHandler.
 */
package sg.bigo.xhalo.iheima.chat.call;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.yy.hiidostatis.defs.obj.Property;

import java.util.ArrayList;
import java.util.Map;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.xhalo.iheima.FragmentTabs;
import sg.bigo.xhalo.iheima.chat.TimelineActivity;
import sg.bigo.xhalo.iheima.chat.call.view.YYVideoView;
import sg.bigo.xhalo.iheima.gift.GiftManager;
import sg.bigo.xhalo.iheima.image.avatar.CallInCircleNotificationYYAvatar;
import sg.bigo.xhalo.iheima.image.avatar.CallInCircleYYAvatar;
import sg.bigo.xhalo.iheima.image.avatar.YYAvatar;
import sg.bigo.xhalo.iheima.ipcoutlets.NotifiCationBr;
import sg.bigo.xhalo.iheima.prefs.AppPrefs;
import sg.bigo.xhalo.iheima.search.overall.SearchTopBarController;
import sg.bigo.xhalo.iheima.stat.HiidoConstants;
import sg.bigo.xhalo.iheima.util.PhoneCallUtil;
import sg.bigo.xhalo.iheima.widget.CorrugatedView;
import sg.bigo.xhalo.iheima.widget.EatTouchLayout;
import sg.bigo.xhalo.iheima.widget.RingslideView;
import sg.bigo.xhalo.iheima.widget.SlideResultListener;
import sg.bigo.xhalo.iheima.widget.dialog.DialogHelper;
import sg.bigo.xhalo.iheima.widget.dialog.OptionDialog;
import sg.bigo.xhalo.iheima.widget.textview.GenderAndAgeTextView;
import com.yy.hiidostatis.api.HiidoSDK;
import sg.bigo.drarimex.iheima.contacts.ContactInfoStruct;
import sg.bigo.drarimex.iheima.contacts.SimpleContactStruct;
import sg.bigo.drarimex.iheima.contacts.sync.ContactPool;
import sg.bigo.drarimex.iheima.content.ChatUtils;
import sg.bigo.drarimex.iheima.content.ContactInfoUtils;
import sg.bigo.drarimex.iheima.outlets.ConfigServiceProxy;
import sg.bigo.drarimex.iheima.outlets.LinkdHelper;
import sg.bigo.drarimex.iheima.outlets.YYGlobals;
import sg.bigo.drarimex.iheima.outlets.UserInfoPuller;
import sg.bigo.drarimex.iheima.outlets.UserServiceOutlets;
import sg.bigo.drarimex.iheima.outlets.VipOutlet;
import sg.bigo.drarimex.iheima.outlets.YYServiceUnboundException;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;
import sg.bigo.drarimex.sdk.module.vip.VIPUserInfo;
import sg.bigo.drarimex.sdk.proximity.ProximitySensor;
import sg.bigo.drarimex.sdk.service.DisconnectCallback;
import sg.bigo.drarimex.sdk.service.NotifyUtil;
import sg.bigo.drarimex.sdk.util.DebugFlags;
import sg.bigo.drarimex.sdk.util.NetworkUtil;
import sg.bigo.drarimex.sdk.util.ThreadHandlers;

/**
 * Serves at once as click listener for every call button, as the manager's CallUiListener, as the
 * notification receiver's CallNotifyListener, and as the slide-ring and proximity listener, so
 * every input to the screen lands in a method of this one object.
 */
public class P2pCallActivity extends BaseActivity implements View.OnClickListener, CallUiListener,
        NotifiCationBr.CallNotifyListener, SlideResultListener, ProximitySensor.Listener {
    private static int modeIdle = 0;
    private static int modeOutgoing = 1;
    private static int modeIncoming = 2;
    private static int modeConnected = 3;
    /**
     * The five screens share one parent, and each perform* method and showRedialLayout sets four
     * of them GONE and one VISIBLE. Most handlers branch on which one is visible, written as
     * getVisibility() == 0 because 0 is View.VISIBLE.
     */
    RelativeLayout callOutLayout;
    private RelativeLayout outAvatarLayout;
    private RelativeLayout inAvatarLayout;
    RelativeLayout callInLayout;
    RelativeLayout voiceCallLayout;
    RelativeLayout videoCallLayout;
    RelativeLayout redialLayout;
    private RelativeLayout redialBottomLayout;
    TextView voiceStatusText;
    TextView videoStatusText;
    TextView callOutNameText;
    private TextView callOutStatusText;
    private TextView callOutVideoNameText;
    private TextView callOutVideoStatusText;
    TextView callInNameText;
    private TextView callInStatusText;
    TextView voiceNameText;
    TextView videoSuggestText;
    TextView redialNameText;
    private TextView redialStatusText;
    private Button callOutOpenVideoButton;
    private Button callOutMuteButton;
    private Button callOutSpeakerButton;
    private Button callOutVideoSpeakerButton;
    private Button callOutVideoMuteButton;
    private Button cameraSwitchButton;
    private ImageView videoMicStateIcon;
    private ImageView voiceMicStateIcon;
    private ImageView callInVipIcon;
    private ImageView callOutVipIcon;
    private ImageView voiceVipIcon;
    private ImageView redialVipIcon;
    private RingslideView videoRingSlideView;
    private RingslideView voiceRingSlideView;
    SignalLevelView bottomBarHelper;
    RelativeLayout volumeAdjustLayout;
    private ImageView volumeLevelIcon;
    YYVideoView videoView;
    private View endCallOverlayView;
    GenderAndAgeTextView callInGenderAge;
    GenderAndAgeTextView callOutGenderAge;
    GenderAndAgeTextView voiceGenderAge;
    GenderAndAgeTextView redialGenderAge;
    private Button videoDisableButton;
    Button videoMainCameraSwitchButton;
    private Button videoMainMuteButton;
    private Button videoMainSpeakerButton;
    Button videoMainOpenVideoButton;
    private Button voiceMainMuteButton;
    private Button voiceMainVideoButton;
    private Button voiceMainSpeakerButton;
    private Button shieldCallButton;
    private Button callOutGiftButton;
    private Button voiceMainGiftButton;
    private Button videoMainGiftButton;
    private ImageButton voiceSlipperButton;
    private LinearLayout callVideoHangOnLayout;
    private LinearLayout redialButtonLayout;
    private LinearLayout redialEndLayout;
    private LinearLayout redialButtonLayout2;
    private LinearLayout redialEndLayout2;
    private LinearLayout redialBottomLinear;
    LinearLayout videoControlLayout;
    LinearLayout videoBottomLayout;
    private LinearLayout acceptLayout;
    private LinearLayout rejectLayout;
    private RelativeLayout callOutHangOnLayout;
    private RelativeLayout voiceHangOnLayout;
    private RelativeLayout videoHangOnLayout;
    /**
     * Set true by handleIncomingIntent and handleResumeCall. While it is false the voice and
     * outgoing screens offer add-friend instead of video, ring slot 2 is disabled, and hang-up
     * marks the call id handled.
     */
    boolean callStarted;
    /**
     * The peer uid widened with ChatUtils.toUnsignedLong. Readers take it back with getLowInt,
     * treat 0 and -1 as unknown, and then fall back to callManager.getPeerUid() when the engine is
     * ready.
     */
    long chatId;
    private AudioManager audioManager;
    P2pCallManager callManager;
    private ProximitySensor proximitySensor;
    private EatTouchLayout proximityLayout;
    private boolean proximitySensorEnabled;
    private TextView voicePauseStatusText;
    CallInCircleYYAvatar voiceAvatar;
    CallInCircleYYAvatar redialAvatar;
    CallInCircleNotificationYYAvatar callInAvatar;
    CallInCircleNotificationYYAvatar callOutAvatar;
    private TextView paramsText;
    /**
     * 1 means a voice call; the code treats every other value as video. resumeCallingLayout sets
     * it to 1 or 2, and a missing intent extra gives -1, which takes the video branches.
     */
    int callType = 1;
    /**
     * 0 for an incoming call, 1 for an outgoing one, -1 until handleIncomingIntent or
     * handleResumeCall sets it; performCallLayout lays out nothing for any other value.
     */
    private int callDirection = -1;
    /**
     * Replaced as a whole by the intent extra, by prepareCalleeParams or by the manager's copy.
     * callMode 2 marks a non-IP call: performCallOut computes ipCall as callMode != 2.
     */
    P2pCallParams callParams = new P2pCallParams();
    /**
     * Read once in onCreate; when true the volume keys on the incoming screen pause and resume the
     * ringtone instead of changing the volume.
     */
    private boolean volumeKeyToMute = true;
    /**
     * Carries the call-out timeout, the bottom-bar hide task, the accept-as-voice task and the
     * per-tick duration updates; the other delayed work goes through uiHandler.
     */
    private Handler handler = new Handler();
    /**
     * Filled by showAvatarAndName, which takes the simple contact's URL first and copies both
     * contact-info URLs only while headIconUrl is still empty; when drawing, the big URL wins if
     * present.
     */
    private String headIconUrlBig = "";
    private String headIconUrl = "";
    private BroadcastReceiver luckyGiftReceiver = new LuckyGiftReturnReceiver(this);
    private View.OnClickListener videoClickListener = new ToggleClickListener(this);
    private View.OnTouchListener videoTouchListener = new ControlsTouchListener(this);
    private Runnable hideBottomBarTask = new HideControlsTask(this);
    /**
     * Guards delayedFinishTask so it is posted at most once; cancelDelayedFinish clears it so a
     * call arriving within the 1.5 s window keeps the activity alive.
     */
    boolean finishPending = false;
    private Runnable delayedFinishTask = new FinishRunnable(this);
    private Runnable volumeHideTask = new HideVolumeBarTask(this);
    /**
     * The new-friend receiver is registered only in onYYCreate, so onDestroy checks this flag;
     * unregistering a receiver that was never registered throws IllegalArgumentException.
     */
    private boolean newFriendReceiverRegistered = false;
    private BroadcastReceiver newFriendReceiver = new FriendPassedReceiver(this);
    /**
     * Set only by redialCall; while it is true onPause does not post ResumeStateTask.
     */
    private boolean navigatingToChat = false;
    /**
     * True while callTimerTask is posted, so cancelCallTimer removes it only when needed.
     */
    private boolean timerRunning = false;
    private CallDurationTicker callTimerTask = new CallDurationTicker();
    private Runnable callTimeoutTask = new CallOutTimeoutTask(this);

    /**
     * Guards every surface operation that needs a live video view; false both when the view is
     * missing and while it is inactive.
     */
    final boolean isVideoReady() {
        return this.videoView != null && this.videoView.isActive();
    }

    /**
     * Called on each onStart, so a change in settings takes effect the next time the screen
     * starts; mode 0 is MODE_PRIVATE and the default of true turns the proximity lock on.
     */
    private void loadProximitySetting() {
        this.proximitySensorEnabled = getSharedPreferences("xhalo_setting_pref", 0).getBoolean("enable_proximity_sensor", true);
    }

    @Override
    public void finish() {
        // Integer.MIN_VALUE is AudioManager.USE_DEFAULT_STREAM_TYPE, which hands the volume keys
        // back from the call or ring stream set during the call.
        setVolumeControlStream(Integer.MIN_VALUE);
        this.videoView.pauseSurfaces();
        // Removing the listener here means any path that finishes the activity stops receiving
        // call events, including paths that already removed it themselves.
        P2pCallManager.removeListener(this);
        // With a search in progress the rooms tab is opened before the call screen closes.
        if (SearchTopBarController.isSearching()) {
            FragmentTabs.openTab(this, "rooms");
        }
        super.finish();
    }

    public void onCallAccept() {
        LevelLogUtil.verbose("P2pCallActivity-xhalo", "[P2pCallActivity] onCallAccept remote(" + this.callManager.isPeerVideoOff() + ")");
        cancelTimeoutTask();
        // With local video not ready and the peer's camera off, the call is flagged as sending no
        // video, so later choices (resumeCallingLayout, onTimeout, handleBackPress) treat it as
        // voice.
        if (!isVideoReady() && this.callManager.isPeerVideoOff()) {
            this.callManager.setOutgoingNoVideo(true);
        }
    }

    @Override
    public void onConnected() {
        // These views are found only by performCallOut, so on an incoming call they stay null and
        // the status update is skipped; the no-answer timeout is dropped in either case.
        if (this.callOutStatusText != null) {
            this.callOutStatusText.setText(R.string.xhalo_chat_p2p_voice_call_out_waiting_states);
        }
        if (this.callOutVideoStatusText != null) {
            this.callOutVideoStatusText.setText(R.string.xhalo_chat_p2p_video_call_out_waiting_states);
        }
        cancelTimeoutTask();
    }

    public void onCallReqOpenCamera(boolean open) {
        boolean voiceShown = true;
        LevelLogUtil.verbose("P2pCallActivity-xhalo", "## P2pCallActivity onCallReqOpenCamera open:" + open);
        // Acts only once both ring screens are gone and the video view is live; before that the
        // request is ignored.
        if (this.callOutLayout.getVisibility() != 0 && this.callInLayout.getVisibility() != 0 && isVideoReady()) {
            if (open) {
                // voiceShown records whether the voice screen was up before switchVoiceToVideo
                // replaces it; only in that case is the open-camera suggestion dialog offered.
                if (this.voiceCallLayout == null || this.voiceCallLayout.getVisibility() != 0) {
                    voiceShown = false;
                }
                switchVoiceToVideo();
                if (this.videoCallLayout.getVisibility() == 0) {
                    this.videoView.showStatus(getString(R.string.xhalo_chat_p2p_call_remote_video_openning));
                }
                this.callManager.flipCamera();
                if (voiceShown) {
                    showOpenCameraSuggest();
                }
            } else {
                this.videoView.hideStatus();
                // The peer closed its camera. If our capture is paused too there is no video left,
                // so earpiece routing is set false and the voice screen takes over; otherwise the
                // vice surface is hidden, the main one kept, and the suggestion reports the peer's
                // closed camera.
                if (this.callManager.isCapturePaused()) {
                    if (this.voiceCallLayout.getVisibility() != 0) {
                        this.callManager.setEarpieceRouting(false);
                        performVoiceCallMain();
                    }
                } else {
                    // The suggestion is made visible only while the bottom bar is showing, so it
                    // hides with the bar; its text is set either way.
                    if (this.videoBottomLayout != null && this.videoBottomLayout.getVisibility() == 0) {
                        this.videoSuggestText.setVisibility(View.VISIBLE);
                    }
                    if (this.videoSuggestText != null) {
                        this.videoSuggestText.setText(getString(R.string.xhalo_chat_p2p_video_call_suggest_remote_closecamera));
                    }
                    this.videoView.setViceSurfaceVisible(false);
                    this.videoView.setMainSurfaceVisible(true);
                    this.callManager.setVideoPaused(false);
                    this.videoView.setStatusBackGroundColor(this.callManager.isVideoMuted());
                }
            }
        }
    }

    @Override
    public void onCameraChanged(boolean video) {
        showMicState();
    }

    @Override
    public void onStatusChanged(int remoteVideoOff) {
    }

    /**
     * Posts delayedFinishTask 1500 ms ahead so the end tip and the disabled controls stay on
     * screen briefly; finishPending stops a second post if the end is reported twice.
     */
    private void startDelayedFinish() {
        if (!this.finishPending) {
            this.finishPending = true;
            this.uiHandler.postDelayed(this.delayedFinishTask, 1500L);
        }
    }

    /**
     * Used by onNewIntent so an activity reused for a new call is not closed by the previous
     * call's pending finish.
     */
    private void cancelDelayedFinish() {
        if (this.finishPending) {
            this.finishPending = false;
            this.uiHandler.removeCallbacks(this.delayedFinishTask);
        }
    }

    /**
     * The end code is checked first and the reason only for codes outside the listed groups.
     * Example: code 3072 shows the no-answer tip whatever the reason; an unlisted code with reason
     * 1 shows the normal-end tip, with reason 3 the network tip, and with reason 2 no toast at
     * all.
     */
    private void showCallEndTips(int reason, int code) {
        String toast;
        switch (code) {
            case 5888:
            case 6144:
            case 6400:
            case 6656:
            case 6912:
            case 7168:
                toast = getString(R.string.xhalo_call_end_tips_remote_busy);
                break;
            case 2560:
            case 10496:
                toast = getString(R.string.xhalo_call_end_tips_remote_offline);
                break;
            case 3072:
                toast = getString(R.string.xhalo_call_end_tips_no_answer);
                break;
            case 8704:
                toast = getString(R.string.xhalo_call_end_tips_remote_reject);
                break;
            default:
                if (reason == 1) {
                    toast = getString(R.string.xhalo_call_end_tips_end_normal);
                } else if (reason == 3) {
                    toast = getString(R.string.xhalo_call_end_tips_network_error);
                } else {
                    return;
                }
                break;
        }
        Toast.makeText(getApplicationContext(), toast, Toast.LENGTH_SHORT).show();
    }

    /**
     * The shared tear-down for ended calls, also reached from onReject and onHangUp. It stops the
     * timeout, proximity lock, sensor and debug timer and hangs up, then picks one ending: finish
     * now when changeCall is true, the redial screen for an outgoing call ended with reason 2 or
     * 4, or a frozen screen that finishes after 1.5 s.
     */
    public void onCallEnd(boolean changeCall) {
        int endReason = this.callManager.getCallEndReason();
        int endCode = this.callManager.getEndCode();
        showCallEndTips(endReason, endCode);
        cancelTimeoutTask();
        hideProximityLock();
        LevelLogUtil.debug("P2pCallActivity-xhalo", "onCallEnd changeCall = " + changeCall + "  endcode = " + endCode + "  endreason = " + endReason);
        if (this.proximitySensor != null) {
            this.proximitySensor.stop();
        }
        this.callManager.hangUp();
        this.videoView.hideStatus();
        cancelCallTimer();
        if (changeCall) {
            finish();
        } else if (this.callDirection == 1 && (endReason == 2 || endReason == 4)) {
            // For a failed outgoing call the push-failure dialog comes first; the redial screen
            // appears when the manager is not initialized, the params are missing, or
            // showPushFailedDialog put up no dialog.
            if (!this.callManager.isInitialized() || this.callParams == null || !showPushFailedDialog(this.callParams.configs.reason, this.callParams.configs.blockMsg, this.callParams.calleePhone)) {
                showRedialLayout(endCode);
            }
        } else {
            // Every control of whichever screen is visible is disabled, so taps cannot reach the
            // ended call during the delay before finishing.
            if (this.endCallOverlayView != null && this.endCallOverlayView.getVisibility() == 0) {
                this.endCallOverlayView.setClickable(false);
            }
            if (this.voiceCallLayout != null && this.voiceCallLayout.getVisibility() == 0) {
                this.voiceSlipperButton.setEnabled(false);
                this.voiceMainMuteButton.setEnabled(false);
                this.voiceMainVideoButton.setEnabled(false);
                this.voiceMainSpeakerButton.setEnabled(false);
                this.voiceHangOnLayout.setEnabled(false);
            } else if (this.videoCallLayout != null && this.videoCallLayout.getVisibility() == 0) {
                this.videoMainCameraSwitchButton.setEnabled(false);
                this.videoMainMuteButton.setEnabled(false);
                this.videoMainOpenVideoButton.setEnabled(false);
                this.videoMainSpeakerButton.setEnabled(false);
                this.videoHangOnLayout.setEnabled(false);
            } else if (this.callOutLayout != null && this.callOutLayout.getVisibility() == 0) {
                this.callOutSpeakerButton.setEnabled(false);
                this.callOutOpenVideoButton.setEnabled(false);
                this.callOutMuteButton.setEnabled(false);
                this.callOutHangOnLayout.setEnabled(false);
                this.callOutVideoSpeakerButton.setEnabled(false);
                this.callOutVideoMuteButton.setEnabled(false);
                this.cameraSwitchButton.setEnabled(false);
                this.videoDisableButton.setEnabled(false);
                this.callVideoHangOnLayout.setEnabled(false);
            }
            // When callStarted is false but the call had been established, its id is marked
            // handled, the same step hangUpAndExit takes.
            if (!this.callStarted && this.callManager.isCallEstablished()) {
                this.callManager.markCallIdHandled(ChatUtils.getLowInt(this.chatId));
            }
            startDelayedFinish();
        }
    }

    public void onCallEstablished(boolean hasVideo) {
        LevelLogUtil.verbose("P2pCallActivity-xhalo", "## P2pCallActivity onCallEstablished hasvideo:" + hasVideo);
        // On an incoming call only flipCamera runs here; the callee's layout switch is done by the
        // accept handlers.
        if (this.callDirection == 0) {
            this.callManager.flipCamera();
        } else if (isVideoReady()) {
            if (hasVideo) {
                // A video call where the caller is still on the outgoing screen and the peer's
                // camera is off drops to the voice screen with earpiece routing set false.
                if (this.callOutLayout.getVisibility() == 0 && this.callManager.isPeerVideoOff()) {
                    performVoiceCallMain();
                    this.callManager.setEarpieceRouting(false);
                } else if (this.videoCallLayout.getVisibility() != 0) {
                    performVideoCallMain();
                    resumeCapture();
                    if (this.callManager.isPeerVideoOff()) {
                        this.videoView.setViceSurfaceVisible(false);
                        this.callManager.setVideoPaused(false);
                        if (this.videoBottomLayout.getVisibility() == 0) {
                            this.videoSuggestText.setVisibility(View.VISIBLE);
                        }
                        this.videoSuggestText.setText(getString(R.string.xhalo_chat_p2p_video_call_suggest_remote_closecamera));
                    } else {
                        this.videoView.setViceSurfaceVisible(true);
                        this.callManager.setVideoPaused(true);
                        this.callManager.flipCamera();
                        this.videoSuggestText.setVisibility(View.GONE);
                        this.videoView.showStatus(getString(R.string.xhalo_chat_p2p_call_remote_video_openning));
                    }
                }
            } else if (this.voiceCallLayout.getVisibility() != 0) {
                performVoiceCallMain();
            }
            showMicState();
            // Once connected, the notification loses its answer buttons and shows the in-call
            // text.
            this.callManager.setShowCallButtons(false);
            LevelLogUtil.info("xhalo-notify", "onCallEstablished");
            this.callManager.setCallStatusText(getString(R.string.xhalo_calling));
            this.callManager.showCallNotification();
        }
    }

    @Override
    public void onLayoutChanged(int callMode, int state, int endTs, int level) {
    }

    @Override
    public void onDurationChanged(int duration) {
        // Each tick also posts DelayedUpdateRunnable. The duration text is posted through the
        // visible screen's status TextView, so it runs on the UI thread whatever thread delivers
        // the callback; with neither call screen visible no text is updated.
        if (this.handler != null) {
            this.handler.post(new DelayedUpdateRunnable(this));
        }
        if (this.videoCallLayout.getVisibility() == 0) {
            if (this.videoStatusText != null) {
                this.videoStatusText.post(new CallDurationUpdater(this, duration));
            }
        } else if (this.voiceCallLayout.getVisibility() == 0 && this.voiceStatusText != null) {
            this.voiceStatusText.post(new CallDurationUpdaterAlt(this, duration));
        }
    }

    public void onCallVideoFirstFrameArrived() {
        LevelLogUtil.verbose("P2pCallActivity-xhalo", "## P2pCallActivity onCallVideoFirstFrameArrived.");
        // The status overlay goes on the first frame. If the outgoing screen is already gone, the
        // peer's camera is on and video is ready, the screen switches to video, unless the peer is
        // speaking, in which case only flipCamera runs.
        this.videoView.hideStatus();
        if (this.callOutLayout.getVisibility() != 0 && !this.callManager.isPeerVideoOff() && isVideoReady()) {
            if (this.callManager.isPeerSpeaking()) {
                this.callManager.flipCamera();
            } else {
                switchVoiceToVideo();
            }
        }
    }

    /**
     * Moves from voice to video without turning our camera on: capture is paused right after
     * performVideoCallMain. The speaker is forced on unless a wired headset or a Bluetooth A2DP or
     * SCO route is active, and switchVideoSuggest then lays out the surfaces for a paused capture.
     */
    private void switchVoiceToVideo() {
        if (this.voiceCallLayout.getVisibility() == 0) {
            performVideoCallMain();
            pauseCapture();
            updateVideoOnButtonStyle(this.videoMainOpenVideoButton);
            if (!this.audioManager.isWiredHeadsetOn() && !this.audioManager.isBluetoothA2dpOn() && !this.audioManager.isBluetoothScoOn()) {
                this.callManager.setSpeakerOn(true);
            }
            updateSpeakerButtonStyle(this.videoMainSpeakerButton);
        }
        switchVideoSuggest();
    }

    public void onCallMediaSdkBound() {
        LevelLogUtil.verbose("P2pCallActivity-xhalo", "## P2pCallActivity onCallMediaSdkBound.");
        // For an outgoing video call, re-applies the current speaker setting now that the media
        // SDK is bound, so a choice made before binding takes effect, and redraws the button.
        if (this.callOutLayout != null && this.callOutLayout.getVisibility() == 0 && this.callType != 1 && this.callOutVideoSpeakerButton != null) {
            this.callManager.setSpeakerOn(this.callManager.isSpeakerOn());
            updateSpeakerButtonStyle(this.callOutVideoSpeakerButton);
        }
    }

    @Override
    public void onMuteChanged(boolean bFeedReset) {
        // Mute and quality events both redraw the video status overlay and the mic icons from the
        // manager's state.
        updateVideoStateIndicator();
    }

    @Override
    public void onQualityChanged(int privacy) {
        updateVideoStateIndicator();
    }

    public void onOpenCameraFailed() {
        // A single-button dialog reports the camera failure; ActionClickListener handles the
        // press.
        showDialogRes(0, R.string.xhalo_open_camera_failed, R.string.xhalo_ok, false, new ActionClickListener(this));
    }

    public void onSpeakerRouteChanged() {
        // Voice-style buttons (outgoing and voice-main speaker) go through the drawable updater
        // and video-style ones through the style updater; a button whose screen was never built is
        // still null and is skipped.
        if (this.callOutSpeakerButton != null) {
            updateSpeakerButtonDrawable(this.callOutSpeakerButton);
        }
        if (this.callOutVideoSpeakerButton != null) {
            updateSpeakerButtonStyle(this.callOutVideoSpeakerButton);
        }
        if (this.voiceMainSpeakerButton != null) {
            updateSpeakerButtonDrawable(this.voiceMainSpeakerButton);
        }
        if (this.videoMainSpeakerButton != null) {
            updateSpeakerButtonStyle(this.videoMainSpeakerButton);
        }
    }

    @Override
    public void onTimeout() {
        // With the video screen up and our video sending, handleOpenVideoPress toggles our camera
        // by the manager's capture-paused flag; then the pause notice is refreshed and the voice
        // screen's video button greyed.
        if (this.videoCallLayout.getVisibility() == 0 && !this.callManager.isOutgoingNoVideo()) {
            handleOpenVideoPress(this.videoMainOpenVideoButton);
        }
        updatePauseStatus();
        disableVideoButton();
    }

    @Override
    public void onCancel() {
        updatePauseStatus();
        // The speaker is turned off by toggling through the voice speaker button only while it is
        // on, and the video button is enabled again; the reverse of what onTimeout and onCallHeld
        // change.
        if (this.callManager.isSpeakerOn()) {
            handlePressSpeaker(this.voiceMainSpeakerButton, true);
        }
        enableVideoButton();
    }

    /** The peer left the call for a system (phone) call: held on that side. */
    @Override
    public void onError() {
        onCallHeld();
    }

    // ---- the CallUiListener events that P2pCallManager passes on, to the handlers above ----

    /** The peer accepted the call. */
    @Override
    public void onConnecting() {
        onCallAccept();
    }

    /** The call is established (again, after a reconnect); true when it carries video. */
    @Override
    public void onHoldChanged(boolean hasVideo) {
        onCallEstablished(hasVideo);
    }

    /** The peer opened or closed the camera. */
    @Override
    public void onNetworkChanged(boolean open) {
        onCallReqOpenCamera(open);
    }

    /** The media SDK is bound to the call. */
    @Override
    public void onRinging() {
        onCallMediaSdkBound();
    }

    /** The first frame of the peer's video arrived. */
    @Override
    public void onBusy() {
        onCallVideoFirstFrameArrived();
    }

    /** The recorder gives only zeros, or recovered (reset true). */
    @Override
    public void onSpeakerChanged(boolean reset) {
        onCallMsRecorderDataAllZero(reset);
    }

    /** The voice quality went weak or normal again. */
    @Override
    public void onVideoChanged(boolean isNormal) {
        onCallMsVoiceQuality(isNormal);
    }

    /** The call ended; true when it is given up for a phone call. */
    @Override
    public void onRecordChanged(boolean changeCall) {
        onCallEnd(changeCall);
    }

    /** The peer's video started. */
    @Override
    public void onCallEnd() {
        // Start and stop share one refresh, since switchVideoSuggest derives the whole layout from
        // the manager's capture-paused flag.
        switchVideoSuggest();
    }

    /** The peer's video stopped. */
    @Override
    public void onCallReset() {
        switchVideoSuggest();
    }

    @Override
    public void onReject() {
        // Reject and hang-up both end the call with changeCall false, so they lead to the redial
        // screen or the delayed finish.
        onCallEnd(false);
    }

    @Override
    public void onHangUp() {
        onCallEnd(false);
    }

    /**
     * Turns our video off if it is sending, forces the speaker off by toggling, and greys the
     * voice screen's video button; onCallUnheld only re-enables that button.
     */
    public void onCallHeld() {
        if (this.videoCallLayout.getVisibility() == 0 && !this.callManager.isOutgoingNoVideo()) {
            handleOpenVideoPress(this.videoMainOpenVideoButton);
        }
        if (this.callManager.isSpeakerOn()) {
            handlePressSpeaker(this.voiceMainSpeakerButton, true);
        }
        disableVideoButton();
    }

    public void onCallUnheld() {
        enableVideoButton();
    }

    /**
     * Acts only while the voice screen's video button is visible, so calls before that screen
     * exists do nothing. It restores the icon, colour and enabled state that disableVideoButton
     * changes, but not a label that showAddFriendButton replaced; enableVoiceVideoButton restores
     * that too.
     */
    private void enableVideoButton() {
        if (this.voiceMainVideoButton != null && this.voiceMainVideoButton.getVisibility() == 0) {
            Drawable drawable = getResources().getDrawable(R.drawable.xhalo_callfloat_btn_video_on_normal);
            this.voiceMainVideoButton.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
            this.voiceMainVideoButton.setTextColor(getResources().getColor(R.color.xhalo_p2pcall_blue_txt));
            this.voiceMainVideoButton.setEnabled(true);
        }
    }

    private void disableVideoButton() {
        if (this.voiceMainVideoButton != null && this.voiceMainVideoButton.getVisibility() == 0) {
            Drawable drawable = getResources().getDrawable(R.drawable.xhalo_callfloat_btn_video_on_disable);
            this.voiceMainVideoButton.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
            // The disabled label uses a literal colour value instead of a colour resource.
            this.voiceMainVideoButton.setTextColor(1728053247);
            this.voiceMainVideoButton.setEnabled(false);
        }
    }

    /**
     * Turns the voice screen's video button into add-friend. onClick tells the two roles apart by
     * comparing the label with the add-friend string, so the label and that resource must stay in
     * step.
     */
    private void showAddFriendButton() {
        if (this.voiceMainVideoButton != null && this.voiceMainVideoButton.getVisibility() == 0) {
            Drawable drawable = getResources().getDrawable(R.drawable.xhalo_btn_add_friend);
            this.voiceMainVideoButton.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
            this.voiceMainVideoButton.setTextColor(getResources().getColor(R.color.xhalo_p2pcall_blue_txt));
            this.voiceMainVideoButton.setText(getResources().getString(R.string.xhalo_menu_plus_friend));
            this.voiceMainVideoButton.setEnabled(true);
        }
    }

    /**
     * Swaps the add-friend icon between pressed and normal on both buttons that can carry it, each
     * only while visible; showContactDialog sets it pressed before opening the dialog.
     */
    final void setAddFriendPressed(boolean pressed) {
        if (pressed) {
            if (this.voiceMainVideoButton != null && this.voiceMainVideoButton.getVisibility() == 0) {
                Drawable drawable = getResources().getDrawable(R.drawable.xhalo_btn_add_friend_pressed);
                this.voiceMainVideoButton.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
            }
            if (this.callOutOpenVideoButton != null && this.callOutOpenVideoButton.getVisibility() == 0) {
                Drawable drawable2 = getResources().getDrawable(R.drawable.xhalo_btn_add_friend_pressed);
                this.callOutOpenVideoButton.setCompoundDrawablesWithIntrinsicBounds(null, drawable2, null, null);
            }
        } else {
            if (this.voiceMainVideoButton != null && this.voiceMainVideoButton.getVisibility() == 0) {
                Drawable drawable3 = getResources().getDrawable(R.drawable.xhalo_btn_add_friend);
                this.voiceMainVideoButton.setCompoundDrawablesWithIntrinsicBounds(null, drawable3, null, null);
            }
            if (this.callOutOpenVideoButton != null && this.callOutOpenVideoButton.getVisibility() == 0) {
                Drawable drawable4 = getResources().getDrawable(R.drawable.xhalo_btn_add_friend);
                this.callOutOpenVideoButton.setCompoundDrawablesWithIntrinsicBounds(null, drawable4, null, null);
            }
        }
    }

    private void updateVideoStateIndicator() {
        boolean badQuality = this.callManager.isBadQuality();
        // The state is 1 when reconnecting, 3 when the video connection broke, else 0;
        // reconnecting wins when both flags are set. On the video screen with the peer's camera
        // on, the overlay shows, in priority order, reconnecting, broken, poor quality, then
        // video-opening, and is hidden while the device is switching; everywhere else it is
        // hidden.
        int state = 0;
        if (this.callManager.isVideoReconnecting()) {
            state = 1;
        } else if (this.callManager.isVideoConnBroken()) {
            state = 3;
        }
        LevelLogUtil.verbose("P2pCallActivity-xhalo", "[P2pCallActivity] handleVideoStateIndicator state(" + state + ") isbadQuality(" + badQuality + ")");
        if (this.videoCallLayout != null && this.videoCallLayout.getVisibility() == 0 && isVideoReady() && !this.callManager.isPeerVideoOff()) {
            if (state == 1) {
                this.videoView.showStatus(getString(R.string.xhalo_video_reconnecting));
            } else if (state == 3) {
                this.videoView.showStatus(getString(R.string.xhalo_video_conn_break));
            } else if (badQuality) {
                this.videoView.showStatus(getString(R.string.xhalo_video_poor_connection));
            } else if (!this.callManager.isDeviceSwitching()) {
                this.videoView.showStatus(getString(R.string.xhalo_chat_p2p_call_remote_video_openning));
            } else {
                this.videoView.hideStatus();
            }
        } else {
            this.videoView.hideStatus();
        }
        showMicState();
    }

    @Override
    public void onClick(View view) {
        // Dispatch by view id. Several ids share an action because both a button and its
        // surrounding layout are clickable, for example btn_video_main_mute and
        // ll_call_main_video_mute.
        int id = view.getId();
        if (id == R.id.layout_call_hang_on || id == R.id.ll_call_video_hang_on || id == R.id.layout_voice_main_hang_on || id == R.id.layout_video_main_hang_on) {
            hangUpAndExit();
        } else if (id == R.id.btn_call_out_mute) {
            // The boolean picks the updater: true for voice-style buttons (drawable plus text
            // colour), false for the video-style ones (compound or background only).
            handlePressMute(this.callOutMuteButton, true);
        } else if (id == R.id.btn_call_out_video_mute || id == R.id.ll_call_out_video_mute) {
            handlePressMute(this.callOutVideoMuteButton, false);
        } else if (id == R.id.btn_call_out_speaker) {
            handlePressSpeaker(this.callOutSpeakerButton, true);
        } else if (id == R.id.btn_call_out_video_speaker || id == R.id.ll_call_out_video_speaker) {
            handlePressSpeaker(this.callOutVideoSpeakerButton, false);
        } else if (id == R.id.btn_voice_main_mute) {
            handlePressMute(this.voiceMainMuteButton, true);
        } else if (id == R.id.btn_video_main_mute || id == R.id.ll_call_main_video_mute) {
            handlePressMute(this.videoMainMuteButton, false);
        } else if (id == R.id.btn_voice_main_speaker) {
            handlePressSpeaker(this.voiceMainSpeakerButton, true);
        } else if (id == R.id.btn_video_main_speaker || id == R.id.ll_call_main_video_speaker) {
            handlePressSpeaker(this.videoMainSpeakerButton, false);
        } else if (id == R.id.btn_video_main_camera_switch || id == R.id.btn_call_camera_video_switch) {
            this.callManager.switchCamera();
        } else if (id == R.id.btn_video_main_open_video) {
            handleOpenVideoPress(this.videoMainOpenVideoButton);
        } else if (id == R.id.btn_voice_main_video) {
            // Before callStarted the same button can carry the add-friend label; the label text
            // decides between the contact dialog and opening video.
            if (!this.callStarted && this.voiceMainVideoButton != null && this.voiceMainVideoButton.getText() != null && getResources().getText(R.string.xhalo_menu_plus_friend).equals(this.voiceMainVideoButton.getText().toString())) {
                showContactDialog();
            } else {
                handleVoiceVideoPress();
            }
        } else if (id == R.id.btn_voice_main_slipper) {
            openTimeline();
        } else if (id == R.id.ll_p2p_call_redial || id == R.id.ll_p2p_call_redial2) {
            redialCall();
        } else if (id == R.id.ll_p2p_call_redial_end || id == R.id.ll_p2p_call_redial_end2) {
            finish();
        } else if (id == R.id.btn_call_out_open_video) {
            // On the outgoing screen this button acts only as add-friend; with any other label a
            // tap does nothing.
            if (!this.callStarted && this.callOutOpenVideoButton != null && this.callOutOpenVideoButton.getText() != null && getResources().getText(R.string.xhalo_menu_plus_friend).equals(this.callOutOpenVideoButton.getText().toString())) {
                showContactDialog();
            }
        } else if (id == R.id.btn_id_normal_call_mode) {
            // Switching to the normal phone call: the listener is removed before hangUp so the
            // manager no longer calls back this screen, then ActivityRefreshTask runs 200 ms later
            // on the other-thread handler.
            cancelTimeoutTask();
            P2pCallManager.removeListener(this);
            this.callManager.hangUp();
            this.callManager.refreshListeners();
            HiidoSDK.getInstance().reportSimpleEvent(HiidoConstants.uid, "CallChangeSys", null);
            ThreadHandlers.getOtherHandler().postDelayed(new ActivityRefreshTask(this), 200L);
        } else if (id == R.id.lv_accept) {
            handleAcceptPress();
        } else if (id == R.id.lv_reject) {
            hangUpAndExit();
        } else if (id == R.id.shield_call) {
            int peerUid = ChatUtils.getLowInt(this.chatId);
            // The peer uid comes from chatId, falling back to the manager's peer uid when chatId's
            // low int is 0 or -1 and the engine is ready.
            showShieldDialog((peerUid == 0 || peerUid == -1) && this.callManager.isEngineReady() ? this.callManager.getPeerUid() : peerUid);
        } else if (id == R.id.btn_call_out_gift || id == R.id.btn_voice_main_gift || id == R.id.btn_video_main_gift) {
            int uid = ChatUtils.getLowInt(this.chatId);
            if ((uid == 0 || uid == -1) && this.callManager.isEngineReady()) {
                uid = this.callManager.getPeerUid();
            }
            GiftManager.getInstance().launchGiftStore(this, uid, 100);
            Property prop = new Property();
            // The uid is reported as an unsigned number: masking with 0xffffffffL turns -2 into
            // 4294967294.
            prop.putString("uid", String.valueOf(uid & 0xffffffffL));
            HiidoSDK.getInstance().reportEvent(HiidoConstants.uid, "yy_call_send_gift", null, prop);
        }
    }

    /**
     * Offers the 24-hour and permanent options in that order; DialogChoiceListener receives the
     * choice together with peerUid.
     */
    private void showShieldDialog(int peerUid) {
        OptionDialog shieldDialog = new OptionDialog(this);
        shieldDialog.addOption(getResources().getString(R.string.xhalo_shield_24_hour));
        shieldDialog.addOption(getResources().getString(R.string.xhalo_shield_permanent));
        shieldDialog.setCancelText(getResources().getString(R.string.xhalo_cancel));
        shieldDialog.setChoiceListener(new DialogChoiceListener(this, peerUid));
        shieldDialog.show();
    }

    private void showContactDialog() {
        int chatUid = ChatUtils.getLowInt(this.chatId);
        // Resolves the peer uid like onClick does. When no local contact record exists, no dialog
        // opens, although the add-friend icon has already been set pressed.
        int peerUid = (chatUid == 0 || chatUid == -1) && this.callManager.isEngineReady() ? this.callManager.getPeerUid() : chatUid;
        setAddFriendPressed(true);
        ContactInfoStruct contactInfo = ContactInfoUtils.getContactInfoByUid(this, peerUid);
        if (contactInfo != null) {
            DialogHelper.show(this, new CallLogSelectListener(this, contactInfo), new CallDialogCallback(this));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Only the shared views are found and the lucky-gift receiver registered here; the call
        // itself is set up in onYYCreate or onNewIntent.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xhalo_activity_p2p_call);
        LevelLogUtil.verbose("P2pCallActivity-xhalo", "[P2pCallActivity] onCreate");
        LevelLogUtil.info("xhalo-notify", "onCreate");
        this.volumeKeyToMute = getSharedPreferences("xhalo_setting_pref", 0).getBoolean("volume_key_to_mute", true);
        this.videoView = (YYVideoView) findViewById(R.id.layout_p2p_call_video_view);
        this.callOutLayout = (RelativeLayout) findViewById(R.id.layout_p2p_call_out);
        this.callInLayout = (RelativeLayout) findViewById(R.id.layout_p2p_call_in);
        this.voiceCallLayout = (RelativeLayout) findViewById(R.id.layout_p2p_call_voice);
        this.redialLayout = (RelativeLayout) findViewById(R.id.layout_p2p_call_redial);
        this.videoCallLayout = (RelativeLayout) findViewById(R.id.layout_p2p_call_video);
        this.callOutVipIcon = (ImageView) this.callOutLayout.findViewById(R.id.vip_flg);
        this.callInVipIcon = (ImageView) this.callInLayout.findViewById(R.id.vip_flg);
        this.voiceVipIcon = (ImageView) this.voiceCallLayout.findViewById(R.id.vip_flg);
        this.redialVipIcon = (ImageView) this.redialLayout.findViewById(R.id.vip_flg);
        this.paramsText = (TextView) findViewById(R.id.params_text);
        // callManager is an application-wide singleton; setShowCallerInfo(true) here is undone in
        // onDestroy.
        this.callManager = P2pCallManager.getInstance(getApplicationContext());
        this.callManager.setShowCallerInfo(true);
        this.audioManager = (AudioManager) getSystemService("audio");
        this.proximitySensor = new ProximitySensor(this);
        this.proximityLayout = (EatTouchLayout) findViewById(R.id.proximity);
        this.volumeAdjustLayout = (RelativeLayout) findViewById(R.id.rl_volume_adjust);
        this.volumeLevelIcon = (ImageView) this.volumeAdjustLayout.findViewById(R.id.iv_volume_level);
        this.videoMicStateIcon = (ImageView) this.videoCallLayout.findViewById(R.id.iv_main_mic_state);
        this.bottomBarHelper = new SignalLevelView(this.handler, this);
        this.videoView.setListeners(this.videoClickListener, this.videoTouchListener);
        // The window shows over the lock screen, dismisses the keyguard, turns the screen on and
        // keeps it on, so an incoming call is visible on a locked device.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        IntentFilter giftFilter = new IntentFilter();
        giftFilter.addAction("sg.bigo.xhalo.weihui.action.NOTIFY_RETURN_LUCKYGIFT_MONEY");
        // Pairs with the unconditional unregisterReceiver in onDestroy.
        registerReceiver(this.luckyGiftReceiver, giftFilter);
    }

    @Override
    protected void onKickOff() {
        // On kick-off the call is hung up, the listener removed and the timeout cancelled before
        // the base class handles it.
        this.callManager.hangUp();
        P2pCallManager.removeListener(this);
        this.callManager.refreshListeners();
        cancelTimeoutTask();
        super.onKickOff();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (handleBackPress()) {
                return true;
            }
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            // On the incoming screen with volumeKeyToMute, volume down pauses the ringtone and up
            // resumes it, and the key is consumed.
            if (this.callInLayout.getVisibility() == 0 && this.volumeKeyToMute) {
                if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
                    this.callManager.pauseIncomingRing();
                    return true;
                }
                this.callManager.resumeIncomingRing();
                return true;
            } else if (this.callInLayout.getVisibility() == 0 || this.callOutLayout.getVisibility() == 0) {
                return super.onKeyDown(keyCode, event);
            } else {
                // During a call the manager adjusts call volume: -1 hands the key to the system,
                // levels of 0 and above update the volume bar, and other negative values consume
                // the key silently.
                int nLevel = this.callManager.adjustVolume(keyCode == KeyEvent.KEYCODE_VOLUME_UP, true);
                if (nLevel == -1) {
                    return super.onKeyDown(keyCode, event);
                }
                if (nLevel >= 0) {
                    showVolumeLevel(nLevel);
                }
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Returns whether back was consumed. The outgoing, redial and incoming screens close at once.
     * In a started call the video screen with our video sending first asks to continue without
     * video, while the video screen with our camera off and the voice screen close.
     */
    final boolean handleBackPress() {
        boolean handled = false;
        if (this.callOutLayout.getVisibility() == 0 || this.redialLayout.getVisibility() == 0 || this.callInLayout.getVisibility() == 0) {
            finish();
            handled = true;
        } else if (this.callStarted) {
            if (this.videoCallLayout.getVisibility() == 0) {
                hideAlertDialog();
                if (!this.callManager.isOutgoingNoVideo()) {
                    showDialogRes(0, R.string.xhalo_chat_p2p_call_no_video_tips, R.string.xhalo_op_continue, R.string.xhalo_cancel, new NoVideoTipsClickListener(this));
                    handled = true;
                } else {
                    finish();
                    handled = true;
                }
            } else if (this.voiceCallLayout.getVisibility() == 0) {
                finish();
                handled = true;
            }
        } else {
            // Before callStarted a leave-call confirmation is shown but false is returned, so
            // onKeyDown also passes back to super.onKeyDown.
            showDialogRes(0, R.string.xhalo_leave_call, R.string.xhalo_ok, R.string.xhalo_cancel, new ConfirmClickListener(this));
        }
        return handled;
    }

    private void showVolumeLevel(int curLevel) {
        LevelLogUtil.verbose("P2pCallActivity-xhalo", "showVolumeLevelView curLevel(" + curLevel + ")");
        // Levels 1, 2 and 3 show the 25, 50 and 75 icons and anything above 3 the full icon; 0
        // hides the bar. Each call restarts the 3 s hide timer, so repeated presses keep the bar
        // up.
        if (curLevel > 0) {
            if (this.volumeAdjustLayout.getVisibility() != 0) {
                this.volumeAdjustLayout.setVisibility(View.VISIBLE);
            }
            if (curLevel == 1) {
                this.volumeLevelIcon.setImageResource(R.drawable.xhalo_ic_volume_level_25);
            } else if (curLevel == 2) {
                this.volumeLevelIcon.setImageResource(R.drawable.xhalo_ic_volume_level_50);
            } else if (curLevel == 3) {
                this.volumeLevelIcon.setImageResource(R.drawable.xhalo_ic_volume_level_75);
            } else {
                this.volumeLevelIcon.setImageResource(R.drawable.xhalo_ic_volume_level_100);
            }
            this.uiHandler.removeCallbacks(this.volumeHideTask);
            this.uiHandler.postDelayed(this.volumeHideTask, 3000L);
            return;
        }
        this.volumeAdjustLayout.setVisibility(View.GONE);
    }

    @Override
    public void onNewIntent(Intent intent) {
        LevelLogUtil.verbose("P2pCallActivity-xhalo", "onNewIntent.");
        LevelLogUtil.info("xhalo-notify", "onNewIntent");
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls in handleIncomingIntent and onResume read this
        // intent instead of the launching one.
        setIntent(intent);
        cancelDelayedFinish();
        // Surfaces are rebuilt and the intent handled only when YYGlobals reports bound; otherwise
        // only the pending finish is cancelled here.
        if (YYGlobals.isBound()) {
            this.videoView.pauseSurfaces();
            this.videoView.recreateSurfaces();
            handleIncomingIntent();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        LevelLogUtil.verbose("P2pCallActivity-xhalo", "[P2pCallActivity] onPause");
        // The proximity lock is removed so it cannot blank a screen that has gone to the
        // background.
        hideProximityLock();
        this.videoView.pauseSurfaces();
        // Unless redialCall is leaving the screen, ResumeStateTask runs 300 ms after the pause.
        if (!this.navigatingToChat) {
            this.uiHandler.postDelayed(new ResumeStateTask(this), 300L);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        LevelLogUtil.info("P2pCallActivity-xhalo", "");
        // The manager is told of foreground here and background in onStop, and the proximity
        // sensor runs only between the two.
        this.callManager.onAppForeground();
        loadProximitySetting();
        this.proximitySensor.start(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        LevelLogUtil.info("P2pCallActivity-xhalo", "");
        this.callManager.onAppBackground();
        this.proximitySensor.stop();
    }

    @Override
    public void onResume() {
        boolean needResumeSurfaces = true;
        super.onResume();
        if (getIntent() != null) {
            // Both accept flags are reset to false after reading, so a later onResume with the
            // same intent does not answer again; either flag answers through
            // onNotificationAction(3) with callType refreshed from the manager.
            boolean cameraAccept = getIntent().getBooleanExtra("cameraaccept", false);
            getIntent().putExtra("cameraaccept", false);
            LevelLogUtil.info("P2pCallActivity-xhalo", "[P2pCallActivity] onNewIntent needaccept=" + cameraAccept);
            boolean notifyAccept = getIntent().getBooleanExtra("sg.bigo.drarimex.iheima.ipcoutlets.notificationbr.accept", false);
            getIntent().putExtra("sg.bigo.drarimex.iheima.ipcoutlets.notificationbr.accept", false);
            if (cameraAccept || notifyAccept) {
                this.callType = this.callManager.getCallMode();
                onNotificationAction(3);
            }
        }
        LevelLogUtil.verbose("P2pCallActivity-xhalo", "[P2pCallActivity] onResume");
        // Surfaces are resumed and P2pCallRunnable posted 300 ms later only when the video view is
        // not already active.
        if (isVideoReady()) {
            needResumeSurfaces = false;
        }
        if (needResumeSurfaces) {
            this.videoView.resumeSurfaces();
            this.uiHandler.postDelayed(new P2pCallRunnable(this), 300L);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LevelLogUtil.info("xhalo-notify", "onDestroy");
        // proximitySensor is nulled after destruction; onCallEnd and handlePeerOffline check for
        // null before stopping it.
        this.proximitySensor = null;
        this.callManager.setShowCallerInfo(false);
        cancelCallTimer();
        if (this.newFriendReceiverRegistered) {
            this.newFriendReceiverRegistered = false;
            unregisterReceiver(this.newFriendReceiver);
        }
        unregisterReceiver(this.luckyGiftReceiver);
    }

    @Override
    public void onYYCreate() {
        super.onYYCreate();
        LevelLogUtil.info("xhalo-notify", "onYYCreate");
        // The manager's event listener is set and surfaces rebuilt before the intent is handled,
        // since handling can start or answer a call at once.
        this.callManager.setEventListener();
        this.videoView.recreateSurfaces();
        IntentFilter filter = new IntentFilter();
        filter.addAction("sg.bigo.xhalo.weihui.action.NEW_FRIEND_PASSED");
        registerReceiver(this.newFriendReceiver, filter);
        // Recorded so onDestroy unregisters this receiver only when this registration happened.
        this.newFriendReceiverRegistered = true;
        handleIncomingIntent();
        try {
            boolean isVip = ConfigServiceProxy.isVip();
            int exptime = ConfigServiceProxy.getVipExpireTime();
            // The expiry time is compared in seconds, so the current millis are divided by 1000;
            // an expired VIP does not lead to onVipStateRefresh.
            if (isVip && exptime > System.currentTimeMillis() / 1000L) {
                onVipStateRefresh();
            }
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Pulls one user from the server; CallUserInfoCallback receives the uid and the flag. If the
     * service is not bound the pull is dropped silently and the contact stays unresolved.
     */
    void fetchContactInfo(int chatUid, boolean startTimelineActivity) {
        try {
            ArrayList<Integer> uids = new ArrayList<>();
            uids.add(Integer.valueOf(chatUid));
            UserInfoPuller.getInstance(getApplicationContext()).pullUsers(uids, new CallUserInfoCallback(this, chatUid, startTimelineActivity));
        } catch (YYServiceUnboundException e) {
        }
    }

    void fetchVipInfo(int chatUid) {
        LevelLogUtil.info("P2pCallActivity-xhalo", "fetchVipinfo");
        int[] uids = new int[]{chatUid};
        try {
            VipOutlet.queryVipInfos(uids, new VipInfoCallback(this, chatUid));
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
    }

    void applyVipInfo(Map<Integer, VIPUserInfo> result) {
        // The VIP results are saved on the database handler's thread instead of the thread that
        // delivered them.
        ThreadHandlers.getDbHandler().post(new SaveContactsTask(this, result));
    }

    final void scheduleScreenRefresh() {
        this.uiHandler.post(new StartCallTask(this));
    }

    final void onVipStateRefresh() {
    }

    /**
     * Sets all four screens' VIP badges together, so the badge stays right whichever screen is
     * shown next.
     */
    final void setVipIconsVisible(boolean isVip) {
        if (isVip) {
            this.callInVipIcon.setVisibility(View.VISIBLE);
            this.callOutVipIcon.setVisibility(View.VISIBLE);
            this.voiceVipIcon.setVisibility(View.VISIBLE);
            this.redialVipIcon.setVisibility(View.VISIBLE);
        } else {
            this.callInVipIcon.setVisibility(View.GONE);
            this.callOutVipIcon.setVisibility(View.GONE);
            this.voiceVipIcon.setVisibility(View.GONE);
            this.redialVipIcon.setVisibility(View.GONE);
        }
    }

    private void handleIncomingIntent() {
        LevelLogUtil.verbose("P2pCallActivity-xhalo", "## P2pCallActivity handleIntent");
        LevelLogUtil.info("xhalo-notify", "handleIntent");
        // A ready engine means the screen was reopened during a call, so handleResumeCall rebuilds
        // it from the manager's state; otherwise a non-zero extra_callid answers an incoming call,
        // and without one direction, type and params come from the caller's extras.
        if (this.callManager.isEngineReady()) {
            LevelLogUtil.info("P2pCallActivity-xhalo", "resume call");
            handleResumeCall();
        } else {
            int cid = getIntent().getIntExtra("extra_callid", 0);
            if (cid != 0) {
                // If the manager cannot take this call id, the notifications are cleared and the
                // screen closes without laying anything out.
                if (!this.callManager.answerIncomingCall(cid)) {
                    Log.e("mark", "");
                    NotifyUtil.clearCallingNotifications(this);
                    this.callManager.cancelCallNotification();
                    finish();
                    return;
                }
                this.callDirection = 0;
                this.callType = this.callManager.getCallMode();
                prepareCalleeParams();
            } else {
                this.callDirection = getIntent().getIntExtra("extra_direction", -1);
                this.callType = getIntent().getIntExtra("extra_calltype", -1);
                this.callParams = (P2pCallParams) getIntent().getParcelableExtra("extra_call_params");
            }
            this.callManager.setCallParams(this.callParams);
            // chatId is always the other party: the caller's uid on an incoming call, the callee's
            // on an outgoing one.
            this.chatId = this.callDirection == 0 ? ChatUtils.toUnsignedLong(this.callParams.callerUid) : ChatUtils.toUnsignedLong(this.callParams.calleeUid);
            LevelLogUtil.debug("P2pCallActivity-xhalo", "handleIntent mChatid:" + this.chatId);
            if (DebugFlags.debugShowCallType && !DebugFlags.debugHideCallType) {
                // A debug-only toast picks one of two labels: the second when callMode is 1 or the
                // call is incoming.
                String callKindTips = this.callParams.callMode != 1 && this.callDirection != 0 ? "\u8fd9\u662f\u76f4\u62e8\u901a\u8bdd"
                        : "\u8fd9\u662f\u8bed\u97f3\u901a\u8bdd";
                Toast.makeText(getApplicationContext(), callKindTips, Toast.LENGTH_SHORT).show();
            }
            int chatUid = ChatUtils.getLowInt(this.chatId);
            // Set before performCallLayout, so setHasBusyButton receives true there.
            this.callStarted = true;
            ContactInfoStruct contactInfo = ContactInfoUtils.getContactInfoByUid(this, chatUid);
            // performCallLayout returns false only when an outgoing call failed to start; the
            // activity is then already finishing and no notification is shown.
            if (performCallLayout()) {
                LevelLogUtil.info("P2pCallActivity-xhalo", "handleIntent mCallDirection:" + this.callDirection + ", mCallType:" + this.callType);
                // For an unknown contact with a valid uid, the info is fetched first; otherwise
                // the notification is shown now, with gender "2" when no contact exists, and the
                // screen listens to the notification's buttons.
                if (contactInfo == null && chatUid != 0 && chatUid != -1) {
                    fetchContactInfo(chatUid, true);
                } else {
                    LevelLogUtil.info("xhalo-notify", "handleIntent notify");
                    if (contactInfo != null && !contactInfo.isVipNow()) {
                        fetchVipInfo(contactInfo.uid);
                    }
                    String gender = contactInfo == null ? "2" : contactInfo.gender;
                    this.callManager.setCallerGender(gender);
                    this.callManager.showCallNotification();
                    this.callManager.registerNotificationReceiver((NotifiCationBr.CallNotifyListener) this);
                }
            }
        }
    }

    private void prepareCalleeParams() {
        // Rebuilds params for the callee side: callMode 1, our own uid and phone as callee, and
        // the peer as caller when its uid is neither 0 nor -1. An unbound service leaves our own
        // uid and phone at their defaults.
        this.callParams = new P2pCallParams();
        this.callParams.callMode = 1;
        this.callParams.callerPhone = this.callManager.getPeerPhone();
        try {
            this.callParams.calleeUid = ConfigServiceProxy.getMyUid();
            this.callParams.calleePhone = ConfigServiceProxy.getPhoneNumber();
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
        if (this.callManager.getPeerUid() != 0 && this.callManager.getPeerUid() != -1) {
            this.callParams.callerUid = this.callManager.getPeerUid();
        }
        if (ContactInfoUtils.getContactInfoByUid(this, this.callManager.getPeerUid()) != null) {
            LevelLogUtil.debug("P2pCallActivity-xhalo", "fetch ChatId return for calleeinfo exist.");
        } else {
            RemoteVolumeCallback queryCallback = new RemoteVolumeCallback(this);
            try {
                UserServiceOutlets.queryUserUidViaPhone(new long[]{}, queryCallback);
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
    }

    private void handleAcceptPress() {
        LevelLogUtil.verbose("P2pCallActivity-xhalo", "## P2pCallActivity handlePressAccept1 mCallType --> " + this.callType);
        // Answering needs the media SDK bound; otherwise the tap is only logged.
        if (!this.callManager.isMediaSdkBound()) {
            LevelLogUtil.error("P2pCallActivity-xhalo", "## P2pCallActivity handlePressAccept1 return for mediasdk not bounded.");
        } else if (this.callType == 1) {
            performVoiceCallMain();
            // Stream 0 is AudioManager.STREAM_VOICE_CALL, so the volume keys now control the call
            // instead of the ringtone.
            setVolumeControlStream(0);
            this.callManager.answerCall(false);
        } else {
            // A video call opens the video screen, resumes capture, answers with video, and routes
            // audio to the speaker unless a wired headset or Bluetooth route is active, in which
            // case the speaker is turned off.
            performVideoCallMain();
            this.callManager.setVideoPaused(true);
            this.callManager.setEarpieceRouting(true);
            resumeCapture();
            this.callManager.answerCall(true);
            this.videoView.showStatus(getString(R.string.xhalo_chat_p2p_call_remote_video_openning));
            this.callManager.flipCamera();
            setVolumeControlStream(0);
            if (!this.audioManager.isWiredHeadsetOn() && !this.audioManager.isBluetoothA2dpOn() && !this.audioManager.isBluetoothScoOn()) {
                this.callManager.setSpeakerOn(true);
            } else {
                this.callManager.setSpeakerOn(false);
            }
            updateSpeakerButtonStyle(this.videoMainSpeakerButton);
        }
    }

    private void handleAcceptPress2() {
        LevelLogUtil.verbose("P2pCallActivity-xhalo", "## P2pCallActivity handlePressAccept2 mCallType --> " + this.callType);
        // Answers a video call as voice: our video is flagged off, the voice screen shown, and
        // CallConnectTask posted 500 ms later; for a voice call (callType 1) it does nothing.
        if (!this.callManager.isMediaSdkBound()) {
            LevelLogUtil.error("P2pCallActivity-xhalo", "## P2pCallActivity handlePressAccept2 return for mediasdk not bounded.");
        } else if (this.callType != 1) {
            this.callManager.setVideoPaused(true);
            this.callManager.setOutgoingNoVideo(true);
            performVoiceCallMain();
            this.callManager.setEarpieceRouting(false);
            setVolumeControlStream(0);
            this.handler.postDelayed(new CallConnectTask(this), 500L);
        }
    }

    final void hangUpAndExit() {
        // Hang up, stop listening, cancel the timeout, then finish. When this activity is the root
        // of its task, nothing sits below it, so the rooms tab is opened.
        this.callManager.hangUp();
        P2pCallManager.removeListener(this);
        this.callManager.refreshListeners();
        cancelTimeoutTask();
        if (!this.callStarted && this.callParams != null && this.callParams.callMode == 1 && this.callManager.isCallEstablished()) {
            this.callManager.markCallIdHandled(ChatUtils.getLowInt(this.chatId));
        }
        finish();
        if (isTaskRoot()) {
            FragmentTabs.openTab(this, "rooms");
        }
    }

    private void handlePressMute(Button muteButton, boolean mainVoiceMode) {
        LevelLogUtil.verbose("P2pCallActivity-xhalo", "## P2pCallActivity handlePressMute enable --> " + (!this.callManager.isMuted()));
        if (!this.callManager.isMediaSdkBound()) {
            LevelLogUtil.error("P2pCallActivity-xhalo", "## P2pCallActivity handlePressMute return for mediasdk not bounded.");
        } else {
            // Mute state lives only in the manager: it is toggled there and the pressed button,
            // the mic icons and the notification are redrawn from it.
            this.callManager.setMuted(!this.callManager.isMuted());
            if (mainVoiceMode) {
                updateMuteButtonDrawable(muteButton);
            } else {
                updateMuteButtonStyle(muteButton);
            }
            showMicState();
            LevelLogUtil.info("xhalo-notify", "handlePressMute");
            this.callManager.showCallNotification();
        }
    }

    private void redialCall() {
        this.navigatingToChat = true;
        int uid = ChatUtils.getLowInt(this.chatId);
        String dialPhone = this.callParams.calleePhone;
        // A video call is restarted by uid after finishing; a voice call starts a new call to the
        // stored callee phone with type argument 0, without finishing here.
        if (this.callType == 2) {
            finish();
            PhoneCallUtil.videoCallFriend(this, uid);
        } else {
            PhoneCallUtil.startP2pCallWithType(this, uid, dialPhone, dialPhone, 0, null);
        }
    }

    final void dialPeerPhone() {
        // Takes the callee's phone for an outgoing call and the caller's otherwise; if that is
        // empty and chatId is set, the contact's phone for the resolved uid is used.
        // stripCountryCode trims the number before dialing, and the screen closes.
        String number = this.callParams.calleePhone;
        if (this.callDirection != 1) {
            number = this.callParams.callerPhone;
        }
        if (TextUtils.isEmpty(number) && this.chatId != 0L) {
            int uid = ChatUtils.getLowInt(this.chatId);
            if ((uid == 0 || uid == -1) && this.callManager.isEngineReady()) {
                uid = this.callManager.getPeerUid();
            }
            ContactInfoStruct contactInfo = ContactInfoUtils.getContactInfoByUid(this, uid);
            if (contactInfo != null && uid != 0 && uid != -1) {
                number = contactInfo.phone;
            }
        }
        PhoneCallUtil.dialPhoneWithListener(getApplicationContext(), stripCountryCode(number), false, new CallResultListener(this));
        finish();
    }

    /**
     * Opens the chat timeline for this peer and closes the call screen; the call is not hung up
     * here.
     */
    private void openTimeline() {
        Intent intent = new Intent(this, TimelineActivity.class);
        intent.putExtra("extra_chat_id", this.chatId);
        startActivity(intent);
        finish();
    }

    private void handlePressSpeaker(Button speakerButton, boolean mainVoiceMode) {
        LevelLogUtil.verbose("P2pCallActivity-xhalo", "## P2pCallActivity handlePressSpeaker enable --> " + (!this.callManager.isSpeakerOn()));
        if (!this.callManager.isMediaSdkBound()) {
            LevelLogUtil.error("P2pCallActivity-xhalo", "## P2pCallActivity handlePressSpeaker return for mediasdk not bounded.");
        } else {
            // Speaker state, like mute, lives only in the manager; the button and the notification
            // are redrawn from it after toggling.
            this.callManager.setSpeakerOn(!this.callManager.isSpeakerOn());
            if (mainVoiceMode) {
                updateSpeakerButtonDrawable(speakerButton);
            } else {
                updateSpeakerButtonStyle(speakerButton);
            }
            LevelLogUtil.info("xhalo-notify", "handlePressSpeaker");
            this.callManager.showCallNotification();
        }
    }

    void handleOpenVideoPress(Button openVideoButton) {
        if (!this.callManager.isMediaSdkBound()) {
            LevelLogUtil.error("P2pCallActivity-xhalo", "## P2pCallActivity handlePressVideoCallOpenVideo return for mediasdk not bounded.");
        } else {
            // The manager's capture-paused flag decides the direction: paused means the camera is
            // turned on now.
            boolean openVideo = this.callManager.isCapturePaused();
            if (openVideo) {
                // Turning on shows the preview and vice surface and resumes capture; the main
                // surface stays only if the peer's camera is on, otherwise the suggestion explains
                // the peer's closed camera.
                this.videoView.setViceSurfaceVisible(true);
                this.videoView.setPreviewVisible(true);
                this.callManager.setVideoPaused(true);
                resumeCapture();
                if (this.callManager.isPeerVideoOff()) {
                    this.videoSuggestText.setText(getString(R.string.xhalo_chat_p2p_video_call_suggest_remote_closecamera));
                    if (this.videoBottomLayout.getVisibility() == 0) {
                        this.videoSuggestText.setVisibility(View.VISIBLE);
                    }
                    this.videoView.setMainSurfaceVisible(false);
                } else {
                    this.videoSuggestText.setVisibility(View.GONE);
                    this.videoView.setMainSurfaceVisible(true);
                }
            } else {
                // Turning off hides the vice surface and pauses capture; with the peer's camera
                // also off no video is left, so the voice screen takes over.
                this.videoView.setViceSurfaceVisible(false);
                pauseCapture();
                if (this.callManager.isPeerVideoOff()) {
                    this.videoView.setMainSurfaceVisible(false);
                    performVoiceCallMain();
                } else {
                    this.callManager.setVideoPaused(true);
                    this.videoSuggestText.setText(getString(R.string.xhalo_chat_p2p_video_call_suggest_local_closecamera));
                    if (this.videoBottomLayout.getVisibility() == 0) {
                        this.videoSuggestText.setVisibility(View.VISIBLE);
                    }
                }
            }
            this.videoView.setStatusBackGroundColor(this.callManager.isVideoMuted());
            updateVideoOnButtonStyle(openVideoButton);
            // The same flag goes to setEarpieceRouting: true after turning the camera on, false
            // after turning it off.
            this.callManager.setEarpieceRouting(openVideo);
            showMicState();
        }
    }

    final void handleVoiceVideoPress() {
        if (!this.callManager.isMediaSdkBound()) {
            LevelLogUtil.error("P2pCallActivity-xhalo", "## P2pCallActivity handlePressVoiceCallOpenVideo return for mediasdk not bounded.");
        } else {
            // Opens the video screen from voice: setVideoPaused gets false when the peer's camera
            // is off and true otherwise, CallStateCheckTask runs 500 ms later, and our own capture
            // is not resumed here.
            if (this.callManager.isPeerVideoOff()) {
                this.callManager.setVideoPaused(false);
            } else {
                this.callManager.setVideoPaused(true);
            }
            performVideoCallMain();
            this.videoView.setStatusBackGroundColor(this.callManager.isVideoMuted());
            this.callManager.setEarpieceRouting(true);
            this.uiHandler.postDelayed(new CallStateCheckTask(this), 500L);
            if (this.callManager.isPeerVideoOff()) {
                this.videoSuggestText.setText(getString(R.string.xhalo_chat_p2p_video_call_suggest_remote_closecamera));
                if (this.videoBottomLayout.getVisibility() == 0) {
                    this.videoSuggestText.setVisibility(View.VISIBLE);
                }
                this.videoView.setViceSurfaceVisible(false);
            } else {
                this.videoSuggestText.setVisibility(View.GONE);
            }
            updateVideoButtonDrawable(this.voiceMainVideoButton);
            // The speaker goes on unless a wired headset or Bluetooth route is active, as in the
            // other voice-to-video paths.
            if (!this.audioManager.isWiredHeadsetOn() && !this.audioManager.isBluetoothA2dpOn() && !this.audioManager.isBluetoothScoOn()) {
                this.callManager.setSpeakerOn(true);
            }
            updateSpeakerButtonStyle(this.videoMainSpeakerButton);
            showMicState();
        }
    }

    final void pauseCapture() {
        LevelLogUtil.verbose("P2pCallActivity-xhalo", "[P2pCallActivity] pauseCapture");
        // Always paired with setOutgoingNoVideo(true), the flag the button styles, back handling
        // and layout rebuilds read; the camera switch is hidden until resumeCapture shows it
        // again.
        this.callManager.pauseVideo();
        this.callManager.setOutgoingNoVideo(true);
        if (this.videoMainCameraSwitchButton != null && this.videoMainCameraSwitchButton.getVisibility() == 0) {
            this.videoMainCameraSwitchButton.setVisibility(View.GONE);
        }
    }

    private boolean performCallLayout() {
        LevelLogUtil.verbose("P2pCallActivity-xhalo", "## P2pCallActivity performCallLayout mCallDirection(" + this.callDirection + ") mCallType(" + this.callType + "" + this.chatId + ")");
        // Incoming (0) shows the ring screen for voice or video and gives the notification its
        // answer buttons; outgoing (1) places the call and returns false if it failed. Any other
        // direction lays out nothing and returns true.
        switch (this.callDirection) {
            case 0: {
                String statusText = getString(R.string.xhalo_chat_p2p_voice_call_in_states);
                if (this.callType == 1) {
                    performVoiceCallIn();
                } else {
                    statusText = getString(R.string.xhalo_chat_p2p_video_call_in_states);
                    performVideoCallIn();
                }
                this.callManager.setChatId(this.chatId);
                this.callManager.setShowCallButtons(true);
                this.callManager.setCallStatusText(statusText);
                this.callManager.setHasBusyButton(this.callStarted);
                break;
            }
            case 1: {
                boolean started = performCallOut(this.callType, true);
                if (started) {
                    String voiceStatus = getString(R.string.xhalo_chat_p2p_voice_call_out_waiting_states);
                    String statusText = this.callType != 1 ? getString(R.string.xhalo_chat_p2p_video_call_out_waiting_states) : voiceStatus;
                    this.callManager.setChatId(this.chatId);
                    this.callManager.setShowCallButtons(false);
                    this.callManager.setCallStatusText(statusText);
                    this.callManager.setHasBusyButton(this.callStarted);
                    break;
                }
                return started;
            }
            default:
                break;
        }
        return true;
    }

    /**
     * Builds the outgoing screen and, when startCall is true, places the call. All buttons start
     * INVISIBLE and the open-video and disable buttons disabled, and the screen becomes the
     * manager's listener before the call is placed.
     */
    boolean performCallOut(int type, boolean startCall) {
        LevelLogUtil.info("xhalo-notify", "performCallOut");
        this.voiceCallLayout.setVisibility(View.GONE);
        this.videoCallLayout.setVisibility(View.GONE);
        this.callInLayout.setVisibility(View.GONE);
        this.redialLayout.setVisibility(View.GONE);
        this.callOutLayout.setVisibility(View.VISIBLE);
        RelativeLayout rlTopVoice = (RelativeLayout) this.callOutLayout.findViewById(R.id.rl_top_voice);
        RelativeLayout rlTopVideo = (RelativeLayout) this.callOutLayout.findViewById(R.id.rl_top_video);
        RelativeLayout rlBottomVoice = (RelativeLayout) this.callOutLayout.findViewById(R.id.rl_bottom_voice);
        LinearLayout rlBottomVideo = (LinearLayout) this.callOutLayout.findViewById(R.id.rl_bottom_video);
        this.callOutAvatar = (CallInCircleNotificationYYAvatar) this.callOutLayout.findViewById(R.id.iv_call_out_avatar);
        this.callOutNameText = (TextView) this.callOutLayout.findViewById(R.id.txt_call_out_name);
        this.callOutStatusText = (TextView) this.callOutLayout.findViewById(R.id.txt_call_out_states);
        this.callOutSpeakerButton = (Button) this.callOutLayout.findViewById(R.id.btn_call_out_speaker);
        this.callOutSpeakerButton.setOnClickListener(this);
        this.callOutGiftButton = (Button) this.callOutLayout.findViewById(R.id.btn_call_out_gift);
        this.callOutGiftButton.setOnClickListener(this);
        this.callOutOpenVideoButton = (Button) this.callOutLayout.findViewById(R.id.btn_call_out_open_video);
        this.callOutOpenVideoButton.setEnabled(false);
        this.callOutOpenVideoButton.setOnClickListener(this);
        this.callOutMuteButton = (Button) this.callOutLayout.findViewById(R.id.btn_call_out_mute);
        this.callOutMuteButton.setOnClickListener(this);
        this.callOutHangOnLayout = (RelativeLayout) this.callOutLayout.findViewById(R.id.layout_call_hang_on);
        this.callOutHangOnLayout.setOnClickListener(this);
        this.outAvatarLayout = (RelativeLayout) this.callOutLayout.findViewById(R.id.layout_avatar_l);
        ((CorrugatedView) this.callOutLayout.findViewById(R.id.slidecallview)).startAnimation();
        this.callOutGenderAge = (GenderAndAgeTextView) this.callOutLayout.findViewById(R.id.tv_gender_age);
        this.callOutSpeakerButton.setVisibility(View.INVISIBLE);
        this.callOutMuteButton.setVisibility(View.INVISIBLE);
        this.callOutOpenVideoButton.setVisibility(View.INVISIBLE);
        this.callOutGiftButton.setVisibility(View.INVISIBLE);
        this.callOutVideoNameText = (TextView) this.callOutLayout.findViewById(R.id.txt_call_out_video_name);
        this.callOutVideoStatusText = (TextView) this.callOutLayout.findViewById(R.id.txt_call_out_video_states);
        this.callOutVideoSpeakerButton = (Button) this.callOutLayout.findViewById(R.id.btn_call_out_video_speaker);
        this.callOutVideoSpeakerButton.setOnClickListener(this);
        this.callOutLayout.findViewById(R.id.ll_call_out_video_speaker).setOnClickListener(this);
        this.callOutVideoMuteButton = (Button) this.callOutLayout.findViewById(R.id.btn_call_out_video_mute);
        this.callOutVideoMuteButton.setOnClickListener(this);
        this.callOutLayout.findViewById(R.id.ll_call_out_video_mute).setOnClickListener(this);
        this.cameraSwitchButton = (Button) this.callOutLayout.findViewById(R.id.btn_call_camera_video_switch);
        this.cameraSwitchButton.setOnClickListener(this);
        this.videoDisableButton = (Button) this.callOutLayout.findViewById(R.id.btn_call_video_dis_enable);
        this.videoDisableButton.setEnabled(false);
        this.videoDisableButton.setVisibility(View.GONE);
        this.callVideoHangOnLayout = (LinearLayout) this.callOutLayout.findViewById(R.id.ll_call_video_hang_on);
        this.callVideoHangOnLayout.setOnClickListener(this);
        this.callType = type;
        this.callDirection = 1;
        P2pCallManager.addListener(this);
        if (startCall) {
            // ipCall picks both the open-video button's state and the no-answer timeout: the
            // IP-call wait when callMode is not 2, the direct-call wait otherwise.
            boolean ipCall = this.callParams.callMode != 2;
            this.callOutOpenVideoButton.setEnabled(ipCall);
            // A result of 0 means the call did not start: with no link connection a no-network
            // toast shows and a reconnect is tried if the network is up, then the screen finishes
            // and returns false.
            if (this.callManager.startOutgoingCall(this.callType != 1, false) == 0) {
                if (!LinkdHelper.isConnected()) {
                    Toast.makeText(getApplicationContext(), R.string.xhalo_chat_no_network, Toast.LENGTH_SHORT).show();
                    if (YYGlobals.isBound() && NetworkUtil.isNetworkConnected(this)) {
                        LinkdHelper.connectLinkd((DisconnectCallback) null);
                    }
                }
                finish();
                return false;
            }
            long period = ipCall ? (long) AppPrefs.getDefIpCallWaitTs(this) : AppPrefs.getDefDirectCallWaitTs(this);
            this.handler.postDelayed(this.callTimeoutTask, period);
        }
        setVolumeControlStream(0);
        // Voice: flashing avatar and the voice top and bottom bars. Video: transparent background
        // over the video view, avatar hidden and the video top bar; the voice bottom bar stays
        // visible in both.
        if (this.callType == 1) {
            startAvatarFlash(this.outAvatarLayout);
            showAvatarAndName(this.callOutAvatar, this.callOutNameText, this.callOutGenderAge);
            if (this.callManager.isLocalMuted()) {
                this.callOutStatusText.setText(R.string.xhalo_chat_p2p_voice_call_out_waiting_states);
            } else {
                this.callOutStatusText.setText(R.string.xhalo_chat_p2p_voice_call_out_states);
            }
            if (this.outAvatarLayout != null) {
                this.outAvatarLayout.setVisibility(View.VISIBLE);
            }
            rlTopVoice.setVisibility(View.VISIBLE);
            rlBottomVoice.setVisibility(View.VISIBLE);
            rlTopVideo.setVisibility(View.GONE);
            rlBottomVideo.setVisibility(View.GONE);
            this.callOutSpeakerButton.setVisibility(View.VISIBLE);
            this.callOutMuteButton.setVisibility(View.VISIBLE);
            this.callOutOpenVideoButton.setVisibility(View.VISIBLE);
            this.callOutGiftButton.setVisibility(View.VISIBLE);
        } else {
            this.callOutLayout.setBackgroundColor(getResources().getColor(R.color.xhalo_transparent));
            showAvatarAndName(this.callOutAvatar, this.callOutVideoNameText, this.callOutGenderAge);
            if (this.callManager.isLocalMuted()) {
                this.callOutVideoStatusText.setText(R.string.xhalo_chat_p2p_video_call_out_waiting_states);
            } else {
                this.callOutVideoStatusText.setText(R.string.xhalo_chat_p2p_video_call_out_states);
            }
            if (this.outAvatarLayout != null) {
                this.outAvatarLayout.setVisibility(View.GONE);
            }
            rlTopVoice.setVisibility(View.GONE);
            rlBottomVoice.setVisibility(View.VISIBLE);
            rlTopVideo.setVisibility(View.VISIBLE);
            rlBottomVideo.setVisibility(View.GONE);
            this.callOutSpeakerButton.setVisibility(View.VISIBLE);
            this.callOutMuteButton.setVisibility(View.VISIBLE);
            this.callOutOpenVideoButton.setVisibility(View.VISIBLE);
            this.callOutGiftButton.setVisibility(View.VISIBLE);
            // For video calls the open-video button stays disabled even after the ipCall setting
            // above.
            this.callOutOpenVideoButton.setEnabled(false);
        }
        updateMuteButtonDrawable(this.callOutMuteButton);
        updateSpeakerButtonDrawable(this.callOutSpeakerButton);
        this.callManager.setVideoPaused(false);
        this.videoView.bindSurfaces();
        // Voice calls hide both surfaces and pause capture; video calls show the main surface and
        // preview when the view is ready, resume capture, and offer the camera switch only when
        // the device can switch.
        if (this.callType == 1) {
            LevelLogUtil.verbose("P2pCallActivity-xhalo", "## P2pCallActivity performCallOutWithMediaBounded mCallType == 1");
            this.cameraSwitchButton.setVisibility(View.GONE);
            this.videoView.setViceSurfaceVisible(false);
            this.videoView.setMainSurfaceVisible(false);
            pauseCapture();
            updateSpeakerButtonDrawable(this.callOutSpeakerButton);
        } else {
            LevelLogUtil.verbose("P2pCallActivity-xhalo", "## P2pCallActivity performCallOutWithMediaBounded mCallType == 2");
            if (this.callManager.canSwitchCamera()) {
                this.cameraSwitchButton.setVisibility(View.VISIBLE);
            } else {
                this.cameraSwitchButton.setVisibility(View.GONE);
            }
            this.videoView.setViceSurfaceVisible(false);
            if (isVideoReady()) {
                this.videoView.setMainSurfaceVisible(true);
                this.videoView.setPreviewVisible(true);
            }
            resumeCapture();
            // The speaker is forced on only with no headset or Bluetooth route active and no call
            // notification shown.
            if (!this.audioManager.isWiredHeadsetOn() && !this.audioManager.isBluetoothA2dpOn() && !this.audioManager.isBluetoothScoOn()
                    && !P2pCallManager.getInstance(getApplicationContext()).isNotificationShown()) {
                LevelLogUtil.info("xhalo-notify", "enableSpeaker");
                this.callManager.setSpeakerOn(true);
            }
            updateSpeakerButtonDrawable(this.callOutSpeakerButton);
        }
        return true;
    }

    /**
     * Resets the outgoing button to the disabled video look and label, undoing its add-friend
     * role.
     */
    final void disableCallOutVideoButton() {
        if (this.callOutOpenVideoButton != null && this.callOutOpenVideoButton.getVisibility() == 0) {
            Drawable drawable = getResources().getDrawable(R.drawable.xhalo_callfloat_btn_video_on_disable);
            this.callOutOpenVideoButton.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
            this.callOutOpenVideoButton.setTextColor(getResources().getColor(R.color.xhalo_p2pcall_blue_txt));
            this.callOutOpenVideoButton.setText(getResources().getString(R.string.xhalo_chat_p2p_call_video));
            this.callOutOpenVideoButton.setEnabled(false);
        }
    }

    /**
     * Restores the video role; onClick's label check then routes taps to handleVoiceVideoPress.
     */
    final void enableVoiceVideoButton() {
        if (this.voiceMainVideoButton != null && this.voiceMainVideoButton.getVisibility() == 0) {
            Drawable drawable = getResources().getDrawable(R.drawable.xhalo_callfloat_btn_video_on_normal);
            this.voiceMainVideoButton.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
            this.voiceMainVideoButton.setTextColor(getResources().getColor(R.color.xhalo_p2pcall_blue_txt));
            this.voiceMainVideoButton.setText(getResources().getString(R.string.xhalo_chat_p2p_call_video));
            this.voiceMainVideoButton.setEnabled(true);
        }
    }

    /**
     * Only these four end codes bring up the refused dialog over the redial screen;
     * showServerRefusedDialog splits them further.
     */
    private boolean isServerRefusedCode(int code) {
        return code == 25856 || code == 26112 || code == 26368 || code == 26624;
    }

    private void showRedialLayout(int endCode) {
        this.voiceCallLayout.setVisibility(View.GONE);
        this.videoCallLayout.setVisibility(View.GONE);
        this.callInLayout.setVisibility(View.GONE);
        this.callOutLayout.setVisibility(View.GONE);
        this.redialLayout.setVisibility(View.VISIBLE);
        this.redialNameText = (TextView) this.redialLayout.findViewById(R.id.txt_call_redial_name);
        this.redialStatusText = (TextView) this.redialLayout.findViewById(R.id.txt_call_redial_states);
        this.redialAvatar = (CallInCircleYYAvatar) this.redialLayout.findViewById(R.id.iv_call_redial_avatar);
        this.redialBottomLayout = (RelativeLayout) this.redialLayout.findViewById(R.id.rl_p2p_call_redial_bottom);
        this.redialBottomLinear = (LinearLayout) this.redialLayout.findViewById(R.id.ll_p2p_call_redial_bottom);
        this.redialGenderAge = (GenderAndAgeTextView) this.redialLayout.findViewById(R.id.tv_gender_age);
        this.videoView.setViceSurfaceVisible(false);
        this.videoView.setMainSurfaceVisible(false);
        // The peer's gender and age are copied from the ring or outgoing screen that was up
        // before, when that screen had been built.
        if (this.callDirection == 0 && this.callInAvatar != null && this.callInNameText != null) {
            this.redialGenderAge.copyFrom(this.callInGenderAge);
        } else if (this.callDirection == 1 && this.callOutAvatar != null && this.callOutNameText != null) {
            this.redialGenderAge.copyFrom(this.callOutGenderAge);
        }
        showAvatarAndName(this.redialAvatar, this.redialNameText, this.redialGenderAge);
        this.redialStatusText.setText(R.string.xhalo_chat_p2p_call_end_noconnected);
        // Without a callee phone the alternate bottom bar (redial2, end2) is used; both bars lead
        // to redialCall and finish through onClick.
        if (TextUtils.isEmpty(this.callParams.calleePhone)) {
            this.redialBottomLayout.setVisibility(View.GONE);
            this.redialBottomLinear.setVisibility(View.VISIBLE);
            this.redialButtonLayout2 = (LinearLayout) this.redialLayout.findViewById(R.id.ll_p2p_call_redial2);
            this.redialButtonLayout2.setOnClickListener(this);
            this.redialEndLayout2 = (LinearLayout) this.redialLayout.findViewById(R.id.ll_p2p_call_redial_end2);
            this.redialEndLayout2.setOnClickListener(this);
        } else {
            this.redialBottomLayout.setVisibility(View.VISIBLE);
            this.redialBottomLinear.setVisibility(View.GONE);
            this.redialButtonLayout = (LinearLayout) this.redialLayout.findViewById(R.id.ll_p2p_call_redial);
            this.redialButtonLayout.setOnClickListener(this);
            this.redialEndLayout = (LinearLayout) this.redialLayout.findViewById(R.id.ll_p2p_call_redial_end);
            this.redialEndLayout.setOnClickListener(this);
        }
        if (isServerRefusedCode(endCode)) {
            showServerRefusedDialog(endCode);
        }
    }

    final void resumeCallingLayout() {
        // Rebuilds the in-call screen from manager flags. Both sides without video gives voice
        // with callType 1; otherwise callType is 2, and our video off with the peer's off gives
        // voice, ours off with the peer's on gives video with capture paused, and ours on gives
        // video with capture resumed.
        LevelLogUtil.verbose("P2pCallActivity-xhalo", "[P2pCallActivity] resumeCallingLayout remote(" + this.callManager.isPeerVideoOff() + ") local(" + this.callManager.isOutgoingNoVideo() + ")");
        if (this.callManager.isPeerVideoOff() && this.callManager.isOutgoingNoVideo()) {
            this.callType = 1;
            performVoiceCallMain();
            // videoSuggestText stays null when the video screen was never built in this instance,
            // hence the check; the video branches below run after performVideoCallMain assigns it.
            if (this.videoSuggestText != null) {
                this.videoSuggestText.setText(getString(R.string.xhalo_chat_p2p_video_call_suggest_local_closecamera));
            }
        } else {
            this.callType = 2;
            if (this.callManager.isOutgoingNoVideo()) {
                if (this.callManager.isPeerVideoOff()) {
                    performVoiceCallMain();
                    if (this.videoSuggestText != null) {
                        this.videoSuggestText.setText(getString(R.string.xhalo_chat_p2p_video_call_suggest_local_closecamera));
                    }
                } else {
                    performVideoCallMain();
                    this.videoView.setViceSurfaceVisible(false);
                    this.callManager.setVideoPaused(true);
                    this.videoView.setStatusBackGroundColor(this.callManager.isVideoMuted());
                    this.videoSuggestText.setText(getString(R.string.xhalo_chat_p2p_video_call_suggest_local_closecamera));
                }
                pauseCapture();
            } else {
                performVideoCallMain();
                if (this.callManager.isPeerVideoOff()) {
                    this.videoSuggestText.setText(getString(R.string.xhalo_chat_p2p_video_call_suggest_remote_closecamera));
                    this.videoView.setViceSurfaceVisible(false);
                    this.callManager.setVideoPaused(false);
                } else {
                    this.callManager.setVideoPaused(true);
                    this.videoSuggestText.setVisibility(View.GONE);
                }
                this.videoView.setStatusBackGroundColor(this.callManager.isVideoMuted());
                resumeCapture();
            }
        }
        showMicState();
    }

    private void handleResumeCall() {
        // Direction, type and params are read back from the manager instead of the intent; the
        // layout is rebuilt 300 ms later by ResumeLayoutTask.
        if (!this.callManager.isEngineReady()) {
            NotifyUtil.clearCallingNotifications(this);
            this.callManager.cancelCallNotification();
            finish();
        } else {
            this.callParams = this.callManager.getCallParams();
            this.callStarted = true;
            this.callDirection = this.callManager.getOutgoingFlag();
            this.callType = this.callManager.getCallMode();
            this.chatId = this.callDirection == 0 ? ChatUtils.toUnsignedLong(this.callParams.callerUid) : ChatUtils.toUnsignedLong(this.callParams.calleeUid);
            this.uiHandler.postDelayed(new ResumeLayoutTask(this), 300L);
        }
    }

    final void performVideoCallIn() {
        LevelLogUtil.info("xhalo-notify", "performVoiceCallIn");
        this.callOutLayout.setVisibility(View.GONE);
        this.voiceCallLayout.setVisibility(View.GONE);
        this.videoCallLayout.setVisibility(View.GONE);
        this.redialLayout.setVisibility(View.GONE);
        this.callInLayout.setVisibility(View.VISIBLE);
        RelativeLayout rlBottomVideo = (RelativeLayout) this.callInLayout.findViewById(R.id.rl_bottom_video);
        RelativeLayout rlBottomVoice = (RelativeLayout) this.callInLayout.findViewById(R.id.rl_bottom_voice);
        rlBottomVideo.setVisibility(View.VISIBLE);
        rlBottomVoice.setVisibility(View.GONE);
        this.videoRingSlideView = (RingslideView) this.callInLayout.findViewById(R.id.scv_contnet_video);
        // Slot 2 of the ring slider is disabled while callStarted is false; the slider itself is
        // kept invisible and the accept, reject and shield buttons take its place.
        if (!this.callStarted) {
            this.videoRingSlideView.disableSlot(2);
        }
        this.videoRingSlideView.setRightResourseId(R.drawable.xhalo_callingfloat_accept_video);
        this.videoRingSlideView.setmISlideResult(this);
        this.videoRingSlideView.setVisibility(View.INVISIBLE);
        this.callInAvatar = (CallInCircleNotificationYYAvatar) this.callInLayout.findViewById(R.id.iv_call_in_avatar);
        this.callInNameText = (TextView) this.callInLayout.findViewById(R.id.txt_call_in_name);
        this.callInStatusText = (TextView) this.callInLayout.findViewById(R.id.txt_call_in_states);
        this.callInGenderAge = (GenderAndAgeTextView) this.callInLayout.findViewById(R.id.tv_gender_age);
        showAvatarAndName(this.callInAvatar, this.callInNameText, this.callInGenderAge);
        this.callInStatusText.setText(R.string.xhalo_chat_p2p_video_call_in_states);
        this.inAvatarLayout = (RelativeLayout) this.callInLayout.findViewById(R.id.layout_avatar_l);
        startAvatarFlash(this.inAvatarLayout);
        P2pCallManager.addListener(this);
        // Stream 2 is AudioManager.STREAM_RING, so volume keys change the ringtone while ringing.
        setVolumeControlStream(2);
        this.acceptLayout = (LinearLayout) findViewById(R.id.lv_accept);
        this.rejectLayout = (LinearLayout) findViewById(R.id.lv_reject);
        this.shieldCallButton = (Button) findViewById(R.id.shield_call);
        this.acceptLayout.setOnClickListener(this);
        this.rejectLayout.setOnClickListener(this);
        this.shieldCallButton.setOnClickListener(this);
        // Surfaces are bound but hidden until the call is answered.
        if (isVideoReady()) {
            this.videoView.setViceSurfaceVisible(false);
            this.videoView.setMainSurfaceVisible(false);
            this.videoView.setPreviewVisible(false);
            this.videoView.bindSurfaces();
            this.callManager.setVideoPaused(false);
        }
    }

    private void performVideoCallMain() {
        this.callOutLayout.setVisibility(View.GONE);
        this.redialLayout.setVisibility(View.GONE);
        this.voiceCallLayout.setVisibility(View.GONE);
        this.callInLayout.setVisibility(View.GONE);
        this.videoCallLayout.setVisibility(View.VISIBLE);
        // The screen's views are looked up and their listeners set on every entry, so re-entering
        // the video screen keeps fresh references.
        this.videoStatusText = (TextView) this.videoCallLayout.findViewById(R.id.txt_video_main_states);
        this.videoSuggestText = (TextView) this.videoCallLayout.findViewById(R.id.txt_video_suggest);
        this.videoMainCameraSwitchButton = (Button) this.videoCallLayout.findViewById(R.id.btn_video_main_camera_switch);
        this.videoMainCameraSwitchButton.setOnClickListener(this);
        if (!this.callManager.canSwitchCamera()) {
            this.videoMainCameraSwitchButton.setVisibility(View.GONE);
        }
        this.videoMainMuteButton = (Button) this.videoCallLayout.findViewById(R.id.btn_video_main_mute);
        this.videoMainMuteButton.setOnClickListener(this);
        this.videoCallLayout.findViewById(R.id.ll_call_main_video_mute).setOnClickListener(this);
        this.videoHangOnLayout = (RelativeLayout) this.videoCallLayout.findViewById(R.id.layout_video_main_hang_on);
        this.videoHangOnLayout.setOnClickListener(this);
        this.videoMainGiftButton = (Button) this.videoCallLayout.findViewById(R.id.btn_video_main_gift);
        this.videoMainGiftButton.setOnClickListener(this);
        this.videoMainOpenVideoButton = (Button) this.videoCallLayout.findViewById(R.id.btn_video_main_open_video);
        this.videoMainOpenVideoButton.setOnClickListener(this);
        this.videoMainSpeakerButton = (Button) this.videoCallLayout.findViewById(R.id.btn_video_main_speaker);
        this.videoMainSpeakerButton.setOnClickListener(this);
        this.videoCallLayout.findViewById(R.id.ll_call_main_video_speaker).setOnClickListener(this);
        this.videoBottomLayout = (LinearLayout) this.videoCallLayout.findViewById(R.id.rl_bottom);
        this.videoControlLayout = (LinearLayout) this.videoCallLayout.findViewById(R.id.ll_video_control_btns);
        // All three surfaces are shown and bound, the buttons synced with the manager, and the
        // bottom bar shown, which also restarts its 5 s auto-hide.
        this.videoView.setViceSurfaceVisible(true);
        this.videoView.setMainSurfaceVisible(true);
        this.videoView.setPreviewVisible(true);
        this.videoView.bindSurfaces();
        updateMuteButtonStyle(this.videoMainMuteButton);
        updateSpeakerButtonStyle(this.videoMainSpeakerButton);
        updateVideoOnButtonStyle(this.videoMainOpenVideoButton);
        showVideoBottomBar(true);
        // In debug builds the stats ticker starts 3 s later; cancelCallTimer first drops any
        // earlier run.
        if (this.callManager.isDebugBuild()) {
            cancelCallTimer();
            this.paramsText.setVisibility(View.VISIBLE);
            this.uiHandler.postDelayed(this.callTimerTask, 3000L);
            this.timerRunning = true;
        } else {
            this.paramsText.setVisibility(View.GONE);
        }
        this.bottomBarHelper.setEnabled(false);
        this.bottomBarHelper.bind(this.videoCallLayout);
    }

    final void performVoiceCallIn() {
        LevelLogUtil.info("xhalo-notify", "performVoiceCallIn");
        this.callOutLayout.setVisibility(View.GONE);
        this.voiceCallLayout.setVisibility(View.GONE);
        this.videoCallLayout.setVisibility(View.GONE);
        this.redialLayout.setVisibility(View.GONE);
        this.callInLayout.setVisibility(View.VISIBLE);
        RelativeLayout rlBottomVideo = (RelativeLayout) this.callInLayout.findViewById(R.id.rl_bottom_video);
        RelativeLayout rlBottomVoice = (RelativeLayout) this.callInLayout.findViewById(R.id.rl_bottom_voice);
        rlBottomVideo.setVisibility(View.GONE);
        rlBottomVoice.setVisibility(View.VISIBLE);
        this.voiceRingSlideView = (RingslideView) this.callInLayout.findViewById(R.id.scv_contnet_voice);
        // Unlike the video ring screen, slot 4 is always disabled here, and our video is flagged
        // off before binding so an answered voice call starts without capture.
        this.voiceRingSlideView.disableSlot(4);
        if (!this.callStarted) {
            this.voiceRingSlideView.disableSlot(2);
        }
        this.voiceRingSlideView.setmISlideResult(this);
        this.voiceRingSlideView.setVisibility(View.INVISIBLE);
        this.acceptLayout = (LinearLayout) findViewById(R.id.lv_accept);
        this.rejectLayout = (LinearLayout) findViewById(R.id.lv_reject);
        this.shieldCallButton = (Button) findViewById(R.id.shield_call);
        this.acceptLayout.setOnClickListener(this);
        this.rejectLayout.setOnClickListener(this);
        this.shieldCallButton.setOnClickListener(this);
        this.callInGenderAge = (GenderAndAgeTextView) this.callInLayout.findViewById(R.id.tv_gender_age);
        this.callInAvatar = (CallInCircleNotificationYYAvatar) this.callInLayout.findViewById(R.id.iv_call_in_avatar);
        this.callInNameText = (TextView) this.callInLayout.findViewById(R.id.txt_call_in_name);
        this.callInStatusText = (TextView) this.callInLayout.findViewById(R.id.txt_call_in_states);
        showAvatarAndName(this.callInAvatar, this.callInNameText, this.callInGenderAge);
        this.callInStatusText.setText(R.string.xhalo_chat_p2p_voice_call_in_states);
        this.inAvatarLayout = (RelativeLayout) this.callInLayout.findViewById(R.id.layout_avatar_l);
        startAvatarFlash(this.inAvatarLayout);
        P2pCallManager.addListener(this);
        setVolumeControlStream(2);
        this.videoView.setViceSurfaceVisible(false);
        this.videoView.setMainSurfaceVisible(false);
        this.videoView.setPreviewVisible(false);
        this.callManager.setOutgoingNoVideo(true);
        this.callManager.setVideoPaused(false);
        this.videoView.bindSurfaces();
    }

    private void performVoiceCallMain() {
        this.callOutLayout.setVisibility(View.GONE);
        this.videoCallLayout.setVisibility(View.GONE);
        this.redialLayout.setVisibility(View.GONE);
        this.callInLayout.setVisibility(View.GONE);
        this.voiceCallLayout.setVisibility(View.VISIBLE);
        this.voiceNameText = (TextView) this.voiceCallLayout.findViewById(R.id.txt_voice_main_name);
        this.voiceStatusText = (TextView) this.voiceCallLayout.findViewById(R.id.txt_voice_main_states);
        this.voiceSlipperButton = (ImageButton) this.voiceCallLayout.findViewById(R.id.btn_voice_main_slipper);
        this.voiceSlipperButton.setOnClickListener(this);
        this.voiceMainMuteButton = (Button) this.voiceCallLayout.findViewById(R.id.btn_voice_main_mute);
        this.voiceMainMuteButton.setOnClickListener(this);
        this.voiceMainGiftButton = (Button) this.voiceCallLayout.findViewById(R.id.btn_voice_main_gift);
        this.voiceMainGiftButton.setOnClickListener(this);
        this.voiceMainVideoButton = (Button) this.voiceCallLayout.findViewById(R.id.btn_voice_main_video);
        this.voiceMainVideoButton.setOnClickListener(this);
        this.voiceMainSpeakerButton = (Button) this.voiceCallLayout.findViewById(R.id.btn_voice_main_speaker);
        this.voiceMainSpeakerButton.setOnClickListener(this);
        this.voiceHangOnLayout = (RelativeLayout) this.voiceCallLayout.findViewById(R.id.layout_voice_main_hang_on);
        this.voiceHangOnLayout.setOnClickListener(this);
        this.voiceAvatar = (CallInCircleYYAvatar) this.voiceCallLayout.findViewById(R.id.iv_voice_main_avatar);
        this.voicePauseStatusText = (TextView) this.voiceCallLayout.findViewById(R.id.txt_voice_pause_status);
        this.voiceGenderAge = (GenderAndAgeTextView) this.voiceCallLayout.findViewById(R.id.tv_gender_age);
        // The video button is greyed when either side is paused or the call is non-IP (callMode
        // 2).
        if (this.callManager.isRemotePaused() || this.callManager.isCallPaused()) {
            disableVideoButton();
        }
        if (this.callParams != null && this.callParams.callMode == 2) {
            disableVideoButton();
        }
        // Before callStarted the slipper is hidden and the button becomes add-friend for IP calls.
        if (!this.callStarted) {
            this.voiceSlipperButton.setVisibility(View.GONE);
            if (this.callParams != null && this.callParams.callMode == 2) {
                disableVideoButton();
            } else {
                showAddFriendButton();
            }
        }
        if (this.callDirection == 0 && this.callInAvatar != null && this.callInNameText != null) {
            this.voiceGenderAge.copyFrom(this.callInGenderAge);
        } else if (this.callDirection == 1 && this.callOutAvatar != null && this.callOutNameText != null) {
            this.voiceGenderAge.copyFrom(this.callOutGenderAge);
        }
        this.voiceMicStateIcon = (ImageView) this.voiceCallLayout.findViewById(R.id.iv_voicemain_mic_state);
        showAvatarAndName(this.voiceAvatar, this.voiceNameText, this.voiceGenderAge);
        this.videoView.setViceSurfaceVisible(false);
        this.videoView.setMainSurfaceVisible(false);
        this.videoView.bindSurfaces();
        // Capture is paused and the speaker turned off every time this screen is entered.
        pauseCapture();
        this.callManager.setSpeakerOn(false);
        updateMuteButtonDrawable(this.voiceMainMuteButton);
        updateSpeakerButtonDrawable(this.voiceMainSpeakerButton);
        // The video button's drawable follows our video state only for started IP calls.
        if (this.callStarted && this.callParams != null && this.callParams.callMode == 1) {
            updateVideoButtonDrawable(this.voiceMainVideoButton);
        }
        if (this.callManager.isDebugBuild()) {
            cancelCallTimer();
            this.paramsText.setVisibility(View.VISIBLE);
            this.uiHandler.postDelayed(this.callTimerTask, 3000L);
            this.timerRunning = true;
        } else {
            this.paramsText.setVisibility(View.GONE);
        }
        this.videoView.hideStatus();
        this.bottomBarHelper.setEnabled(true);
        this.bottomBarHelper.bind(this.voiceCallLayout);
        // The back button on this screen uses HangupClickListener.
        this.voiceCallLayout.findViewById(R.id.btn_back).setOnClickListener(new HangupClickListener(this));
        updatePauseStatus();
    }

    private void updateMuteButtonStyle(Button muteButton) {
        if (muteButton != null) {
            if (this.callManager.isMuted()) {
                // The two video-screen mute buttons are told apart by identity: they take a top
                // compound drawable, while the others get the image as their background.
                if (muteButton != this.callOutVideoMuteButton && muteButton != this.videoMainMuteButton) {
                    muteButton.setBackgroundResource(R.drawable.xhalo_callfloat_btn_mute_pressed);
                } else {
                    muteButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.xhalo_callfloat_btn_mute_pressed, 0, 0);
                }
            } else if (muteButton != this.callOutVideoMuteButton && muteButton != this.videoMainMuteButton) {
                muteButton.setBackgroundResource(R.drawable.xhalo_callfloat_btn_mute_normal);
            } else {
                muteButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.xhalo_callfloat_btn_mute_normal, 0, 0);
            }
        }
    }

    private void updateSpeakerButtonStyle(Button speakerButton) {
        if (speakerButton != null) {
            if (!this.callManager.isSpeakerOn()) {
                // Same identity split as the mute style: the two video-style speaker buttons take
                // a top compound drawable, the others a background.
                if (speakerButton != this.callOutVideoSpeakerButton && speakerButton != this.videoMainSpeakerButton) {
                    speakerButton.setBackgroundResource(R.drawable.xhalo_callfloat_btn_speaker_internal);
                } else {
                    speakerButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.xhalo_callfloat_btn_speaker_internal, 0, 0);
                }
            } else if (speakerButton != this.callOutVideoSpeakerButton && speakerButton != this.videoMainSpeakerButton) {
                speakerButton.setBackgroundResource(R.drawable.xhalo_callfloat_btn_speaker_external);
            } else {
                speakerButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.xhalo_callfloat_btn_speaker_external, 0, 0);
            }
        }
    }

    void updateVideoOnButtonStyle(Button videoOnButton) {
        if (videoOnButton != null) {
            // The pressed icon means our video is sending (outgoing-no-video false).
            if (!this.callManager.isOutgoingNoVideo()) {
                videoOnButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.xhalo_callfloat_btn_video_on_pressed, 0, 0);
            } else {
                videoOnButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.xhalo_callfloat_btn_video_on_normal, 0, 0);
            }
        }
    }

    private void updateMuteButtonDrawable(Button muteButton) {
        if (muteButton != null) {
            Drawable drawable;
            // This variant also recolours the label, white while muted and blue otherwise; the _2
            // images are for the two video-style buttons.
            if (this.callManager.isMuted()) {
                if (muteButton != this.callOutVideoMuteButton && muteButton != this.videoMainMuteButton) {
                    drawable = getResources().getDrawable(R.drawable.xhalo_callfloat_btn_mute_pressed);
                } else {
                    drawable = getResources().getDrawable(R.drawable.xhalo_callfloat_btn_mute_pressed_2);
                }
                muteButton.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
                muteButton.setTextColor(getResources().getColor(R.color.xhalo_white));
            } else {
                if (muteButton != this.callOutVideoMuteButton && muteButton != this.videoMainMuteButton) {
                    drawable = getResources().getDrawable(R.drawable.xhalo_callfloat_btn_mute_normal);
                } else {
                    drawable = getResources().getDrawable(R.drawable.xhalo_callfloat_btn_mute_normal_2);
                }
                muteButton.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
                muteButton.setTextColor(getResources().getColor(R.color.xhalo_p2pcall_blue_txt));
            }
        }
    }

    private void updateSpeakerButtonDrawable(Button speakerButton) {
        if (speakerButton != null) {
            Drawable drawable;
            // White label and external icon while the speaker is on; video-style buttons use the
            // handsfree icons instead of the speaker ones.
            if (!this.callManager.isSpeakerOn()) {
                if (speakerButton != this.callOutVideoSpeakerButton && speakerButton != this.videoMainSpeakerButton) {
                    drawable = getResources().getDrawable(R.drawable.xhalo_callfloat_btn_speaker_internal);
                } else {
                    drawable = getResources().getDrawable(R.drawable.xhalo_icon_handsfree_unselected);
                }
                speakerButton.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
                speakerButton.setTextColor(getResources().getColor(R.color.xhalo_p2pcall_blue_txt));
            } else {
                if (speakerButton != this.callOutVideoSpeakerButton && speakerButton != this.videoMainSpeakerButton) {
                    drawable = getResources().getDrawable(R.drawable.xhalo_callfloat_btn_speaker_external);
                } else {
                    drawable = getResources().getDrawable(R.drawable.xhalo_icon_handsfree_selected);
                }
                speakerButton.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
                speakerButton.setTextColor(getResources().getColor(R.color.xhalo_white));
            }
        }
    }

    private void updateVideoButtonDrawable(Button videoOnButton) {
        if (videoOnButton != null) {
            // Like updateVideoOnButtonStyle but sets the label colour too: white while our video
            // is sending, blue otherwise.
            if (!this.callManager.isOutgoingNoVideo()) {
                videoOnButton.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.xhalo_callfloat_btn_video_on_pressed), null, null);
                videoOnButton.setTextColor(getResources().getColor(R.color.xhalo_white));
            } else {
                videoOnButton.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.xhalo_callfloat_btn_video_on_normal), null, null);
                videoOnButton.setTextColor(getResources().getColor(R.color.xhalo_p2pcall_blue_txt));
            }
        }
    }

    final void resumeCapture() {
        LevelLogUtil.verbose("P2pCallActivity-xhalo", "[P2pCallActivity] resumeCapture");
        // Clears outgoing-no-video; the camera switch comes back only when the video screen and
        // its bottom bar are visible and the device can switch.
        this.callManager.resumeVideo();
        this.callManager.setOutgoingNoVideo(false);
        if (this.videoCallLayout.getVisibility() == 0 && this.videoBottomLayout.getVisibility() == 0 && this.callManager.canSwitchCamera()) {
            this.videoMainCameraSwitchButton.setVisibility(View.VISIBLE);
        }
    }

    final void refreshCallLayout() {
        // An unanswered incoming call shows the ring screen for its mode; an established call goes
        // through resumeCallingLayout; a call still on the outgoing screen rebinds surfaces and,
        // for video, resumes capture.
        if (this.callManager.getOutgoingFlag() == 0 && !this.callManager.isCallAnswered()) {
            if (this.callManager.getCallMode() == 1) {
                performVoiceCallIn();
            } else {
                performVideoCallIn();
            }
        } else if (this.callManager.isCallEstablished()) {
            resumeCallingLayout();
        } else if (this.callOutLayout != null && this.callOutLayout.getVisibility() == 0) {
            this.videoView.bindSurfaces();
            this.videoView.setPreviewVisible(true);
            if (this.callType == 2) {
                this.videoView.setMainSurfaceVisible(true);
                resumeCapture();
            }
        }
        showMicState();
    }

    private void startAvatarFlash(View avatarBg) {
        if (avatarBg != null) {
            Animation avatarBgFlash = AnimationUtils.loadAnimation(this, R.anim.xhalo_avatar_bg_flash);
            avatarBg.setAnimation(avatarBgFlash);
            avatarBgFlash.start();
        }
    }

    void showAvatarAndName(YYAvatar avatar, TextView nameView, GenderAndAgeTextView genderAgeView) {
        String displayName = "";
        // Resolves the peer's uid the same way onClick does, falling back to the manager's peer
        // uid when chatId gives 0 or -1.
        int uid = ChatUtils.getLowInt(this.chatId);
        if ((uid == 0 || uid == -1) && this.callManager.isEngineReady()) {
            uid = this.callManager.getPeerUid();
        }
        String birthday;
        String gender;
        if (uid != 0 && uid != -1) {
            SimpleContactStruct simpleContact = ContactInfoUtils.getSimpleContactByUid(this, uid);
            ContactInfoStruct contactInfo = ContactInfoUtils.getContactInfoByUid(this, uid);
            // The simple contact is read first; the full contact then fills gaps. A remark beats
            // any name, the contact name is used only when no display name exists, and gender "2"
            // is treated as unknown and replaced.
            if (simpleContact != null) {
                displayName = simpleContact.displayname;
                this.headIconUrl = simpleContact.headiconUrl;
                gender = simpleContact.gender;
                birthday = simpleContact.birthday;
            } else {
                birthday = "";
                gender = "2";
            }
            if (contactInfo != null) {
                if (contactInfo != null && !TextUtils.isEmpty(contactInfo.remark)) {
                    displayName = contactInfo.remark;
                } else if (TextUtils.isEmpty(displayName)) {
                    displayName = contactInfo.name;
                }
                if (TextUtils.isEmpty(this.headIconUrl)) {
                    this.headIconUrl = contactInfo.headIconUrl;
                    this.headIconUrlBig = contactInfo.headIconUrlBig;
                }
                if (TextUtils.isEmpty(birthday)) {
                    birthday = contactInfo.birthday;
                }
                if ("2".equals(gender)) {
                    gender = contactInfo.gender;
                }
                // A current VIP shows the badges at once; otherwise VIP info is fetched from the
                // server.
                if (contactInfo.isVipNow()) {
                    setVipIconsVisible(true);
                    onVipStateRefresh();
                } else {
                    fetchVipInfo(contactInfo.uid);
                }
            } else {
                // With no local contact the info is fetched with false as the second argument.
                fetchContactInfo(uid, false);
            }
        } else if (this.callParams.callMode == 2) {
            String phone = this.callParams.calleePhone;
            if (!TextUtils.isEmpty(phone)) {
                displayName = ContactPool.getInstance().getNameByPhone(phone);
            }
            if (TextUtils.isEmpty(displayName)) {
                displayName = phone;
            }
            if (!TextUtils.isEmpty(displayName)) {
                // Example: "00861234" and "+861234" both display as "1234"; other prefixes stay.
                if (displayName.startsWith("0086")) {
                    displayName = displayName.substring(4);
                } else if (displayName.startsWith("+86")) {
                    displayName = displayName.substring(3);
                }
            }
            birthday = "";
            gender = "2";
        } else {
            birthday = "";
            gender = "2";
        }
        if (TextUtils.isEmpty(displayName)) {
            displayName = getString(R.string.xhalo_chat_p2p_call_unknown_people);
        }
        // The manager gets the name and avatar URL even when the views are null or the activity is
        // finishing; only the views are skipped then.
        this.callManager.setCallerName(displayName);
        LevelLogUtil.info("P2pCallActivity-xhalo", "showAvatarAndName toUid(" + uid + ") displayName(" + displayName + ")");
        if (!isFinishedOrFinishing() && avatar != null && nameView != null && genderAgeView != null) {
            nameView.setText(displayName);
            genderAgeView.setGenderAndAge(gender, birthday);
            if (!TextUtils.isEmpty(this.headIconUrlBig)) {
                avatar.setImageUrl(this.headIconUrlBig);
            } else if (!TextUtils.isEmpty(this.headIconUrl)) {
                avatar.setGenderAvatarUrl(this.headIconUrl, gender, 1);
            } else {
                avatar.setGenderAvatarUrl(this.headIconUrl, gender, 1);
            }
        }
        this.callManager.setAvatarUrl(this.headIconUrl);
    }

    final void showVideoBottomBar(boolean show) {
        // On the video screen, showing reveals the controls, shows the suggestion when either
        // camera is off, and offers the camera switch only while our video is sending.
        this.bottomBarHelper.setAllowShow(show);
        if (this.videoCallLayout.getVisibility() == 0) {
            if (show) {
                this.videoControlLayout.setVisibility(View.VISIBLE);
                this.videoBottomLayout.setVisibility(View.VISIBLE);
                this.videoStatusText.setVisibility(View.VISIBLE);
                this.videoMainOpenVideoButton.setVisibility(View.VISIBLE);
                if (!this.callManager.isPeerVideoOff() && !this.callManager.isCapturePaused()) {
                    this.videoSuggestText.setVisibility(View.GONE);
                } else {
                    this.videoSuggestText.setVisibility(View.VISIBLE);
                }
                if (this.callManager.isOutgoingNoVideo()) {
                    this.videoMainCameraSwitchButton.setVisibility(View.GONE);
                } else if (this.callManager.canSwitchCamera()) {
                    this.videoMainCameraSwitchButton.setVisibility(View.VISIBLE);
                }
                this.bottomBarHelper.setAllowShow(show);
                this.bottomBarHelper.setVisible(true);
                LevelLogUtil.info("P2pCallActivity-xhalo", "showVideoMainBottomBar show");
            } else {
                this.videoBottomLayout.setVisibility(View.GONE);
                this.videoMainCameraSwitchButton.setVisibility(View.GONE);
                this.videoSuggestText.setVisibility(View.GONE);
                this.videoStatusText.setVisibility(View.GONE);
                this.videoMainOpenVideoButton.setVisibility(View.GONE);
                this.videoControlLayout.setVisibility(View.GONE);
                this.bottomBarHelper.setVisible(false);
                LevelLogUtil.info("P2pCallActivity-xhalo", "showVideoMainBottomBar hide");
            }
        }
        // Either way hideBottomBarTask is restarted 5 s ahead, so each call gives the bar five
        // more seconds.
        this.handler.removeCallbacks(this.hideBottomBarTask);
        this.handler.postDelayed(this.hideBottomBarTask, 5000L);
    }

    final void switchVideoSuggest() {
        LevelLogUtil.verbose("P2pCallActivity-xhalo", "## P2pCallActivity switchVideoSuggest.");
        // Both branches call setVideoPaused(true) and keep the main surface; with our capture
        // paused the vice surface is hidden and the suggestion shown (only while the bar is up),
        // otherwise the vice surface shows and the suggestion is hidden.
        if (this.videoCallLayout.getVisibility() == 0) {
            if (this.callManager.isCapturePaused()) {
                LevelLogUtil.verbose("P2pCallActivity-xhalo", "## P2pCallActivity switchVideoSuggest 1.");
                if (this.videoBottomLayout.getVisibility() == 0) {
                    this.videoSuggestText.setVisibility(View.VISIBLE);
                }
                this.videoView.setViceSurfaceVisible(false);
                this.videoView.setMainSurfaceVisible(true);
                this.callManager.setVideoPaused(true);
            } else {
                LevelLogUtil.verbose("P2pCallActivity-xhalo", "## P2pCallActivity switchVideoSuggest 2.");
                this.videoSuggestText.setVisibility(View.GONE);
                this.videoView.setViceSurfaceVisible(true);
                this.videoView.setMainSurfaceVisible(true);
                this.callManager.setVideoPaused(true);
            }
            this.videoView.setStatusBackGroundColor(this.callManager.isVideoMuted());
        }
    }

    final void showMicState() {
        LevelLogUtil.verbose("P2pCallActivity-xhalo", "showMicState");
        boolean bMajorVideo = this.callManager.isVideoMuted();
        boolean bMajorAudio = this.callManager.isMuted();
        boolean bPeerMuted = this.callManager.isPeerMuted();
        // When isVideoMuted is true the roles swap: the vice surface shows our mic and the main
        // icon the peer's. Otherwise the vice surface shows the peer and the main icon ours; the
        // voice screen's icon always shows the peer.
        if (bMajorVideo) {
            this.videoView.showViceMicState(bMajorAudio);
            showVideoMicState(bPeerMuted);
        } else {
            this.videoView.showViceMicState(bPeerMuted);
            showVideoMicState(bMajorAudio);
        }
        showVoiceMicState(bPeerMuted);
    }

    private void showVoiceMicState(boolean hasMicOff) {
        if (this.voiceMicStateIcon != null) {
            LevelLogUtil.verbose("P2pCallActivity-xhalo", "showVoiceMainMicState show(" + hasMicOff + ")");
            // 0 and 8 are View.VISIBLE and View.GONE.
            this.voiceMicStateIcon.setVisibility(hasMicOff ? 0 : 8);
        }
    }

    private void showVideoMicState(boolean hasMicOff) {
        if (this.videoMicStateIcon != null) {
            LevelLogUtil.verbose("P2pCallActivity-xhalo", "showMianMicState show(" + hasMicOff + ")");
            this.videoMicStateIcon.setVisibility(hasMicOff ? 0 : 8);
        }
    }

    private void showProximityLock() {
        // EatTouchLayout covers the screen while the sensor reports true; the fullscreen flag is
        // added with it and cleared again by hideProximityLock.
        this.proximityLayout.setVisibility(View.VISIBLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    private void hideProximityLock() {
        this.proximityLayout.setVisibility(View.GONE);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    public void onProximityChanged(boolean state) {
        // The lock applies only off the video screen and when enabled in settings; on the video
        // screen any lock still shown is removed.
        if (this.videoCallLayout == null || this.videoCallLayout.getVisibility() != 0) {
            if (this.proximitySensorEnabled) {
                if (state) {
                    showProximityLock();
                } else {
                    hideProximityLock();
                }
            }
        } else if (this.proximityLayout != null && this.proximityLayout.getVisibility() == 0) {
            hideProximityLock();
        }
    }

    private void cancelCallTimer() {
        if (this.timerRunning) {
            this.uiHandler.removeCallbacks(this.callTimerTask);
            this.timerRunning = false;
        }
        // The debug text is hidden unless the activity is finishing.
        if (this.paramsText != null && !isFinishedOrFinishing()) {
            this.paramsText.setVisibility(View.GONE);
        }
    }

    private void showServerRefusedDialog(int code) {
        LevelLogUtil.verbose("P2pCallActivity-xhalo", "showServerRefusedDialog endcode:" + code);
        hideAlertDialog();
        AddContactClickListener listener = new AddContactClickListener(this);
        // Codes 25856 and 26112 share one message, 26624 has its own, and 26368 falls to the last;
        // all three dialogs use AddContactClickListener.
        if (code == 25856 || code == 26112) {
            showDialogRes(0, R.string.xhalo_chat_p2p_refused_for_stranger_limit, R.string.xhalo_chat_p2p_refused_request_add_friend, true, listener);
        } else if (code == 26624) {
            showDialogRes(0, R.string.xhalo_chat_p2p_refused_for_oneway_friend_video, R.string.xhalo_chat_p2p_refused_request_add_friend, true, listener);
        } else {
            showDialogRes(0, R.string.xhalo_chat_p2p_refused_for_stranger_total_limit, R.string.xhalo_chat_p2p_refused_goto_addfriend, true, listener);
        }
    }

    private void showOpenCameraSuggest() {
        hideAlertDialog();
        DialogClickListener listener = new DialogClickListener(this);
        showDialogRes(0, getString(R.string.xhalo_chat_p2p_suggest_opencamera), R.string.xhalo_ok, R.string.xhalo_cancel, listener);
    }

    private void cancelTimeoutTask() {
        // Removing a task that is not posted does nothing, so callers cancel it without checking.
        this.handler.removeCallbacks(this.callTimeoutTask);
    }

    /**
     * Repeats onCallEnd's cleanup but always ends on the redial screen with end code 256;
     * isServerRefusedCode returns false for 256, so no refused dialog follows.
     */
    final void handlePeerOffline() {
        LevelLogUtil.verbose("P2pCallActivity-xhalo", "handle4PeerOffline.");
        cancelTimeoutTask();
        this.videoView.hideStatus();
        hideProximityLock();
        if (this.proximitySensor != null) {
            this.proximitySensor.stop();
        }
        cancelCallTimer();
        P2pCallManager.removeListener(this);
        this.callManager.hangUp();
        this.callManager.refreshListeners();
        showRedialLayout(256);
    }

    /** The slide ring of the incoming screen: its slots are the actions of the notification. */
    @Override
    public void onSlideResult(int slot) {
        // The slide ring's slot numbers match onNotificationAction's action numbers, so both
        // inputs share one handler.
        onNotificationAction(slot);
    }

    @Override
    public void onNotificationAction(int action) {
        // Actions 1 and 2 hang up (2 also sends the handoff text and opens the chat), 3 accepts
        // normally, and 4 accepts a video call as voice.
        if (action == 1) {
            hangUpAndExit();
        } else if (action == 2) {
            hangUpAndExit();
            try {
                // chatId is still read after hangUpAndExit called finish(); finishing does not
                // clear the field.
                sendHandoffMessage();
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
            }
            Intent intent = new Intent(this, TimelineActivity.class);
            intent.putExtra("extra_chat_id", this.chatId);
            startActivity(intent);
        } else if (action == 3) {
            handleAcceptPress();
        } else if (action == 4) {
            handleAcceptPress2();
        }
    }

    private void sendHandoffMessage() throws YYServiceUnboundException {
        // The user's handoff text from settings is used, or the default string when it is unset or
        // empty; the encoded text is saved to the chat through the manager.
        String automsg = getSharedPreferences("xhalo_setting_pref", 0).getString("handoff_auto_msg", null);
        if (TextUtils.isEmpty(automsg)) {
            automsg = getResources().getString(R.string.xhalo_setting_message_handoff_automsg_default);
        }
        this.callManager.saveChatMessage(this.chatId, NetworkUtil.encodeMessage(automsg));
    }

    @Override
    public void onHandoffRequested() {
        LevelLogUtil.info("xhalo-notify", "handoff");
        // The listener is removed and listeners refreshed before finishing; the rooms tab opens
        // when this activity was its task's root.
        P2pCallManager.removeListener(this);
        this.callManager.refreshListeners();
        finish();
        if (isTaskRoot()) {
            FragmentTabs.openTab(this, "rooms");
        }
    }

    @Override
    public void onSpeakerToggled(boolean speakerphoneOn) {
        LevelLogUtil.info("xhalo-notify", "speaker");
        // All four speaker buttons are redrawn; each updater skips a null button, so screens that
        // were never built are fine.
        updateSpeakerButtonDrawable(this.voiceMainSpeakerButton);
        updateSpeakerButtonStyle(this.videoMainSpeakerButton);
        updateSpeakerButtonDrawable(this.callOutSpeakerButton);
        updateSpeakerButtonStyle(this.callOutVideoSpeakerButton);
    }

    @Override
    public void onMuteToggled(boolean muted) {
        LevelLogUtil.info("xhalo-notify", "mute");
        // The argument is not needed: all four mute buttons are redrawn from the manager's state,
        // each updater skipping null buttons.
        updateMuteButtonDrawable(this.voiceMainMuteButton);
        updateMuteButtonStyle(this.videoMainMuteButton);
        updateMuteButtonDrawable(this.callOutMuteButton);
        updateMuteButtonStyle(this.callOutVideoMuteButton);
    }

    public void onCallMsRecorderDataAllZero(boolean reset) {
        LevelLogUtil.verbose("P2pCallActivity-xhalo", "onCallMsRecorderDataAllZero reset=" + reset);
        updatePauseStatus();
    }

    public void onCallMsVoiceQuality(boolean isNormal) {
        LevelLogUtil.verbose("P2pCallActivity-xhalo", "onCallMsVoiceQuality isNormal(" + isNormal + ")");
        updatePauseStatus();
    }

    private void updatePauseStatus() {
        boolean isMainVoice = this.voiceCallLayout != null && this.voiceCallLayout.getVisibility() == 0;
        if (this.voicePauseStatusText != null) {
            // Priority: a paused peer shows its notice on any screen; a local recorder problem,
            // then weak quality, show only on the voice screen and hide the notice elsewhere; with
            // none of these the notice is hidden.
            if (!this.callManager.isRemotePaused() && !this.callManager.isRecorderAbnormal() && this.callManager.isVoiceQualityNormal()) {
                this.voicePauseStatusText.setVisibility(View.GONE);
            } else {
                if (this.callManager.isRemotePaused()) {
                    this.voicePauseStatusText.setText(R.string.xhalo_remote_pause_notice);
                } else {
                    if (!isMainVoice) {
                        this.voicePauseStatusText.setVisibility(View.GONE);
                        return;
                    }
                    if (this.callManager.isRecorderAbnormal()) {
                        this.voicePauseStatusText.setText(R.string.xhalo_chat_p2p_local_recorder_has_problem);
                    } else {
                        this.voicePauseStatusText.setText(R.string.xhalo_chat_p2p_local_voice_quality_weak);
                    }
                }
                this.voicePauseStatusText.setVisibility(View.VISIBLE);
                Drawable pauseDrawable = getResources().getDrawable(R.drawable.xhalo_switch_privte_line_left_icon);
                this.voicePauseStatusText.setCompoundDrawablesWithIntrinsicBounds(pauseDrawable, null, null, null);
            }
        }
    }

    public String stripCountryCode(String number) {
        // Drops "+86" only from numbers of at most 14 characters that do not start with "+861":
        // "+86201234" becomes "201234", while "+861234" and longer numbers stay as they are.
        if (TextUtils.isEmpty(number) || number.startsWith("+861") || !number.startsWith("+86") || number.length() > 14) {
            return number;
        }
        return number.substring(3);
    }

    private boolean showPushFailedDialog(int reason, String blockMsg, String calleePhone) {
        LevelLogUtil.error("P2pCallActivity-xhalo", "showPushFailedSuggestDialog reason(" + reason + ") blockMsg(" + blockMsg + ") calleePhone(" + calleePhone + ")");
        boolean showDialog;
        String message;
        int offerPhoneCall;
        if (!TextUtils.isEmpty("")) {
            showDialog = true;
            message = "";
            offerPhoneCall = 0;
        } else if (reason == 0) {
            offerPhoneCall = 0;
            showDialog = false;
            message = "";
        } else if (reason == 1018) {
            message = getString(R.string.xhalo_push_failed_suggest_airplane_mode);
            showDialog = true;
            offerPhoneCall = 0;
        } else if (reason == 1019) {
            message = getString(R.string.xhalo_push_failed_suggest_sim_absent);
            showDialog = true;
            offerPhoneCall = 0;
        } else if (reason == 1020) {
            message = getString(R.string.xhalo_push_failed_suggest_caller_not_bound);
            showDialog = true;
            offerPhoneCall = 0;
        } else if (reason == 1021) {
            message = getString(R.string.xhalo_push_failed_suggest_caller_region_not_support);
            offerPhoneCall = !TextUtils.isEmpty(calleePhone) ? 1 : 0;
            showDialog = true;
        } else if (reason == 1022) {
            message = getString(R.string.xhalo_push_failed_suggest_caller_phone_not_support);
            offerPhoneCall = !TextUtils.isEmpty(calleePhone) ? 1 : 0;
            showDialog = true;
        } else if (reason == 1023) {
            message = getString(R.string.xhalo_push_failed_suggest_callee_phone_not_support);
            offerPhoneCall = !TextUtils.isEmpty(calleePhone) ? 1 : 0;
            showDialog = true;
        } else if (reason == 1029) {
            message = getString(R.string.xhalo_push_failed_current_call_credit_not_enough_forbiden);
            showDialog = true;
            offerPhoneCall = 0;
        } else {
            message = getString(R.string.xhalo_push_failed_suggest_forbit_by_svr);
            showDialog = true;
            offerPhoneCall = 0;
        }
        // Returns whether a dialog went up, which tells onCallEnd to skip the redial screen.
        if (showDialog) {
            hideAlertDialog();
            // The phone-call dialog pairs ExitClickListener with P2pCallCancelListener on dismiss;
            // the OK dialog pairs CloseClickListener with CancelListener.
            if (offerPhoneCall != 0) {
                ExitClickListener phoneCallListener = new ExitClickListener(this);
                showDialogRes(0, message, R.string.xhalo_dialback_go_phone_call, R.string.xhalo_cancel, phoneCallListener);
                showDialogOnDismiss(new P2pCallCancelListener(this));
            } else {
                CloseClickListener closeListener = new CloseClickListener(this);
                showDialogRes(0, message, R.string.xhalo_ok, closeListener);
                showDialogOnDismiss(new CancelListener(this));
            }
        }
        return showDialog;
    }

    // Refreshes the debug call-parameter text every second while a call screen is shown.
    private class CallDurationTicker implements Runnable {
        /**
         * Re-posts itself every second only while a call screen is up in a debug build, so it
         * stops by itself once the screen changes; cancelCallTimer removes a pending run.
         */
        @Override
        public void run() {
            if ((P2pCallActivity.this.voiceCallLayout.getVisibility() == 0 || P2pCallActivity.this.videoCallLayout.getVisibility() == 0)
                    && P2pCallActivity.this.callManager.isDebugBuild()) {
                P2pCallActivity.this.paramsText.setText(P2pCallActivity.this.callManager.getCallStats());
                P2pCallActivity.this.uiHandler.postDelayed(P2pCallActivity.this.callTimerTask, 1000L);
            }
        }
    }
}
