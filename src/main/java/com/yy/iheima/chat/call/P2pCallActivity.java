package com.yy.iheima.chat.call;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.util.ArrayMap;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.yy.iheima.BaseActivity;
import com.yy.iheima.PhoneStateMonitor;
import com.yy.iheima.chat.call.view.BitmapResizer;
import com.yy.iheima.chat.call.view.DialbackCallAnimator;
import com.yy.iheima.chat.call.view.MarqueeTextSwitcher;
import com.yy.iheima.chat.call.view.RecyclingRelativeLayout;
import com.yy.iheima.chat.call.view.YYVideoView;
import com.yy.iheima.contacts.ContactInfoStruct;
import com.yy.iheima.contacts.cache.ContactPool;
import com.yy.iheima.content.ChatUtils;
import com.yy.iheima.content.ContactInfoUtils;
import com.yy.iheima.image.avatar.CallInCircleYYAvatar;
import com.yy.iheima.incallfloatwindow.InCallFloatService;
import com.yy.iheima.ipcoutlets.NotifiCationBr;
import com.yy.iheima.outlets.OutletsApi;
import com.yy.iheima.outlets.UserInfoPuller;
import com.yy.iheima.outlets.VipOutlet;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.iheima.util.CallUtil;
import com.yy.iheima.util.CallUtils;
import com.yy.iheima.util.PhoneNumUtil;
import com.yy.iheima.util.location.LocationHelper;
import com.yy.iheima.util.location.LocationInfo;
import com.yy.iheima.widget.dialog.ContactSelectDialog;
import com.yy.sdk.module.vip.VIPUserInfo;
import com.yy.sdk.util.FileUtil2;
import com.yy.sdk.util.BaseLogger;
import com.yy.sdk.velroto.VelrotoManager;
import com.yy.yymeet.R;

import java.util.Map;

/**
 * The screen of a one-to-one free call: calling out, an incoming call, the call itself (voice or
 * video) and its end, and the dial-back waiting screen when the server calls both phones. It
 * follows the call through P2pCallManager, whose events it receives as a CallViewListener.
 *
 * <p>Intent extras: extra_direction (1 = outgoing) with extra_calltype (1 voice, 2 video) and
 * extra_call_params; extra_callid for an incoming call; extra_resume_call to come back to the
 * running call (from the notification or the float window).
 */
public class P2pCallActivity extends BaseActivity implements CallViewListener, View.OnClickListener,
        NotifiCationBr.CallControlListener {

    static final String TAG = "P2pCallActivity";

    /** Call states of this screen. */
    static final int STATUS_IDLE = 0;
    static final int STATUS_CALLING_OUT = 1;
    static final int STATUS_INCOMING = 2;
    static final int STATUS_TALKING = 3;
    static final int STATUS_ENDED = 4;

    /**
     * Counted from showRinging, which restarts it on each ringing event; an answer, the
     * connection, the end code and endCall all cancel it.
     */
    private static final long NO_ANSWER_MS = 55000;
    /**
     * The one-minute dial-back timeout and the on-screen countdown both use this value.
     */
    private static final long DIALBACK_TIMEOUT_MS = 60000;
    /**
     * Restarted each time the controls are shown, so they hide five seconds after the last
     * showing.
     */
    private static final long HIDE_CONTROLS_MS = 5000;
    /**
     * The suggestion tip and the top panel both use this delay.
     */
    private static final long HIDE_SUGGEST_MS = 3000;

    /** True while this screen is in front. */
    public static boolean sIsActive = false;
    /** True from the establishment of a call until its end. */
    public static boolean isInCall = false;

    /** Hands the name and raw contact id of the peer's phone number to the views. */
    public interface ContactLookupCallback {
        void onNameLoaded(String name, long rawId);
    }

    P2pCallManager callManager;
    /**
     * An incoming call replaces this with the manager's params when there are any; an outgoing
     * call always replaces it with the intent's params.
     */
    P2pCallParams callParams = new P2pCallParams();
    /**
     * Every posted and delayed task of the screen goes through this handler, so onDestroy can drop
     * them all with one call.
     */
    final Handler uiHandler = new Handler(Looper.getMainLooper());
    RingtonePlayer tonePlayer;
    BitmapResizer backgroundHelper;
    DialbackCallAnimator callAnimator;
    CountDownTimer dialBackCountdown;
    PopupWindow panel;
    ArrayMap<String, String> predictNameCache;

    int callDirection;
    int callType = 1;
    int callStatus = STATUS_IDLE;
    int callMode;
    /**
     * Only a video call gets this from callOut, and 0 means failure; a voice call is placed by
     * PageRefreshTask, and startCallOut reads this field after that task runs.
     */
    int callOutResult;
    int currentCallSeq;
    int suggestSeq;
    int altSuggestSeq;
    /**
     * Picks which side of callParams is the peer: the callee fields when true, the caller fields
     * when false.
     */
    boolean isCaller;
    boolean systemCallRinging;
    boolean friendAdded;
    /** The type (1 voice, 2 video) of the incoming call. */
    int incomingCallInfo = 1;
    /** The peer's profile, once it is loaded. */
    ContactInfoStruct callTarget;
    String peerAvatarUrl;
    String peerAvatarThumbUrl;
    private boolean strangerCall;
    private boolean callConnected;
    private boolean vipCall;
    /**
     * Set by the end views; while it is true, refreshCallState keeps the screen open after the
     * call API is gone.
     */
    private boolean endViewShown;

    // outgoing call
    RelativeLayout callOutLayout;
    CallInCircleYYAvatar callOutAvatar;
    TextView callOutNameText;
    TextView callOutStatusText;
    Button callOutMuteButton;
    Button callOutHandsFreeButton;
    Button callOutKeypadButton;
    Button callOutVideoButton;
    Button callOutMessageButton;
    Button callOutAddFriendButton;
    private Button callOutHangUpButton;
    private Button callOutRedialButton;
    private Button callOutCallBackButton;
    private Button callOutCloseButton;
    private RelativeLayout fakeCallLayout;

    // incoming voice call
    RelativeLayout callInLayout;
    CallInCircleYYAvatar callInAvatar;
    TextView callInNameText;
    private TextView callInStatusText;

    // incoming video call
    RelativeLayout videoCallInLayout;
    CallInCircleYYAvatar videoCallInAvatar;
    TextView videoCallInNameText;

    // voice call
    RelativeLayout audioCallLayout;
    CallInCircleYYAvatar audioCallAvatar;
    TextView audioCallNameText;
    TextView audioCallStatusText;
    TextView audioCallTimeText;
    Button audioMuteButton;
    Button audioHandsFreeButton;
    Button audioKeypadButton;
    Button audioVideoButton;
    private Button audioHangUpButton;
    private Button audioRedialButton;
    private Button audioCallBackButton;
    private Button audioCloseButton;

    // video call
    RelativeLayout videoCallLayout;
    YYVideoView videoLayout;
    View videoTopLayout;
    View videoToolbarLayout;
    Button videoCloseCameraButton;
    Button videoMuteButton;
    Button videoHandsFreeButton;
    Button videoSwitchCameraButton;
    TextView suggestTipText;
    ImageView remoteMicOffIcon;
    private TextView videoCallTimeText;

    // dial-back
    RelativeLayout dialBackPanel;
    RelativeLayout dialBackFailLayout;
    RecyclingRelativeLayout dialBackFailView;
    TextView feeRateText;
    private MarqueeTextSwitcher statusSwitcher;
    private TextView dialBackInfoText;

    /** The keypad panel; while it is open, touches do not bring the video controls back. */
    View popupLayout;
    private TextView keypadDigitsText;
    SeekBar volumeAdjustBar;

    /** The texts the running call writes its state and time into. */
    TextView callStatusText;
    TextView callTimeText;

    Runnable callModeFailTask;
    Runnable callModeFailDelayedTask;
    /**
     * Each task is one kept instance, because removeCallbacks cancels only the instance that was
     * posted.
     */
    private final Runnable noAnswerTask = new NoAnswerTask(this);
    private final Runnable hideViewsTask = new HideViewsRunnable(this);
    private final Runnable hideSuggestTask = new HideSuggestRunnable(this);
    private final Runnable volumeBarHideTask = new VolumeBarHideTask(this);
    private final Runnable dialBackTimeoutTask = new DialBackTimeoutTask(this);
    private final Runnable vipTrialHintTask = new VipTrialHintTask(this);
    private final Runnable finishTask = new FinishActivityTask(this);
    private NewFriendPassedReceiver friendReceiver;
    private PhoneStateReceiver phoneStateReceiver;
    private CallStateListener systemCallListener;
    private AlertDialog callDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_p2p_call);
        // The hardware volume keys work on the voice-call stream, the same stream that onKeyDown
        // adjusts.
        setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);
        callManager = P2pCallManager.getInstance(getApplicationContext());
        tonePlayer = new RingtonePlayer(this);
        backgroundHelper = new BitmapResizer(this, getResources().getDisplayMetrics().widthPixels,
                getResources().getDisplayMetrics().heightPixels);
        // The resizer's memory cache may take a tenth (0.1f) of the memory share it is given.
        backgroundHelper.setMemCacheSizePercent(this, 0.1f);
        callModeFailTask = new UpdateButtonsRunnable(this);
        callModeFailDelayedTask = new FinishActivityTask(this);
        // The views are bound before handleIntent, which writes into them, and the receivers are
        // registered before the call starts.
        bindViews();
        registerReceivers();
        handleIntent(getIntent());
    }

    private void bindViews() {
        callOutLayout = (RelativeLayout) findViewById(R.id.rl_call_out);
        callOutAvatar = (CallInCircleYYAvatar) findViewById(R.id.iv_call_out_avatar);
        callOutNameText = (TextView) findViewById(R.id.tv_call_out_name);
        callOutStatusText = (TextView) findViewById(R.id.tv_call_out_status);
        callOutMuteButton = bindButton(R.id.btn_call_out_mute);
        callOutHandsFreeButton = bindButton(R.id.btn_call_out_handsfree);
        callOutKeypadButton = bindButton(R.id.btn_call_out_keypad);
        callOutVideoButton = bindButton(R.id.btn_call_out_video);
        callOutMessageButton = bindButton(R.id.btn_call_out_message);
        callOutAddFriendButton = (Button) findViewById(R.id.btn_call_out_add_friend);
        callOutAddFriendButton.setOnClickListener(new CallOutAddFriendClickListener(this));
        callOutHangUpButton = (Button) findViewById(R.id.btn_call_out_hangup);
        callOutHangUpButton.setOnClickListener(new HangUpClickListener(this));
        callOutRedialButton = bindButton(R.id.btn_call_out_redial);
        callOutCallBackButton = (Button) findViewById(R.id.btn_call_out_callback);
        callOutCallBackButton.setOnClickListener(new DialClickListener(this));
        callOutCloseButton = (Button) findViewById(R.id.btn_call_out_close);
        callOutCloseButton.setOnClickListener(new FinishClickListener(this));
        fakeCallLayout = (RelativeLayout) findViewById(R.id.rl_fake_call_out);

        callInLayout = (RelativeLayout) findViewById(R.id.rl_voice_main);
        callInAvatar = (CallInCircleYYAvatar) findViewById(R.id.iv_call_in_avatar);
        callInNameText = (TextView) findViewById(R.id.tv_call_in_name);
        callInStatusText = (TextView) findViewById(R.id.tv_call_in_status);
        bindButton(R.id.btn_call_in_accept);
        bindButton(R.id.btn_call_in_reject);
        bindButton(R.id.btn_call_in_message);

        videoCallInLayout = (RelativeLayout) findViewById(R.id.rl_video_call_in);
        videoCallInAvatar = (CallInCircleYYAvatar) findViewById(R.id.iv_video_call_in_avatar);
        videoCallInNameText = (TextView) findViewById(R.id.tv_video_call_in_name);
        bindButton(R.id.btn_video_call_in_accept);
        bindButton(R.id.btn_video_call_in_voice_accept);
        bindButton(R.id.btn_video_call_in_reject);

        audioCallLayout = (RelativeLayout) findViewById(R.id.rl_audio_call);
        audioCallAvatar = (CallInCircleYYAvatar) findViewById(R.id.iv_audio_call_avatar);
        audioCallNameText = (TextView) findViewById(R.id.tv_audio_call_name);
        audioCallStatusText = (TextView) findViewById(R.id.tv_audio_call_status);
        audioCallTimeText = (TextView) findViewById(R.id.tv_audio_call_time);
        audioMuteButton = bindButton(R.id.btn_audio_mute);
        audioHandsFreeButton = bindButton(R.id.btn_audio_handsfree);
        audioKeypadButton = bindButton(R.id.btn_audio_keypad);
        audioVideoButton = bindButton(R.id.btn_audio_video);
        audioHangUpButton = (Button) findViewById(R.id.btn_audio_hangup);
        audioHangUpButton.setOnClickListener(new HangUpClickListener(this));
        audioRedialButton = bindButton(R.id.btn_audio_redial);
        audioCallBackButton = (Button) findViewById(R.id.btn_audio_callback);
        audioCallBackButton.setOnClickListener(new DialClickListener(this));
        audioCloseButton = (Button) findViewById(R.id.btn_audio_close);
        audioCloseButton.setOnClickListener(new FinishClickListener(this));
        findViewById(R.id.btn_minimize).setOnClickListener(new MinimizeClickListener(this));

        videoCallLayout = (RelativeLayout) findViewById(R.id.rl_video_call);
        videoLayout = (YYVideoView) findViewById(R.id.video_view);
        videoLayout.setOnTouchListener(new TouchShowControlListener(this));
        videoLayout.setOnClickListener(new StatusBarToggleClickListener(this));
        videoTopLayout = findViewById(R.id.ll_video_top);
        videoToolbarLayout = findViewById(R.id.ll_video_toolbar);
        videoCloseCameraButton = bindButton(R.id.btn_video_close_camera);
        videoMuteButton = bindButton(R.id.btn_video_mute);
        videoHandsFreeButton = bindButton(R.id.btn_video_handsfree);
        videoSwitchCameraButton = bindButton(R.id.btn_video_switch_camera);
        findViewById(R.id.btn_video_hangup).setOnClickListener(new HangUpClickListener(this));
        suggestTipText = (TextView) findViewById(R.id.tv_video_suggest_tip);
        remoteMicOffIcon = (ImageView) findViewById(R.id.iv_remote_mic_off);
        videoCallTimeText = (TextView) findViewById(R.id.tv_video_call_time);

        dialBackPanel = (RelativeLayout) findViewById(R.id.rl_dialback_call_out);
        feeRateText = (TextView) findViewById(R.id.tv_dialback_fee_rate);
        statusSwitcher = (MarqueeTextSwitcher) findViewById(R.id.ts_call_out_status_info);
        dialBackInfoText = (TextView) findViewById(R.id.txt_call_out_info);
        findViewById(R.id.dialback_btn_back).setOnClickListener(this);

        popupLayout = findViewById(R.id.ll_keypad_panel);
        keypadDigitsText = (TextView) findViewById(R.id.tv_keypad_digits);
        // These keys go through onClick, which appends a key's label when the key's parent is
        // ll_keypad_keys.
        int[] keys = {R.id.btn_key_0, R.id.btn_key_1, R.id.btn_key_2, R.id.btn_key_3, R.id.btn_key_4,
                R.id.btn_key_5, R.id.btn_key_6, R.id.btn_key_7, R.id.btn_key_8, R.id.btn_key_9,
                R.id.btn_key_star, R.id.btn_key_pound};
        for (int key : keys) {
            bindButton(key);
        }
        volumeAdjustBar = (SeekBar) findViewById(R.id.sb_volume_adjust);

        // The animator takes these four layouts, so it must be built after they are bound.
        callAnimator = new DialbackCallAnimator(fakeCallLayout, callOutLayout, callInLayout, dialBackPanel);
    }

    /**
     * The id must exist in the layout; a null view makes the setOnClickListener call throw.
     */
    private Button bindButton(int id) {
        Button button = (Button) findViewById(id);
        button.setOnClickListener(this);
        return button;
    }

    /**
     * Each registration here is undone in onDestroy; unregistering a receiver that was never
     * registered throws IllegalArgumentException.
     */
    private void registerReceivers() {
        friendReceiver = new NewFriendPassedReceiver(this);
        registerReceiver(friendReceiver, new IntentFilter("com.yy.yymeet.action.NEW_FRIEND_PASSED"));
        phoneStateReceiver = new PhoneStateReceiver(this);
        registerReceiver(phoneStateReceiver, new IntentFilter(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
        systemCallListener = new CallStateListener(this);
        PhoneStateMonitor.getInstance().addListener(systemCallListener);
    }

    /**
     * There are three entries: resuming the running call, an incoming call (a nonzero
     * extra_callid), and an outgoing call (extra_call_params). An outgoing intent without params
     * closes the screen.
     */
    private void handleIntent(Intent intent) {
        if (intent.getBooleanExtra("extra_resume_call", false)) {
            // The check is posted so that it runs after onCreate has returned.
            uiHandler.post(new CallStateCheckTask(this));
            return;
        }
        int incomingCallId = intent.getIntExtra("extra_callid", 0);
        // 0 is the extra's default, so it stands for "no incoming call".
        if (incomingCallId != 0) {
            callDirection = 0;
            isCaller = false;
            P2pCallParams params = callManager.getCallParams();
            if (params != null) {
                callParams = params;
            }
            // The listener is added before getCallIn; if the call is gone the screen finishes, and
            // onDestroy removes the listener again.
            P2pCallManager.addListener(this);
            if (!callManager.getCallIn(incomingCallId)) {
                BaseLogger.warn(TAG, "incoming call " + incomingCallId + " is gone");
                finish();
                return;
            }
            // The call's details name the caller (its "callee" fields are the peer's).
            callParams.mCallerUid = callManager.mCallApi.getCallDetails(incomingCallId).getCalleeUid();
            callParams.mCallerPhone = callManager.mCallApi.getCallDetails(incomingCallId).getCalleeAccount();
            // This type picks the voice or the video incoming screen below.
            incomingCallInfo = callManager.getCallType();
            fetchContactInfo(callParams.mCallerUid, true);
            showIncomingCall(incomingCallInfo, true);
            return;
        }
        P2pCallParams params = intent.getParcelableExtra("extra_call_params");
        if (params == null) {
            finish();
            return;
        }
        callParams = params;
        callDirection = 1;
        isCaller = true;
        callType = intent.getIntExtra("extra_calltype", 1);
        callMode = params.mCurCallMode;
        callManager.setCallParams(callParams);
        // The location arrives later; updateLocation writes it into callParams.mParamConfigs.
        LocationHelper.getInstance().requestLocation(new LocationCallback(this));
        enterCallMode(callMode, true);
        // A known uid fetches the profile, and otherwise the uid is looked up from the number.
        // With neither, no peer lookup starts.
        if (callParams.mCalleeUid != 0) {
            fetchContactInfo(callParams.mCalleeUid, true);
        } else if (!TextUtils.isEmpty(callParams.mCalleePhone)) {
            queryCalleeUid(callParams.mCalleePhone);
        }
        startCallOut();
    }

    /** Starts the outgoing call; a result of 0 is a failed call. */
    private void startCallOut() {
        // Only a video call is placed here, and the listener is added just before callOut.
        if (callType == 2) {
            P2pCallManager.addListener(this);
            callOutResult = callManager.callOut(true, false);
        } else {
            new PageRefreshTask(this).run();
        }
        // On failure the screen offers a normal phone call instead, and callStatus keeps its
        // previous value.
        if (callOutResult == 0) {
            Toast.makeText(this, R.string.chat_callout_failed, Toast.LENGTH_SHORT).show();
            showCallDialog(0, getString(R.string.chat_p2p_call_end_noconnected), R.string.dialback_go_phone_call,
                    android.R.string.cancel, new CallBackClickListener(this), new CallBackCancelListener(this));
            return;
        }
        callStatus = STATUS_CALLING_OUT;
        currentCallSeq = callOutResult;
    }

    private void queryCalleeUid(String phone) {
        try {
            // Non-digits are stripped after formatting, so "+12 345-678" becomes 12345678. An
            // empty result, or more digits than a long holds, lands in the NumberFormatException
            // branch.
            long number = Long.parseLong(PhoneNumUtil.formatPhoneNumber(this, phone).replaceAll("[^0-9]", ""));
            OutletsApi.queryUserUidViaPhone(new long[] {number}, new CallerUidUpdater(this));
        } catch (NumberFormatException e) {
            BaseLogger.warn(TAG, "callee phone not a number:" + phone);
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
    }

    // ---- screens ----

    private void showOnly(View shown) {
        // Every screen layout must be listed here, or it stays visible next to the one being
        // shown.
        View[] all = {callOutLayout, fakeCallLayout, callInLayout, videoCallInLayout, audioCallLayout,
                videoCallLayout, dialBackPanel};
        for (View v : all) {
            v.setVisibility(v == shown ? View.VISIBLE : View.GONE);
        }
    }

    void showAudioCallOut() {
        showOnly(callOutLayout);
        callOutVideoButton.setText(R.string.video_call);
        callOutStatusText.setText(R.string.chat_p2p_voice_call_out_states);
        // callStatusText and callTimeText always point at the current screen's views, and their
        // users check them for null.
        callStatusText = callOutStatusText;
        callTimeText = null;
        loadContactInfo(callOutAvatar, callOutNameText, false);
        refreshControlButtons();
    }

    void showVideoCallOut() {
        showOnly(callOutLayout);
        callOutVideoButton.setText(R.string.voice_call);
        callOutStatusText.setText(R.string.chat_p2p_video_call_out_states);
        callStatusText = callOutStatusText;
        callTimeText = null;
        loadContactInfo(callOutAvatar, callOutNameText, false);
        refreshControlButtons();
    }

    /** Shows the incoming-call screen for a voice (1) or video (2) call. */
    void showIncomingCall(int type, boolean animate) {
        callStatus = STATUS_INCOMING;
        if (type == 2) {
            showOnly(videoCallInLayout);
            loadContactInfo(videoCallInAvatar, videoCallInNameText, true);
        } else {
            showOnly(callInLayout);
            callInStatusText.setText(R.string.chat_p2p_voice_call_in_states);
            loadContactInfo(callInAvatar, callInNameText, true);
        }
        // The video incoming screen has no status text of its own, so status writes go to the
        // hidden text of the voice screen.
        callStatusText = callInStatusText;
        callTimeText = null;
    }

    /** Shows the running call: the video screen while video is on, else the voice screen. */
    void showCallingView() {
        callStatus = STATUS_TALKING;
        // Video is shown only for a video call whose local side has not chosen voice.
        boolean video = callManager.hasCallApi() && callManager.getCallType() == 2
                && !callManager.isOutgoingNoVideo();
        if (video) {
            showOnly(videoCallLayout);
            videoLayout.setControlsVisible(true);
            // The surfaces are bound each time this screen is entered. The peer's (main) surface
            // shows here only if the peer's camera is already open; otherwise a later peer event
            // shows it.
            videoLayout.bindSurfaces(callManager);
            videoLayout.showViceSurface();
            if (callManager.isRemoteCameraOpened()) {
                videoLayout.showMainSurface();
            }
            callTimeText = videoCallTimeText;
            // On the video screen, status texts go to the suggestion tip.
            callStatusText = suggestTipText;
            scheduleHideControls();
        } else {
            showOnly(audioCallLayout);
            audioCallStatusText.setText(R.string.calling);
            audioCallTimeText.setVisibility(View.VISIBLE);
            loadContactInfo(audioCallAvatar, audioCallNameText, false);
            callTimeText = audioCallTimeText;
            callStatusText = audioCallStatusText;
        }
        refreshControlButtons();
    }

    void showCallOutCallerEndView(boolean show) {
        callOutRedialButton.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    void showCallOutCalleeEndView(boolean show) {
        callOutCallBackButton.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /** Swaps hang-up for close once the call-out is over. */
    void showCallOutEndView(boolean show) {
        endViewShown = show;
        callOutHangUpButton.setVisibility(show ? View.GONE : View.VISIBLE);
        callOutCloseButton.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    void showAudioCallerEndView(boolean show) {
        audioRedialButton.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    void showAudioCalleeEndView(boolean show) {
        audioCallBackButton.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    void showAudioEndView(boolean show) {
        endViewShown = show;
        audioHangUpButton.setVisibility(show ? View.GONE : View.VISIBLE);
        audioCloseButton.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /** After the answer, the screen shows that the call is being connected. */
    void updateAnswerView() {
        if (callStatusText != null) {
            int textRes = isCaller ? R.string.chat_p2p_voice_call_out_waiting_states
                    : R.string.chat_p2p_voice_call_in_states;
            callStatusText.setText(textRes);
        }
    }

    void showPeerInfo(ContactInfoStruct info) {
        // Falls back to the phone number. With both empty nothing changes, not even the manager's
        // caller name.
        String name = !TextUtils.isEmpty(info.name) ? info.name : info.phone;
        if (TextUtils.isEmpty(name)) {
            return;
        }
        // All four name views get the name, so any screen shown later already carries it.
        for (TextView view : new TextView[] {callOutNameText, callInNameText, audioCallNameText,
                videoCallInNameText}) {
            view.setText(name);
        }
        callManager.setCallerName(name);
    }

    void showControlBar(boolean show) {
        int visibility = show ? View.VISIBLE : View.GONE;
        videoToolbarLayout.setVisibility(visibility);
        videoTopLayout.setVisibility(visibility);
        videoCloseCameraButton.setVisibility(visibility);
        videoLayout.setControlsVisible(show);
        if (show) {
            scheduleHideControls();
        }
    }

    private void scheduleHideControls() {
        uiHandler.removeCallbacks(hideViewsTask);
        uiHandler.postDelayed(hideViewsTask, HIDE_CONTROLS_MS);
    }

    private void showSuggest(int resId) {
        suggestTipText.setText(resId);
        suggestTipText.setVisibility(View.VISIBLE);
        uiHandler.removeCallbacks(hideSuggestTask);
        uiHandler.postDelayed(hideSuggestTask, HIDE_SUGGEST_MS);
    }

    void refreshControlButtons() {
        // Without a call API, every mute and hands-free button shows as off.
        boolean muted = callManager.hasCallApi() && callManager.isVideoMuted();
        boolean speaker = callManager.hasCallApi() && callManager.isSpeakerPhone();
        for (Button b : new Button[] {callOutMuteButton, audioMuteButton, videoMuteButton}) {
            b.setSelected(muted);
        }
        for (Button b : new Button[] {callOutHandsFreeButton, audioHandsFreeButton, videoHandsFreeButton}) {
            b.setSelected(speaker);
        }
        videoCloseCameraButton.setSelected(callManager.isLocalCameraClosed());
    }

    /** Video is offered only on the free (IP) lines, modes 1 and 2. */
    void refreshVideoUi() {
        boolean videoAllowed = callParams.mCurCallMode == 1 || callParams.mCurCallMode == 2;
        callOutVideoButton.setEnabled(videoAllowed);
        audioVideoButton.setEnabled(videoAllowed);
    }

    /** Shows the screen of the current line: dial-back (modes 3, 4) or the free call screen. */
    void refreshCallModeUi() {
        // Modes 3 and 4 win over the call status; other modes change the screen only while calling
        // out.
        if (callParams.mCurCallMode == 3 || callParams.mCurCallMode == 4) {
            callAnimator.switchToState(0);
            statusSwitcher.setTexts(getString(R.string.callingfloat_dialback_info),
                    getString(R.string.chat_p2p_dialback_free_call));
        } else if (callStatus == STATUS_CALLING_OUT) {
            if (callType == 2) {
                showVideoCallOut();
            } else {
                showAudioCallOut();
            }
        }
    }

    // ---- call modes ----

    /**
     * Enters the call's line: modes 3 and 4 are dial-back, where the server rings both phones and
     * the screen waits up to a minute; the others are free calls.
     */
    void enterCallMode(int mode, boolean animate) {
        // callParams.mCurCallMode and callMode are always set together.
        callParams.mCurCallMode = mode;
        callMode = mode;
        if (mode == 3 || mode == 4) {
            callAnimator.switchToState(animate ? 0 : R.id.btn_bottom_voice_align);
            statusSwitcher.setTexts(getString(R.string.callingfloat_dialback_info),
                    getString(R.string.chat_p2p_dialback_free_call));
            // The earlier timeout is removed first, so entering again never leaves two timeouts
            // pending.
            uiHandler.removeCallbacks(dialBackTimeoutTask);
            uiHandler.postDelayed(dialBackTimeoutTask, DIALBACK_TIMEOUT_MS);
            startDialBackCountdown();
            SharedPreferences prefs = getSharedPreferences("setting_pref", Context.MODE_PRIVATE);
            // This is a new instance each time, so only onDestroy's removeCallbacksAndMessages
            // cancels it; endCall does not. Entering mode 3 or 4 twice posts it twice.
            uiHandler.postDelayed(new ResetAutoAnswerRunnable(this, prefs), DIALBACK_TIMEOUT_MS);
        } else if (callType == 2) {
            showVideoCallOut();
        } else {
            showAudioCallOut();
        }
        refreshVideoUi();
        updateVipState();
    }

    private void startDialBackCountdown() {
        // Only one countdown may write into dialBackInfoText at a time.
        if (dialBackCountdown != null) {
            dialBackCountdown.cancel();
        }
        dialBackCountdown = new CountDownTimer(DIALBACK_TIMEOUT_MS, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division rounds down, so a tick with 59400 ms left shows "59".
                dialBackInfoText.setText(String.valueOf(millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {
                dialBackInfoText.setText("");
            }
        };
        dialBackCountdown.start();
    }

    /**
     * Unlike enterCallMode, this changes the mode without touching the screen or the timers.
     */
    void resetCallMode(int mode) {
        callParams.mCurCallMode = mode;
        callMode = mode;
    }

    void applyVipTrialAlloc(int allocRes) {
        callParams.mParamConfigs.mVipTrialAllocRes = allocRes;
        // The hint task reads the new allocation when it runs on the main thread.
        uiHandler.post(vipTrialHintTask);
    }

    /**
     * Offers the VIP line for a call the free line could not carry; true when the offer was shown.
     */
    boolean checkCallModeSuggest(int reason, String suggestion, String phone, byte secondary,
                                 boolean finishAfter) {
        BaseLogger.info(TAG, "call mode suggest reason=" + reason + " suggest=" + suggestion);
        // The helper's result is returned unchanged; secondary is passed on as a flag that is true
        // only for 1.
        return CallUtils.showVipSuggestDialog(this, phone, callParams.mCalleeUid,
                FileUtil2.convertAllocRes(callParams.mParamConfigs.mVipTrialAllocRes),
                callParams.mParamConfigs.mSwitchToPrivateLine, secondary == 1, callParams.mCurCallMode,
                callManager.getCallState(), finishAfter);
    }

    /** The suggestion takes over: this call ends and the screen closes. */
    void onCallModeSuggestAccepted() {
        // false skips the end text and the delayed finish, because finish follows at once.
        endCall(false);
        finish();
    }

    /** Reason 405: the device must be verified before it may call. */
    void handleForbiddenCall() {
        showCallDialog(0, getString(R.string.chat_p2p_call_official_invaild), R.string.ok,
                android.R.string.cancel, new VerifyDeviceClickListener(this), new VerifyDialogCancelListener(this));
    }

    void updateVipState() {
        // Recomputed from the user's VIP status here; showVipStyle then sets it to true when a
        // trial was granted.
        vipCall = CallUtils.isVipUser2();
        if (vipCall || FileUtil2.isVipTrialGranted(callParams.mParamConfigs.mVipTrialAllocRes)) {
            showVipStyle();
        }
        uiHandler.post(vipTrialHintTask);
    }

    boolean isVipCall() {
        return vipCall;
    }

    void showVipStyle() {
        vipCall = true;
        int color = getResources().getColor(R.color.p2pcall_vip_call_bg_color);
        // The colour is set but never reset, so the VIP look stays for the life of this screen.
        for (View v : new View[] {callOutLayout, audioCallLayout, dialBackPanel}) {
            v.setBackgroundColor(color);
        }
    }

    void saveVipInfos(Map vipInfoMap) {
        // Each call starts its own thread, so two saves can run at the same time.
        new Thread(new ContentSaveTask(this, vipInfoMap), "p2p-vip-save").start();
    }

    // ---- peer info ----

    int getPeerUid() {
        return isCaller ? callParams.mCalleeUid : callParams.mCallerUid;
    }

    private String getPeerPhone() {
        return isCaller ? callParams.mCalleePhone : callParams.mCallerPhone;
    }

    String formatPhoneNumber(String phone) {
        return TextUtils.isEmpty(phone) ? "" : PhoneNumUtil.formatPhoneNumber(this, phone);
    }

    /** Fetches the peer's profile; with forNotice the call notification shows it too. */
    void fetchContactInfo(int uid, boolean forNotice) {
        // uid 0 means the peer is unknown: no lookup is made and the add-friend button keeps its
        // state.
        if (uid == 0) {
            return;
        }
        ContactInfoStruct info = ContactInfoUtils.contactInfoByUid(this, uid);
        if (info != null) {
            callTarget = info;
            peerAvatarUrl = info.headIconUrl;
            peerAvatarThumbUrl = info.headIconUrlBig;
        }
        // Any uid missing from the friend pool counts as a stranger.
        strangerCall = !ContactPool.getInstance().isFriendUid(uid);
        updateFriendView(strangerCall);
        try {
            // The fresh profile arrives later through ContactFetchCallback, which gets the uid and
            // forNotice.
            UserInfoPuller.getInstance(this).fetchUsers(new int[] {uid}, new ContactFetchCallback(this, uid, forNotice));
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
    }

    void fetchVipInfo(int uid) {
        try {
            VipOutlet.fetchVipInfos(new int[] {uid}, new VipInfoCallback(this, uid));
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills an avatar and a name view with the peer: the contact name of the number, the known
     * profile, and for a stranger's number the predicted name and the yellow-page name.
     */
    void loadContactInfo(CallInCircleYYAvatar avatar, TextView nameView, boolean fromCallIn) {
        if (nameView == null) {
            return;
        }
        // This is empty when the peer has no phone number.
        String phone = formatPhoneNumber(getPeerPhone());
        // The profile name comes first, then the formatted number; ContactNameCallback below then
        // gets the pool's contact name.
        if (callTarget != null && !TextUtils.isEmpty(callTarget.name)) {
            nameView.setText(callTarget.name);
        } else if (!TextUtils.isEmpty(phone)) {
            nameView.setText(phone);
        }
        if (avatar != null && !TextUtils.isEmpty(peerAvatarUrl)) {
            avatar.setImageUrl(peerAvatarUrl);
        }
        // Without a number there is nothing to look up in contacts or to predict.
        if (TextUtils.isEmpty(phone)) {
            return;
        }
        ContactPool pool = ContactPool.getInstance();
        String contactName = pool.getNameByPhone(phone);
        new ContactNameCallback(this, nameView, avatar).onNameLoaded(contactName,
                pool.getContactIdByPhone(phone));
        // Name prediction and yellow-page recognition run only for a number that is neither a
        // contact nor a known profile.
        if (TextUtils.isEmpty(contactName) && callTarget == null) {
            String shown = nameView.getText().toString();
            // The query runs off the main thread and is given the name shown now; its last flag is
            // false only for the incoming screens.
            new Thread(new QueryNameRunnable(this, phone, shown, avatar, !fromCallIn), "p2p-predict-name").start();
            VelrotoManager.getInstance().recognizePhoneNumber2(phone,
                    new RecognitionCallback(this, true, VelrotoManager.getInstance().getCachedTelephone(phone)));
        }
    }

    void updateVelrotoNameFromCallIn(boolean showPredicted, String text) {
        // Views are touched only on the main thread, so the text is posted through uiHandler.
        uiHandler.post(new ShowPredictedNameRunnable(this, showPredicted, text));
    }

    /** The number the dial-back server rings this phone from. */
    void updateGuestName(String incomingNumber) {
        if (TextUtils.isEmpty(incomingNumber)) {
            return;
        }
        dialBackInfoText.setText(incomingNumber);
        VelrotoManager.getInstance().recognizePhoneNumber2(incomingNumber,
                new YellowPageRecognizeCallback(this, VelrotoManager.getInstance().getCachedTelephone(incomingNumber)));
    }

    void updateLocation(LocationInfo info) {
        // adCode is stored as its decimal string, so 123456 becomes "123456".
        callParams.mParamConfigs.mLatitude = info.latitude;
        callParams.mParamConfigs.mLongtitude = info.longitude;
        callParams.mParamConfigs.mCityCode = String.valueOf(info.adCode);
    }

    void setStrangerCall(boolean stranger) {
        strangerCall = stranger;
    }

    /** The add-friend button is offered only while the peer is no friend. */
    void updateFriendView(boolean stranger) {
        // Shown only for a stranger who has not been added yet; friendAdded always hides it.
        callOutAddFriendButton.setVisibility(stranger && !friendAdded ? View.VISIBLE : View.GONE);
    }

    void openPeerChat(ContactInfoStruct info) {
        // A missing profile or uid 0 opens no chat.
        if (info != null && info.uid != 0) {
            CallUtil.openTimeline(this, ChatUtils.toUnsignedLong(info.uid));
        }
    }

    /** Closing the friend-request dialog closes the finished call's screen. */
    void onContactDialogClosed(boolean sent) {
        BaseLogger.debug(TAG, "friend request dialog closed sent=" + sent);
        finish();
    }

    // ---- actions ----

    void hangUp() {
        endCall(true);
    }

    /** Ends the call; with showEnd the screen shows the end for a moment before it closes. */
    void endCall(boolean showEnd) {
        // Every pending timeout is cleared first, so none fires after the call has ended.
        uiHandler.removeCallbacks(noAnswerTask);
        uiHandler.removeCallbacks(dialBackTimeoutTask);
        if (dialBackCountdown != null) {
            dialBackCountdown.cancel();
        }
        // Without a call API there is nothing to hang up, but the screen's state still ends.
        if (callManager.hasCallApi()) {
            callManager.hangup();
            callManager.notifyCallEnd();
        }
        callStatus = STATUS_ENDED;
        isInCall = false;
        // Callers that pass false finish the screen themselves.
        if (showEnd && !isFinishing()) {
            if (callStatusText != null) {
                callStatusText.setText(R.string.chat_p2p_call_down);
            }
            // The end text stays for one second before the screen closes.
            uiHandler.postDelayed(finishTask, 1000);
        }
    }

    void redial() {
        // A dial-back redial restarts the one-minute timeout and the countdown.
        if (callParams.mCurCallMode == 3 || callParams.mCurCallMode == 4) {
            callAnimator.switchToState(R.id.dialback_fail_timeout_redial);
            uiHandler.postDelayed(dialBackTimeoutTask, DIALBACK_TIMEOUT_MS);
            startDialBackCountdown();
        } else {
            // The end views are hidden first, then the call-out screen is shown again without
            // animation.
            showCallOutEndView(false);
            showCallOutCallerEndView(false);
            showAudioEndView(false);
            showAudioCallerEndView(false);
            enterCallMode(callMode, false);
        }
        // If this attempt fails too, startCallOut shows the fallback dialog again.
        startCallOut();
    }

    void minimize() {
        // The manager is told first, then the float window is asked to show. The task moves back
        // without finishing, so the call and this screen live on; moving back also triggers
        // onPause, which reports the background again.
        callManager.onEnterBackground();
        InCallFloatService.sendShowCommand(this);
        moveTaskToBack(true);
    }

    void closeLocalCamera() {
        callManager.stopLocalVideo();
        videoLayout.hideViceSurface();
        refreshControlButtons();
    }

    void stopVideoCapture() {
        // Capture stops unless the call is video and video was not declined.
        if (callManager.getCallType() != 2 || callManager.isOutgoingNoVideo()) {
            callManager.stopLocalVideo();
        }
    }

    boolean isVideoConnected() {
        // Being connected is not enough; the video screen must be the one shown.
        return callConnected && videoCallLayout.getVisibility() == View.VISIBLE;
    }

    void setCallConnected(boolean connected) {
        callConnected = connected;
        // isInCall follows the connection; endCall and setProximityLock also clear it.
        isInCall = connected;
    }

    /** Shows the screen again after the views were rebuilt from the call's state. */
    void reinitCallView() {
        refreshCallState();
    }

    void refreshCallState() {
        // With the call API gone the screen closes, unless an end view is up to offer redial or
        // close.
        if (!callManager.hasCallApi()) {
            if (!endViewShown) {
                finish();
            }
            return;
        }
        // Until the API is ready, the current screen stays as it is, but the buttons still
        // refresh.
        if (callManager.isCallApiReady()) {
            showCallingView();
        }
        refreshControlButtons();
    }

    private void toggleKeypad() {
        popupLayout.setVisibility(popupLayout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_call_in_accept) {
            callStatus = STATUS_TALKING;
            // The handler runs posted tasks in order, so MuteOffTask runs before AnswerCheckTask.
            uiHandler.post(new MuteOffTask(this));
            uiHandler.post(new AnswerCheckTask(this));
        } else if (id == R.id.btn_video_call_in_accept) {
            callStatus = STATUS_TALKING;
            callManager.answerCall(true);
            uiHandler.post(new AnswerCheckTask(this));
        } else if (id == R.id.btn_video_call_in_voice_accept) {
            callStatus = STATUS_TALKING;
            // This flag makes showCallingView choose the voice screen for this video call.
            callManager.setOutgoingNoVideo(true);
            uiHandler.post(new MuteOffTask(this));
            uiHandler.post(new AnswerCheckTask(this));
        } else if (id == R.id.btn_call_in_reject || id == R.id.btn_video_call_in_reject) {
            hangUp();
        } else if (id == R.id.btn_call_in_message) {
            // The call is hung up first; the chat opens only when the profile is known.
            hangUp();
            openPeerChat(callTarget);
        } else if (id == R.id.btn_call_out_message) {
            showCallDialog(0, getString(R.string.chat_p2p_call_opposite_can_not_answer), R.string.ok,
                    android.R.string.cancel, new ConfirmClickListener(this), new DialogCancelFinishListener(this));
        } else if (id == R.id.btn_call_out_mute || id == R.id.btn_audio_mute || id == R.id.btn_video_mute) {
            // The new state is the opposite of isVideoMuted, the same value refreshControlButtons
            // shows, so the buttons stay in step.
            callManager.setMicMute(!callManager.isVideoMuted());
            refreshControlButtons();
        } else if (id == R.id.btn_call_out_handsfree || id == R.id.btn_audio_handsfree
                || id == R.id.btn_video_handsfree) {
            callManager.setCameraOn(!callManager.isSpeakerPhone());
            refreshControlButtons();
        } else if (id == R.id.btn_call_out_keypad || id == R.id.btn_audio_keypad) {
            toggleKeypad();
        } else if (id == R.id.btn_call_out_video || id == R.id.btn_audio_video) {
            // isOutgoingNoVideo being true means video is off now, so the button turns it on; the
            // flag is then flipped to match.
            boolean toVideo = callManager.isOutgoingNoVideo();
            callManager.setVideoMode(toVideo, true);
            callManager.setOutgoingNoVideo(!toVideo);
            if (toVideo) {
                callManager.startLocalVideo();
            } else {
                callManager.stopLocalVideo();
            }
            // While calling out, only the call's state changes and the screen stays the same.
            if (callStatus == STATUS_TALKING) {
                showCallingView();
            }
        } else if (id == R.id.btn_video_close_camera) {
            if (callManager.isLocalCameraClosed()) {
                callManager.startLocalVideo();
                videoLayout.showViceSurface();
                refreshControlButtons();
            } else {
                closeLocalCamera();
            }
        } else if (id == R.id.btn_video_switch_camera) {
            callManager.switchCamera();
        } else if (id == R.id.btn_call_out_redial || id == R.id.btn_audio_redial
                || id == R.id.dialback_fail_timeout_redial) {
            redial();
        } else if (id == R.id.dialback_fail_timeout_cancel || id == R.id.dialback_btn_back) {
            endCall(false);
            finish();
        } else if (v instanceof Button && v.getParent() == popupLayout.findViewById(R.id.ll_keypad_keys)) {
            keypadDigitsText.append(((Button) v).getText());
        }
    }

    /**
     * A dialog whose buttons carry the ids btn_positive and btn_negative, so the call's click
     * listeners tell them apart as they do for the app's alerts; cancel goes to the cancel listener.
     */
    private void showCallDialog(int titleRes, CharSequence message, int positiveRes, int negativeRes,
                                final View.OnClickListener click, DialogInterface.OnCancelListener cancel) {
        // No dialog on a finishing screen, where showing one could throw or leak the window.
        if (isFinishedOrFinishing()) {
            return;
        }
        // At most one call dialog is open; a newer one replaces the older.
        if (callDialog != null && callDialog.isShowing()) {
            callDialog.dismiss();
        }
        LinearLayout buttons = new LinearLayout(this);
        buttons.setGravity(Gravity.END);
        AlertDialog.Builder builder = new AlertDialog.Builder(this).setMessage(message).setView(buttons)
                .setOnCancelListener(cancel);
        if (titleRes != 0) {
            builder.setTitle(titleRes);
        }
        final AlertDialog dialog = builder.create();
        // The dialog is dismissed before the click, so a listener that finishes the screen or
        // opens another dialog finds this one gone.
        View.OnClickListener dismissThenClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                click.onClick(v);
            }
        };
        // negativeRes 0 leaves only the positive button, which is always added.
        if (negativeRes != 0) {
            Button negative = new Button(this);
            negative.setId(R.id.btn_negative);
            negative.setText(negativeRes);
            negative.setOnClickListener(dismissThenClick);
            buttons.addView(negative);
        }
        Button positive = new Button(this);
        positive.setId(R.id.btn_positive);
        positive.setText(positiveRes);
        positive.setOnClickListener(dismissThenClick);
        buttons.addView(positive);
        // Kept so that the next dialog can dismiss this one.
        callDialog = dialog;
        dialog.show();
    }

    private void showPanel(int textRes) {
        if (panel != null && panel.isShowing()) {
            panel.dismiss();
        }
        TextView text = new TextView(this);
        text.setText(textRes);
        text.setTextColor(Color.WHITE);
        // In ARGB, alpha 0xAA over black makes a translucent dark band.
        text.setBackgroundColor(0xAA000000);
        text.setGravity(Gravity.CENTER);
        panel = new PopupWindow(text, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        panel.showAtLocation(getWindow().getDecorView(), Gravity.TOP, 0, 0);
        // The panel hides after the same three seconds as the suggestion tip.
        uiHandler.postDelayed(new DismissPanelTask(this), HIDE_SUGGEST_MS);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The volume keys are handled here even without a call. The bar shows the new level, for
        // example 4 of a maximum of 7, and hides two seconds after the last press.
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            AudioManager audio = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            int stream = AudioManager.STREAM_VOICE_CALL;
            audio.adjustStreamVolume(stream, keyCode == KeyEvent.KEYCODE_VOLUME_UP
                    ? AudioManager.ADJUST_RAISE : AudioManager.ADJUST_LOWER, 0);
            // The maximum is set before the progress, because SeekBar clamps progress to its
            // current maximum.
            volumeAdjustBar.setMax(audio.getStreamMaxVolume(stream));
            volumeAdjustBar.setProgress(audio.getStreamVolume(stream));
            volumeAdjustBar.setVisibility(View.VISIBLE);
            uiHandler.removeCallbacks(volumeBarHideTask);
            uiHandler.postDelayed(volumeBarHideTask, 2000);
            return true;
        }
        // Back with a live call minimizes instead of closing; without a call, the key behaves as
        // usual.
        if (keyCode == KeyEvent.KEYCODE_BACK && callManager.hasCallApi()) {
            minimize();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    // ---- CallViewListener: the call's events as P2pCallManager relays them ----

    /** The peer's phone rings. */
    @Override
    public void showRinging() {
        if (callOutStatusText != null) {
            callOutStatusText.setText(R.string.chat_p2p_voice_call_out_waiting_states);
        }
        uiHandler.removeCallbacks(noAnswerTask);
        // Each ringing event restarts the 55-second wait for an answer.
        uiHandler.postDelayed(noAnswerTask, NO_ANSWER_MS);
    }

    /** The peer accepted. */
    @Override
    public void onCallEnded() {
        uiHandler.removeCallbacks(noAnswerTask);
        uiHandler.post(new AnswerCheckTask(this));
    }

    /** The call is established (or reconnected). */
    @Override
    public void showSpeakerState(boolean hasVideo) {
        uiHandler.removeCallbacks(noAnswerTask);
        uiHandler.removeCallbacks(dialBackTimeoutTask);
        // Only the first establishment posts ConnectedTask and saves the call record; a reconnect
        // while connected does neither.
        if (!callConnected) {
            uiHandler.post(new ConnectedTask(this));
            callManager.saveCallRecordId(getPeerUid());
        }
    }

    /** A second of the call passed. */
    @Override
    public void setCallState(int seconds) {
        // The task depends on which time view is current: the voice screen's or any other.
        if (callTimeText == audioCallTimeText) {
            uiHandler.post(new CallTimerTask(this, seconds));
        } else {
            uiHandler.post(new CallDurationTask(this, seconds));
        }
    }

    /** The call ended with this end code. */
    @Override
    public void setCallMode(int endCode) {
        BaseLogger.info(TAG, "call end code=" + endCode);
        uiHandler.removeCallbacks(noAnswerTask);
        uiHandler.post(new UpdateButtonsRunnable(this));
        // Stopping the ring is posted after the button update, so it runs second.
        uiHandler.post(new CallRingStopTask(this));
    }

    /** The call's end was handled by the manager. */
    @Override
    public void setProximityLock(boolean userHungUp) {
        isInCall = false;
        // An end while still calling out counts as unanswered. The status then goes back to
        // calling out, so refreshCallModeUi still treats the screen as a call-out.
        boolean unanswered = callStatus == STATUS_CALLING_OUT;
        callStatus = STATUS_ENDED;
        if (unanswered) {
            // The end view with redial stays; UpdateButtonsRunnable fills it in. A dial-back call
            // asks at once whether to try again.
            callStatus = STATUS_CALLING_OUT;
            uiHandler.post(new UpdateButtonsRunnable(this));
            if (callParams.mCurCallMode == 3 || callParams.mCurCallMode == 4) {
                showCallDialog(0, getString(R.string.chat_p2p_call_end_noanswer), R.string.redial,
                        android.R.string.cancel, new ConfirmRedialClickListener(this), new FinishCancelListener(this));
            }
            return;
        }
        // The friend offer needs a connected call, a stranger, a loaded profile and no friend
        // request yet.
        if (callConnected && strangerCall && callTarget != null && !friendAdded) {
            // After a call with a stranger the screen offers a friend request; closing it closes
            // the screen.
            ContactSelectDialog.show(this, new CallLogSaveCallback(this, callTarget))
                    .setOnCancelListener(new DialogCancelCallback(this));
            return;
        }
        // Otherwise the screen closes 1.5 seconds after the end.
        uiHandler.postDelayed(finishTask, 1500);
    }

    /** The call moved to another line (mode), or failed with a reason. */
    @Override
    public void updateNetworkQuality(int prevCallId, int currCallId, int mode, int reason) {
        // The mode change is handled on the main thread.
        uiHandler.post(new CallModeChangeTask(this, mode, prevCallId, currCallId, reason));
    }

    /** The peer's camera opened or closed. */
    @Override
    public void setHandsFree(boolean opened) {
        // Peer camera events are ignored unless the video screen is shown.
        if (videoCallLayout.getVisibility() != View.VISIBLE) {
            return;
        }
        if (opened) {
            videoLayout.showMainSurface();
        } else {
            videoLayout.hideMainSurface();
            // The suggestion dialog appears only while the local camera is still open.
            if (!callManager.isLocalCameraClosed()) {
                showCallDialog(0, getString(R.string.chat_p2p_video_call_suggest_remote_closecamera),
                        R.string.ok, android.R.string.cancel, new SuggestClickListener(this),
                        new FinishCancelListener(this));
            }
        }
    }

    /** The peer's microphone was switched off or on. */
    @Override
    public void setMuted(boolean remoteMicOff) {
        remoteMicOffIcon.setVisibility(remoteMicOff ? View.VISIBLE : View.GONE);
        if (remoteMicOff) {
            showSuggest(R.string.chat_p2p_call_opposite_close_mic);
        }
    }

    /** The media engine is bound: a video call gets its surfaces. */
    @Override
    public void onCallAnswered() {
        if (callManager.getCallType() == 2) {
            videoLayout.bindSurfaces(callManager);
        }
    }

    /** Brings the video screen up for a running video call. */
    @Override
    public void showVideoView() {
        // Video comes up only during a running call that has not chosen voice.
        if (callStatus == STATUS_TALKING && !callManager.isOutgoingNoVideo()) {
            showCallingView();
        }
    }

    /** The first picture of the peer arrived. */
    @Override
    public void hideControls() {
        videoLayout.hideStatus();
        videoLayout.showMainSurface();
    }

    /** The peer's picture went bad (true) or recovered (false). */
    @Override
    public void setVideoEnabled(boolean bad) {
        if (bad) {
            videoLayout.showStatus(getString(R.string.chat_p2p_video_poor_connection));
        } else {
            videoLayout.hideStatus();
        }
    }

    /** The media stage changed. */
    @Override
    public void showErrorCode(int code) {
        refreshControlButtons();
    }

    /** The media stopped. */
    @Override
    public void onCallConnected() {
        refreshCallState();
    }

    /** The peer paused the call (a phone call came in on the peer's side). */
    @Override
    public void hideVideoView() {
        if (callStatusText != null) {
            callStatusText.setText(R.string.chat_p2p_call_end_remote_systemcall_busy);
        }
    }

    /** The peer resumed the call. */
    @Override
    public void switchCamera() {
        if (callStatusText != null) {
            callStatusText.setText(R.string.calling);
        }
    }

    /** The peer ended because of a phone call on the peer's side. */
    @Override
    public void onCallTimeout() {
        Toast.makeText(this, R.string.chat_p2p_call_end_remote_systemcall_busy, Toast.LENGTH_SHORT).show();
    }

    /** The peer's video started. */
    @Override
    public void onCallDeclined() {
        // Switches from the voice screen to video only during a running call.
        if (callStatus == STATUS_TALKING && audioCallLayout.getVisibility() == View.VISIBLE) {
            callManager.setOutgoingNoVideo(false);
            showCallingView();
        }
    }

    /** The peer's video stopped. */
    @Override
    public void onHangUp() {
        videoLayout.hideMainSurface();
        // The suggestion shows only on the video screen; the surface is hidden in any case.
        if (videoCallLayout.getVisibility() == View.VISIBLE) {
            showSuggest(R.string.chat_p2p_video_call_suggest_remote_closecamera);
        }
    }

    /** The own microphone gave only silence (false) or works again (true). */
    @Override
    public void setCameraOn(boolean recorderOk) {
        if (!recorderOk) {
            showPanel(R.string.chat_p2p_call_end_locrecordererr);
        }
    }

    /** The voice quality is good (true) or poor (false). */
    @Override
    public void setRingerEnabled(boolean good) {
        if (!good) {
            showPanel(R.string.chat_p2p_call_voice_quality_poor);
        }
    }

    // ---- notification controls ----

    @Override
    public void onMuteChanged(boolean isMute) {
        refreshControlButtons();
    }

    @Override
    public void onSpeakerChanged(boolean isOpen) {
        refreshControlButtons();
    }

    @Override
    public void onHandoff() {
        finish();
    }

    // ---- lifecycle ----

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stored so that later getIntent calls return this intent.
        setIntent(intent);
        if (intent.getBooleanExtra("extra_resume_call", false)) {
            // Only resume intents act; any other intent just replaces the stored one.
            uiHandler.post(new RefreshTask(this));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        sIsActive = true;
        callManager.onEnterForeground();
        if (callStatus == STATUS_TALKING) {
            // The mute task runs only for a call that is being talked in.
            uiHandler.post(new MuteToggleTask(this));
        }
    }

    @Override
    protected void onPause() {
        sIsActive = false;
        // Only with a live call and a screen that is not finishing.
        if (callManager.hasCallApi() && !isFinishing()) {
            callManager.onEnterBackground();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // This comes first, so no posted task, including the ResetAutoAnswerRunnable posts, runs
        // on a destroyed screen.
        uiHandler.removeCallbacksAndMessages(null);
        // Removal runs even for a resumed screen that never added itself as a listener.
        P2pCallManager.removeListener(this);
        PhoneStateMonitor.getInstance().removeListener(systemCallListener);
        // These undo registerReceivers.
        unregisterReceiver(friendReceiver);
        unregisterReceiver(phoneStateReceiver);
        if (dialBackCountdown != null) {
            dialBackCountdown.cancel();
        }
        if (panel != null && panel.isShowing()) {
            panel.dismiss();
        }
        tonePlayer.stop();
        callAnimator.close();
        videoLayout.setRenderers();
        sIsActive = false;
        super.onDestroy();
    }
}
