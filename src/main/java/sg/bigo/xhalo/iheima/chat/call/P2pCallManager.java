/*
 * Keeps a single manager per process that connects the call engine (CallApiImpl) with the call
 * screens, the call notification and the call log. setEventListener builds the engine and
 * registers this object for its callbacks. Most methods then use callEngine without a null check,
 * so that call must have succeeded first. Each call begins with startOutgoingCall or
 * answerIncomingCall, which clear the per-call state in resetCallState and register the headset
 * receiver. Engine callbacks go to every CallUiListener in the static list. handleCallEnd cancels
 * the notification, unregisters the receivers, writes the call record once and reports statistics.
 * The static AtomicBooleans let other components check the call state without holding the
 * instance.
 */
package sg.bigo.xhalo.iheima.chat.call;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.OperationApplicationException;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.os.SystemClock;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.view.SurfaceView;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.RemoteViews;

import com.yy.hiidostatis.defs.obj.Property;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

import sg.bigo.sdk.call.CallProcessor;
import sg.bigo.sdk.call.CallUtils;
import sg.bigo.sdk.call.impl.CallApiImpl;
import sg.bigo.sdk.call.impl.CallEventListener;
import sg.bigo.sdk.call.impl.CallPolicyView;
import sg.bigo.sdk.network.extra.NetworkReceiver;
import sg.bigo.svcapi.NetUtil;
import sg.bigo.svcapi.ShieldSyncListener;
import sg.bigo.svcapi.util.DeviceInfoUtils;
import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.calllog.CallLogManager;
import sg.bigo.xhalo.iheima.ipcoutlets.CallIpcOutlet;
import sg.bigo.xhalo.iheima.ipcoutlets.NotifiCationBr;
import sg.bigo.xhalo.iheima.login2.LoginConfig;
import sg.bigo.xhalo.iheima.prefs.AppPrefs;
import sg.bigo.xhalo.iheima.stat.HiidoConstants;
import com.yy.hiidostatis.api.HiidoSDK;
import sg.bigo.drarimex.iheima.CallStateMonitor;
import sg.bigo.drarimex.iheima.datatypes.MessageTypeResolver;
import sg.bigo.drarimex.iheima.datatypes.YYMessage;
import sg.bigo.drarimex.iheima.content.CallRecordUtils;
import sg.bigo.drarimex.iheima.content.ChatUtils;
import sg.bigo.drarimex.iheima.image.ImageCacheManager;
import sg.bigo.drarimex.iheima.outlets.ConfigServiceProxy;
import sg.bigo.drarimex.iheima.outlets.LinkdHelper;
import sg.bigo.drarimex.iheima.outlets.MessageOutlet;
import sg.bigo.drarimex.iheima.outlets.YYGlobals;
import sg.bigo.drarimex.iheima.outlets.YYServiceUnboundException;
import sg.bigo.drarimex.sdk.module.group.GroupController;
import sg.bigo.drarimex.sdk.service.NotifyUtil;
import sg.bigo.drarimex.sdk.util.AppLog;
import sg.bigo.drarimex.sdk.util.DebugFlags;

public class P2pCallManager implements CallEventListener, ShieldSyncListener, GroupController.Callback {
    private static String logTag = "P2pCallActivity-xhalo";
    /**
     * Created lazily by getInstance and kept for the life of the process.
     */
    private static P2pCallManager instance;

    /**
     * Set for a call without video. Together with videoDowngraded it makes reportCallResult record
     * an established call as type 0.
     */
    private boolean audioOnly;
    private boolean hasBusyButton;
    /**
     * Set only after writeCallRecord has inserted the record. reportCallResult does nothing at all
     * while it is true, so the record and the statistics are produced once per call.
     */
    private boolean logWritten = false;
    /**
     * While true, reportCallResult skips the call-log record but still reports the statistics.
     */
    private boolean logSkipped = false;
    private boolean videoDowngraded = false;
    private boolean outgoingCall = false;
    /**
     * Set when the user silences an incoming ring. resumeIncomingRing and resetCallState clear it.
     */
    private boolean pauseIncomingRing = false;
    private boolean remoteHold;
    /**
     * True after the engine reports the call as connected through updateCallState(false). It gates
     * the private-line tone and the recorder report.
     */
    private boolean usePrivateLine = false;
    /**
     * Set once the private-line tone has been handled, so the tone is tried at most once per call.
     */
    private boolean signalToast = false;
    /** The peer's video is of bad quality (until the engine reports it recovered). */
    private boolean videoBadQuality = false;
    /** The media stage of the call is being set up again after a change. */
    private boolean videoReconnecting = false;
    /** The media of the call stopped. */
    private boolean videoConnBroken = false;
    /** The chat of the call, opened from the call notification. */
    private long chatId;

    /**
     * Network type id from DeviceInfoUtils. Traffic counts only while it is 2 or 3. It is re-read
     * at every call start and on network changes.
     */
    private int networkType = 5;
    /**
     * Network type stored in the record's subType. After the call starts it changes only when the
     * network becomes type 2 or 3.
     */
    private int networkTypeAtStart = 5;
    /**
     * Call type the engine reported for an incoming call. It is stored in the record's duration
     * field and is 0 for outgoing calls.
     */
    private int remoteVideoModeFlag = 0;

    /**
     * trafficStart adds up the engine total while the network is type 2 or 3. trafficLast is the
     * previous sample, so only the difference between samples is added.
     */
    private long trafficStart = 0L;
    private long trafficLast = 0L;
    /**
     * Uptime at which the last outgoing call was placed. reportCallResult uses it to measure the
     * time spent on the call. Only startOutgoingCall sets it.
     */
    private long callPeriodStart = 0L;

    private Context appContext;
    private IntentFilter headsetFilter;
    private BroadcastReceiver headsetReceiver;
    /**
     * Keeps register and unregister calls paired. Unregistering a receiver that is not registered
     * makes Context.unregisterReceiver throw.
     */
    private boolean headsetRegistered;

    private String callerName;

    /**
     * Null until setEventListener has built the engine.
     */
    CallApiImpl callEngine;

    private Bitmap avatar;
    private Handler mainHandler;
    private String avatarUrl;

    private P2pCallParams callParams;

    private CallRingtonePlayer ringtonePlayer;
    /**
     * Copy-on-write, so a listener may add or remove itself while a callback is being delivered
     * without breaking the loop.
     */
    static List<CallUiListener> listeners = new CopyOnWriteArrayList<>();
    private NotifiCationBr notificationReceiver;

    /**
     * Wall-clock time of the first notification render, or 0 before one. It sets the base of the
     * notification chronometer and the 8 s window in getSignalQuality.
     */
    private long notificationTime;
    private long callStartTime;

    private boolean notificationShown;

    private boolean inBackground;

    private String callStatusText;
    private boolean showCallerInfo;

    private boolean initialized;

    private boolean showActionButtons;

    /**
     * While true and within 8 s of notificationTime, getSignalQuality turns a negative reading
     * into 29. A non-negative reading clears the flag. A is for the local side, B for the peer.
     */
    private boolean pendingRingCheckA;
    private boolean pendingRingCheckB;

    /**
     * Selects notification id 21000 instead of 20999 for the ongoing call notification.
     * cancelCallNotification sets it back to false.
     */
    private boolean useSecondaryNotifyId;

    private String callerGender;
    private boolean callEndNotifyPending;
    /**
     * Last call id that markCallIdHandled accepted.
     */
    private static int lastCallId = 0;
    /**
     * callActive means a call exists, and callConnected means it is connected. Being static
     * atomics, they can be read from any thread without the instance.
     */
    private static AtomicBoolean callActive = new AtomicBoolean(false);
    private static AtomicBoolean callConnected = new AtomicBoolean(false);

    /**
     * Private, so the only instance comes from getInstance. The headset receiver is only prepared
     * here; it is registered once per call. The configuration receiver is registered straight
     * away.
     */
    private P2pCallManager(Context context) {
        mainHandler = new Handler(Looper.getMainLooper());
        callParams = new P2pCallParams();
        showActionButtons = true;
        inBackground = false;
        pendingRingCheckA = false;
        pendingRingCheckB = false;
        useSecondaryNotifyId = false;
        callEndNotifyPending = false;
        initialized = false;
        audioOnly = false;
        outgoingCall = false;
        pauseIncomingRing = false;
        usePrivateLine = false;
        signalToast = false;
        callerGender = "2";
        showCallerInfo = true;
        notificationTime = 0L;
        networkTypeAtStart = 5;
        remoteVideoModeFlag = 0;
        trafficStart = 0L;
        trafficLast = 0L;
        callPeriodStart = 0L;
        networkType = 5;

        // Only the application context is kept, so the singleton does not hold an Activity alive.
        appContext = context.getApplicationContext();
        ringtonePlayer = new CallRingtonePlayer(appContext);
        NetworkReceiver.getInstance().addListener(this);
        initHeadsetReceiver();
        registerConfigReceiver();
    }

    @Override
    public void onReady() {
        if (callEngine != null) {
            callEngine.resumeCallService();
        }
    }

    public static boolean isCallActive() {
        return callActive.get();
    }

    public static boolean isCallConnected() {
        return callConnected.get();
    }

    public static void resetCallFlags() {
        callActive.set(false);
        callConnected.set(false);
    }

    /**
     * Marks the call as existing but not connected. notifyCallStatus calls it when the call
     * category is 8.
     */
    private void markCallRinging() {
        callActive.set(true);
        callConnected.set(false);
    }

    /**
     * reset=true clears both static flags and the private-line mark. false marks the call
     * connected on the private line and then tries the tone.
     */
    private void updateCallState(boolean reset) {
        if (reset) {
            callActive.set(false);
            callConnected.set(false);
            usePrivateLine = false;
        } else {
            callActive.set(true);
            callConnected.set(true);
            usePrivateLine = true;
            playPrivateLineTone();
        }
    }

    public void playPrivateLineTone() {
        // The tone needs a call that is on the private line, established, and not yet signalled.
        // signalToast is set even when the tone is skipped because CallStateMonitor is not idle,
        // so the tone is never tried again in the same call.
        if ((usePrivateLine) && (!signalToast) && (callEngine.isCalling()) && (callEngine.isEstablished(callEngine.getCurrentCallId()))) {
            if (CallStateMonitor.getInstance().isIdle()) {
                callEngine.playTone(callEngine.getCurrentCallId(), "switch_to_private_line.wav");
            }
            signalToast = true;
        }
    }

    private boolean recorderErrorReported = false;

    /**
     * Runs at every call end but reports only on the private line and once per call.
     * recorderErrorReported is cleared by resetCallState.
     */
    private void reportRecorderAllZero() {
        if ((usePrivateLine) && (!recorderErrorReported)) {
            Property property = new Property();
            property.putString("Model", Build.MODEL);
            HiidoSDK.getInstance().reportEvent(HiidoConstants.uid, "RecorderDataIsAllZero", null, property);
            HiidoSDK.getInstance().reportEvent(HiidoConstants.uid, "RecorderProblemTotal", null);
            recorderErrorReported = true;
        }
    }

    private void registerConfigReceiver() {
        // CallBroadcastReceiver is handed this manager so it can act on configuration changes.
        CallBroadcastReceiver localReceiver = new CallBroadcastReceiver(this);

        IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.action.CONFIGURATION_CHANGED");
        appContext.registerReceiver(localReceiver, filter);
    }

    /**
     * Only builds the filter and receiver. registerHeadsetReceiver is called from
     * startOutgoingCall and answerIncomingCall, and unregisterHeadsetReceiver from handleCallEnd.
     */
    private void initHeadsetReceiver() {
        headsetFilter = new IntentFilter();
        headsetFilter.addAction("android.intent.action.HEADSET_PLUG");
        headsetReceiver = new HeadsetReceiver(this);
        headsetRegistered = false;
    }

    private void registerHeadsetReceiver() {
        if (!headsetRegistered) {
            headsetRegistered = true;
            appContext.registerReceiver(headsetReceiver, headsetFilter);
        }
    }

    private void unregisterHeadsetReceiver() {
        if (headsetRegistered) {
            appContext.unregisterReceiver(headsetReceiver);
            headsetRegistered = false;
        }
    }

    public P2pCallParams getCallParams() {
        return callParams;
    }

    public void setCallParams(P2pCallParams callParams) {
        this.callParams = callParams;
    }

    /**
     * Removing before adding keeps each listener in the list at most once and moves a re-added
     * listener to the end of the dispatch order.
     */
    public static synchronized void addListener(CallUiListener listener) {
        if (listeners != null) {
            listeners.remove(listener);
            listeners.add(listener);
        }
    }

    public static synchronized void removeListener(CallUiListener listener) {
        if (listeners != null) {
            int index = listeners.indexOf(listener);
            if (index >= 0) {
                listeners.remove(listener);
            }
        }
    }

    public static synchronized boolean hasListener(CallUiListener listener) {
        return (listeners != null) && (listeners.indexOf(listener) >= 0);
    }

    /**
     * The context is used only on the first call. Later calls return the existing instance
     * whatever context they pass.
     */
    public static synchronized P2pCallManager getInstance(Context context) {
        if (instance == null) {
            instance = new P2pCallManager(context);
        }
        return instance;
    }

    public void setDebugMode(boolean debug) {
        if (callEngine != null) {
            AppLog.d("P2pCallActivity", "setDebug debug=" + debug);
            callEngine.setLogSuffix(debug, "-xhalo");
        }
    }

    /**
     * Maps tone keys 1 to 18 to wav files in the app's files directory and hands the map to the
     * engine. Keys 3 and 4 share one file. Nothing here checks that the files exist.
     */
    final void configureRingtones() {
        AppLog.d("P2pCallActivity", "setRingToneConfiguration.");
        if (callEngine != null) {
            String pathPrefix = appContext.getFilesDir().getAbsolutePath() + File.separator;
            HashMap<Integer, String> tones = new HashMap<>();
            tones.put(Integer.valueOf(1), pathPrefix + "ringback_msbound.wav");
            tones.put(Integer.valueOf(2), pathPrefix + "call_alerting2.wav");
            tones.put(Integer.valueOf(3), pathPrefix + "vipuser_alerting.wav");
            tones.put(Integer.valueOf(4), pathPrefix + "vipuser_alerting.wav");
            tones.put(Integer.valueOf(5), pathPrefix + "ringpause_remote_systemcall.wav");
            tones.put(Integer.valueOf(6), pathPrefix + "remote_switch_to_private_line_suggest.wav");
            tones.put(Integer.valueOf(7), pathPrefix + "signal_worse_call_end.wav");
            tones.put(Integer.valueOf(8), pathPrefix + "ringend_remote_not_online2.wav");
            tones.put(Integer.valueOf(9), pathPrefix + "ringend_remote_busy.wav");
            tones.put(Integer.valueOf(10), pathPrefix + "call_no_answer.wav");
            tones.put(Integer.valueOf(11), pathPrefix + "ringend_remote_mic_err.wav");
            tones.put(Integer.valueOf(12), pathPrefix + "vip_trial_balance_not_enough.wav");
            tones.put(Integer.valueOf(13), pathPrefix + "balance_not_enough2.wav");
            tones.put(Integer.valueOf(14), pathPrefix + "call_line_busy.wav");
            tones.put(Integer.valueOf(15), pathPrefix + "ringend_remote_reject.wav");
            tones.put(Integer.valueOf(16), pathPrefix + "free_call_fail_other.wav");
            tones.put(Integer.valueOf(17), pathPrefix + "ringend_normal.wav");
            tones.put(Integer.valueOf(18), pathPrefix + "sorry_raw.wav");
            callEngine.setToneMap(tones);
        }
    }

    public int getOutgoingFlag() {
        return outgoingCall ? 1 : 0;
    }

    /**
     * 2 for a video call, 1 otherwise. fillNotificationViews uses this to choose the accept
     * button.
     */
    public int getCallMode() {
        return callEngine.isVideoCall(callEngine.getCurrentCallId()) ? 2 : 1;
    }

    /**
     * Returns the callee account of the current call, or an empty string when there is no call.
     */
    public String getPeerPhone() {
        return callEngine.isCalling() ? callEngine.getCallDetails(callEngine.getCurrentCallId()).getCalleeAccount() : "";
    }

    /**
     * The steps run in order: reset the group join flags, record callPeriodStart, read the user's
     * own region code and phone number, start the call, register the headset receiver. If the
     * config service is unbound, 0 and "" are used. A non-zero engine result counts as a started
     * call.
     */
    public int startOutgoingCall(boolean needVideo, boolean manualSwitch) {
        AppLog.d(logTag, "callOut needVideo(" + needVideo + ") manualSwitch(" + manualSwitch + ")");

        GroupController.getInstance(appContext).resetJoinFlags();

        callPeriodStart = SystemClock.uptimeMillis();

        String phoneNumber = "";
        int toUid = callParams.calleeUid;
        String toPhone = callParams.calleePhone;
        int countryCode = 0;
        try {
            countryCode = ConfigServiceProxy.getRegionCode();
            phoneNumber = "" + ConfigServiceProxy.getPhoneNumber();
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
        int result = callEngine.startCallout(callParams.callMode, needVideo, countryCode, phoneNumber, toUid, toPhone, null);
        registerHeadsetReceiver();
        if (result != 0) {
            // resetCallState clears outgoingCall, so it must run before the direction and the
            // no-video marks are set.
            resetCallState();
            outgoingCall = true;
            // An audio-only outgoing call sets both audioOnly and videoDowngraded.
            // reportCallResult then records type 0 once the call is established.
            if (!needVideo) {
                audioOnly = true;
                videoDowngraded = true;
            }
        }
        return result;
    }

    /**
     * Restores an incoming call by id. On success it clears the per-call state, keeps the caller's
     * call type for the record and starts the ring and vibration. The call is marked audio-only
     * when the engine does not report video. Returns the engine's result.
     */
    public boolean answerIncomingCall(int callId) {
        AppLog.d(logTag, "getCallIn mPauseIncomingRing(" + pauseIncomingRing + ")");

        GroupController.getInstance(appContext).resetJoinFlags();

        boolean result = callEngine.restoreIncomingCall(callId);
        registerHeadsetReceiver();
        if (result) {
            resetCallState();

            outgoingCall = false;
            remoteVideoModeFlag = callEngine.getCallDetails(callId).getCallType();
            if (!pauseIncomingRing) {
                AppLog.d("P2pCallActivity", "getCallIn do startRing.");
                ringtonePlayer.startVibrate();
                ringtonePlayer.startRing();
            }
            if (!callEngine.isVideoCall(callId)) {
                audioOnly = true;
            }
        }
        return result;
    }

    /**
     * Stops the ring before answering. If the call notification is showing, it is rebuilt without
     * the answer and reject buttons and with the calling status text.
     */
    public void answerCall(boolean needPrivateLine) {
        ringtonePlayer.stopVibrate();
        ringtonePlayer.stopRing();

        callEngine.answerCall(callEngine.getCurrentCallId(), needPrivateLine);

        playPrivateLineTone();

        if (notificationShown) {
            setShowCallButtons(false);
            if (appContext != null) {
                setCallStatusText(appContext.getString(R.string.xhalo_calling));
                showCallNotification();
            }
        }
    }

    public void hangUp() {
        AppLog.i(logTag, "hangup");
        handleCallEnd(true, null);
    }

    /**
     * Hangs up the given call id rather than the current one, with an extra that marks it as busy
     * for an incoming call. onUnmuted uses this to refuse a call.
     */
    public void hangupBusy(int callId) {
        AppLog.i(logTag, "hangup4WeihuiBusy ssrcId(" + CallUtils.toUnsignedLong(callId) + ")");
        Map<String, String> extras = new HashMap<>();
        extras.put("extra_key_boolean_busy_for_incoming_call", String.valueOf(true));
        callEngine.hangupCall(callId, extras);
    }

    /**
     * hangup is false when the engine has already ended the call (onError), so the engine is not
     * asked to hang up a second time. The notification and receivers are torn down before the
     * statistics are reported.
     */
    private void handleCallEnd(boolean hangup, Map<String, String> params) {
        AppLog.i(logTag, "handleCallEnd");
        cancelCallNotification();
        unregisterNotificationReceiver();
        unregisterHeadsetReceiver();

        ringtonePlayer.stopVibrate();
        ringtonePlayer.stopRing();

        if (hangup) {
            callEngine.hangupCall(callEngine.getCurrentCallId(), params);
        }
        // getCallStatusCode returns the engine's call duration, which becomes the callDuration of
        // the report.
        reportCallResult(getCallStatusCode());
        reportRecorderAllZero();
    }

    public void refreshListeners() {
        notifyCallStatus(false);
    }

    /**
     * When the call category is 8, the static flags are set to ringing before the listeners are
     * told, so they read the new state.
     */
    public void notifyCallStatus(boolean isP2p) {
        if (getCallCategory() == 8) {
            markCallRinging();
        }
        if (listeners != null) {
            for (CallUiListener listener : listeners) {
                listener.onRecordChanged(isP2p);
            }
        }
    }

    /**
     * Called at the start of every call. It re-reads the network type so traffic counting starts
     * with the current network. callPeriodStart, the notification fields and callParams are left
     * as they are.
     */
    private void resetCallState() {
        outgoingCall = false;
        logWritten = false;
        logSkipped = false;
        audioOnly = false;
        videoDowngraded = false;
        remoteVideoModeFlag = 0;
        signalToast = false;
        remoteHold = false;
        trafficStart = 0L;
        trafficLast = 0L;
        networkType = DeviceInfoUtils.getNetworkTypeId(appContext);
        networkTypeAtStart = networkType;
        recorderErrorReported = false;
        callEndNotifyPending = false;
        usePrivateLine = false;
        pauseIncomingRing = false;
        videoBadQuality = false;
        videoReconnecting = false;
        videoConnBroken = false;
    }

    public boolean isEngineReady() {
        // False when the engine has not been built, which makes this the one call-state check that
        // is safe before setEventListener.
        return callEngine == null ? false : callEngine.isCalling();
    }

    public int getCallStatusCode() {
        return callEngine.getCallDuration(callEngine.getCurrentCallId());
    }

    public boolean isLocalMuted() {
        return callEngine.isAlerting(callEngine.getCurrentCallId());
    }

    public boolean isCallAnswered() {
        return callEngine.isAnswered(callEngine.getCurrentCallId());
    }

    public boolean isCallEstablished() {
        return callEngine.isEstablished(callEngine.getCurrentCallId());
    }

    public boolean isMuted() {
        return callEngine.isAudioMuted(callEngine.getCurrentCallId());
    }

    public void setMuted(boolean mute) {
        callEngine.setAudioMuted(callEngine.getCurrentCallId(), mute);
    }

    public boolean isSpeakerOn() {
        return callEngine.isSpeakerOn(callEngine.getCurrentCallId());
    }

    public void setSpeakerOn(boolean paused) {
        if (callEngine.isCalling()) {
            callEngine.setSpeakerState(callEngine.getCurrentCallId(), paused);
        }
    }

    public int switchMedia(boolean on, boolean force) {
        // Returns 0 without a call. Otherwise returns the engine's result for the audio output
        // change.
        return callEngine.isCalling() ? callEngine.setAudioOutput(callEngine.getCurrentCallId(), on, force) : 0;
    }

    public boolean isEchoCancelOn() {
        return callEngine.isVideoEnabled(callEngine.getCurrentCallId());
    }

    public void setVideoPaused(boolean paused) {
        if (callEngine.isCalling()) {
            callEngine.toggleRemoteVideo(callEngine.getCurrentCallId(), paused);
        }
    }

    public boolean isVideoMuted() {
        if (callEngine.isCalling()) {
            return callEngine.isRemoteVideoMuted(callEngine.getCurrentCallId());
        }
        // With no call, video counts as muted.
        return true;
    }

    public void bindVideoViews(SurfaceView localView, GLSurfaceView remoteView, GLSurfaceView peerView) {
        if (callEngine.isCalling()) {
            callEngine.setVideoViews(callEngine.getCurrentCallId(), localView, remoteView, peerView);
        }
    }

    public void switchCamera() {
        if (callEngine.isCalling()) {
            callEngine.switchCamera(callEngine.getCurrentCallId());
        }
    }

    public void pauseVideo() {
        if (callEngine.isCalling()) {
            callEngine.setLocalVideoPaused(callEngine.getCurrentCallId(), false);
        }
    }

    public void resumeVideo() {
        if (callEngine.isCalling()) {
            callEngine.setLocalVideoPaused(callEngine.getCurrentCallId(), true);
        }
    }

    public void setEarpieceRouting(boolean enable) {
        if (callEngine.isCalling()) {
            if (enable) {
                callEngine.dialCall(callEngine.getCurrentCallId());
            } else {
                callEngine.terminateCall(callEngine.getCurrentCallId());
            }
        }
    }

    /**
     * Applies only to an incoming call. The flag tells resumeIncomingRing and answerIncomingCall
     * that the ring was silenced.
     */
    public void pauseIncomingRing() {
        if (callEngine.isCalling()) {
            if (!outgoingCall) {
                ringtonePlayer.stopVibrate();
                ringtonePlayer.stopRing();
                pauseIncomingRing = true;
            }
        }
    }

    public void resumeIncomingRing() {
        // Checks that the engine reports the call as ringing rather than just active, so the ring
        // does not restart after the call is answered.
        if (callEngine.isRinging(callEngine.getCurrentCallId())) {
            if (!outgoingCall) {
                ringtonePlayer.startVibrate();
                ringtonePlayer.startRing();
                pauseIncomingRing = false;
            }
        }
    }

    public void setRemoteHold(boolean muted) {
        remoteHold = muted;
    }

    public boolean isCallPaused() {
        return remoteHold;
    }

    public boolean isPeerVideoOff() {
        return !callEngine.isRemoteVideoOn(callEngine.getCurrentCallId());
    }

    public boolean isPeerCameraOn() {
        return callEngine.getCallDetails(callEngine.getCurrentCallId()).isAutoSwitch();
    }

    public boolean isOutgoingNoVideo() {
        return videoDowngraded;
    }

    public void setOutgoingNoVideo(boolean downgraded) {
        videoDowngraded = downgraded;
    }

    public boolean isCapturePaused() {
        boolean isPaused = false;
        // Returns false without a call. Otherwise returns the inverse of the engine's local video
        // mute state.
        if (callEngine.isCalling()) {
            isPaused = !callEngine.isLocalVideoMuted(callEngine.getCurrentCallId());
            AppLog.d(logTag, "isCapturePaused isPaused(" + isPaused + ")");
        }
        return isPaused;
    }

    /** Width of the peer's video as the peer announced it when the call was set up; -1 without a call. */
    public int getPeerVideoWidth() {
        return callEngine.isCalling() ? callEngine.getCallDetails(callEngine.getCurrentCallId()).getPeerVideoWidth() : -1;
    }

    /** Height of the peer's video, see getPeerVideoWidth. */
    public int getPeerVideoHeight() {
        return callEngine.isCalling() ? callEngine.getCallDetails(callEngine.getCurrentCallId()).getPeerVideoHeight() : -1;
    }

    public boolean isDebugBuild() {
        return DebugFlags.IS_DEBUG;
    }

    public String getCallStats() {
        StringBuilder info = new StringBuilder();
        callEngine.appendCallStats(callEngine.getCurrentCallId(), info);
        return info.toString();
    }

    public boolean isMediaSdkBound() {
        return callEngine.isMsBound(callEngine.getCurrentCallId());
    }

    public boolean isRecorderAbnormal() {
        return callEngine.isRecorderDataZero(callEngine.getCurrentCallId());
    }

    public boolean isVoiceQualityNormal() {
        return callEngine.isVoiceQualityGood(callEngine.getCurrentCallId());
    }

    public boolean isMediaOffline() {
        return callEngine.isMediaReady(callEngine.getCurrentCallId());
    }

    public boolean isDeviceSwitching() {
        return callEngine.isVideoMirrored(callEngine.getCurrentCallId());
    }

    public void flipCamera() {
        if (callEngine.isCalling()) {
            callEngine.resetVideo(callEngine.getCurrentCallId());
        }
    }

    public boolean toggleVideo() {
        if (callEngine.isCalling()) {
            callEngine.isMediaStageReady(callEngine.getCurrentCallId());
        }
        return false;
    }

    public boolean toggleSpeaker() {
        if (callEngine.isCalling()) {
            callEngine.isMediaStageActive(callEngine.getCurrentCallId());
        }
        return false;
    }

    @Override
    public void onNetworkStateChanged(boolean isForeground) {
        // Credits traffic to the network that was in use until now, then reads the new type.
        // Example: trafficLast 1000, engine total now 1600 and the old type 2, so trafficStart
        // grows by 600 and trafficLast becomes 1600. Acts only when isForeground is true and a
        // call is running.
        if (isForeground) {
            if (isEngineReady()) {
                long nowTraffic = callEngine.getTotalDuration(callEngine.getCurrentCallId());
                if ((networkType == 2) || (networkType == 3)) {
                    trafficStart += nowTraffic - trafficLast;
                }
                trafficLast = nowTraffic;
                networkType = DeviceInfoUtils.getNetworkTypeId(appContext);
                if ((networkType == 2) || (networkType == 3)) {
                    networkTypeAtStart = networkType;
                }
            }
        }
    }

    public boolean isRemoteVideoOn() {
        return callEngine.isCalling() ? callEngine.isRemoteVideoOn(callEngine.getCurrentCallId()) : false;
    }

    public boolean isPeerSpeaking() {
        return callEngine.isCalling() ? callEngine.isRemotePaused(callEngine.getCurrentCallId()) : false;
    }

    public void setEventListener() {
        AppLog.d(logTag, "setEventListener.");
        // The first bind builds the engine and registers the tone map and group callback; any
        // failure here is logged and callEngine stays null. Later calls only re-attach a fresh
        // processor binder to the existing engine.
        if (callEngine == null) {
            try {
                // Video mode and level are read from preferences only when the engine is built.
                int videoMode = AppPrefs.getCallVideoMode(appContext);
                int videoLevel = AppPrefs.getCallVideoLevel(appContext);
                // binds the call service exposed by the background service
                CallProcessor processor = CallProcessor.Stub.asInterface(YYGlobals.getService().getCallBinder());
                callEngine = new CallApiImpl(appContext, processor, new CallStatsProvider(this), true);
                callEngine.addCallListener(this);
                // Action of the broadcast the engine sends for an incoming call.
                callEngine.setIncomingCallBroadcast("sg.bigo.xhalo.weihui.action.INCOMING_CALL");
                callEngine.setClientInfo(videoMode, videoLevel, 0);
                callEngine.setCallRoute(NetUtil.DEFAULT_CONFIG);
                callEngine.setLogSuffix(DebugFlags.IS_DEBUG, "-xhalo");
                configureRingtones();
                GroupController.getInstance(appContext).addCallback(this);
            } catch (Exception e) {
                AppLog.e(logTag, "setEventListener init fail", e);
            }
        } else {
            try {
                // The binder is fetched again, so the existing engine talks to the current
                // processor.
                CallProcessor processor = CallProcessor.Stub.asInterface(YYGlobals.getService().getCallBinder());
                callEngine.setCallManagerListener(processor);
                callEngine.stopCallService();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Each callback below forwards to a listener method of a different name: onCancel to
     * onConnecting, onReject to onConnected, onToggle to onNetworkChanged, and so on. Keep this
     * mapping when changing either interface.
     */
    @Override
    public void onCancel(int screenMode) {
        if (listeners != null) {
            for (CallUiListener listener : listeners) {
                listener.onConnecting();
            }
        }
    }

    @Override
    public void onReject(int networkType) {
        if (listeners != null) {
            for (CallUiListener listener : listeners) {
                listener.onConnected();
            }
        }
    }

    @Override
    public void onToggle(int screenMode, boolean isHeld) {
        if (listeners != null) {
            for (CallUiListener listener : listeners) {
                listener.onNetworkChanged(isHeld);
            }
        }
    }

    @Override
    public void onErrorWithFlag(int screenMode, boolean isCapturing) {
        if (listeners != null) {
            for (CallUiListener listener : listeners) {
                listener.onCameraChanged(isCapturing);
            }
        }
    }

    @Override
    public void onCallDetails(int screenMode, int localMode, int cameraState, int speakerId) {
        // The policy's allocRes, blockMsg and reason are copied into callParams before the
        // listeners are told, so getEndCode already returns the new reason. A cameraState of 0
        // keeps the previous callMode.
        AppLog.d(logTag, "## onCallModeChange callmode = " + cameraState);
        CallPolicyView policy = callEngine.getCallInfo(callEngine.getCurrentCallId());
        callParams.configs.allocRes = policy.getAllocRes();
        callParams.configs.blockMsg = policy.getBlockMsg();
        callParams.configs.reason = policy.getReason();
        if (cameraState != 0) {
            callParams.callMode = cameraState;
        }
        if (listeners != null) {
            for (CallUiListener listener : listeners) {
                listener.onLayoutChanged(screenMode, localMode, cameraState, speakerId);
            }
        }
    }

    @Override
    public void onPhoneEvent(int callId, String callerId, String callerName) {
    }

    @Override
    public void onStatus(int statusCode, int screenMode) {
        if (listeners != null) {
            for (CallUiListener listener : listeners) {
                listener.onStatusChanged(screenMode);
            }
        }
    }

    @Override
    public void onCancelWithFlag(int screenMode, boolean isHeld) {
        if (listeners != null) {
            for (CallUiListener listener : listeners) {
                listener.onHoldChanged(isHeld);
            }
        }
    }

    @Override
    public void onError(int errorCode, int screenMode) {
        // The engine reports the end of the call here.
        handleCallEnd(false, null);
        refreshListeners();
    }

    @Override
    public void onCancelWithCode(int screenMode, int micState) {
        if (listeners != null) {
            for (CallUiListener listener : listeners) {
                listener.onDurationChanged(micState);
            }
        }
    }

    @Override
    public void onBusy(int callMode) {
        if (listeners != null) {
            for (CallUiListener listener : listeners) {
                listener.onBusy();
            }
        }
    }

    @Override
    public void onTimeout(int screenMode) {
        if (listeners != null) {
            for (CallUiListener listener : listeners) {
                listener.onRinging();
            }
        }
    }

    @Override
    public void onRejectWithFlag(int screenMode, boolean isMuted) {
        // Stored before dispatch, so listeners calling isBadQuality see the new value.
        videoBadQuality = isMuted;
        if (listeners != null) {
            for (CallUiListener listener : listeners) {
                listener.onMuteChanged(isMuted);
            }
        }
    }

    @Override
    public void onRingStart(int localMode) {
        // A new media stage: anything short of active means the video is connecting again.
        videoConnBroken = false;
        // Both video flags are updated before onQualityChanged(0) goes out, so listeners read the
        // current state through isVideoReconnecting and isVideoConnBroken.
        videoReconnecting = !callEngine.isMediaStageActive(callEngine.getCurrentCallId());
        if (listeners != null) {
            for (CallUiListener listener : listeners) {
                listener.onQualityChanged(0);
            }
        }
    }

    @Override
    public void onRingStop(int screenMode) {
        // The media stopped: the video state indicator shows the broken connection.
        videoReconnecting = false;
        videoConnBroken = true;
        if (listeners != null) {
            for (CallUiListener listener : listeners) {
                listener.onQualityChanged(0);
            }
        }
    }

    @Override
    public void onConnected(int screenMode) {
        if (listeners != null) {
            for (CallUiListener listener : listeners) {
                listener.onTimeout();
            }
        }
    }

    @Override
    public void onDisconnected(int callMode) {
        if (listeners != null) {
            for (CallUiListener listener : listeners) {
                listener.onCancel();
            }
        }
    }

    @Override
    public void onHeld(int callState) {
        if (listeners != null) {
            for (CallUiListener listener : listeners) {
                listener.onError();
            }
        }
    }

    @Override
    public void onResumed(int mediaState) {
        if (listeners != null) {
            for (CallUiListener listener : listeners) {
                listener.onCallEnd();
            }
        }
    }

    @Override
    public void onMuted(int screenMode) {
        if (listeners != null) {
            for (CallUiListener listener : listeners) {
                listener.onCallReset();
            }
        }
    }

    @Override
    public void onBusyWithFlag(int screenMode, boolean isReset) {
        AppLog.d(logTag, "onCallMsRecorderDataAllZero reset: " + isReset);

        // Ignored when no call is running. Otherwise the static flags and the private-line mark
        // change before the listeners receive onSpeakerChanged.
        if (callEngine.isCalling()) {
            updateCallState(isReset);
            if (listeners != null) {
                for (CallUiListener listener : listeners) {
                    listener.onSpeakerChanged(isReset);
                }
            }
        }
    }

    @Override
    public void onTimeoutWithFlag(int screenMode, boolean isRecording) {
        if (listeners != null) {
            for (CallUiListener listener : listeners) {
                listener.onVideoChanged(isRecording);
            }
        }
    }

    @Override
    public void onUnmuted(int callId) {
        // Handles an incoming call. If LoginConfig reports the host ready, the call is refused as
        // busy. Otherwise P2pCallActivity is opened with the call id and marked as not started
        // from the background receiver.
        AppLog.i(logTag, "onIncomingCall");
        if (LoginConfig.getInstance().isHostReady()) {
            hangupBusy(callId);
        } else {
            outgoingCall = false;
            Intent intent = new Intent(appContext, P2pCallActivity.class);
            intent.putExtra("extra_callid", callId);
            intent.putExtra("extra_from_bgreceiver", false);
            // FLAG_ACTIVITY_NEW_TASK is required to start an activity from the
            // application context.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // CLEAR_TOP with SINGLE_TOP reuses a call activity that is already open and delivers
            // the new intent to it, instead of stacking a second one.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            AppLog.d(logTag, "onIncomingCall callId: " + callId);
            appContext.startActivity(intent);
        }
    }

    @Override
    public void onCallFlagged(int screenMode, int callMode, boolean isForeground) {
        // Writes a record at once. The callback's callMode goes in as the uid, screenMode as the
        // video mode flag, end reason 6 and incoming direction. If the insert succeeds, logWritten
        // blocks the later reportCallResult for this call.
        writeCallRecord(0, callMode, null, screenMode, 6, false, isForeground ? 1 : 0, 0L);
    }

    public int getCallCategory() {
        // Combines direction, alerting state, establishment and the engine's end reason into the
        // category stored with the record. Category 8 triggers markCallRinging in
        // notifyCallStatus.
        return MessageTypeResolver.getMessageKind(outgoingCall, isLocalMuted(),
                isCallEstablished(), callEngine.getCallReason(callEngine.getCurrentCallId()), false);
    }

    public int getCallEndReason() {
        return callEngine.getCallReason(callEngine.getCurrentCallId());
    }

    /** The server's code for the end of the call (busy, offline, no answer, rejected, ...). */
    public int getEndCode() {
        return callParams.configs.reason;
    }

    /** The peer's uid; 0 without a call. */
    public int getPeerUid() {
        return callEngine.isCalling() ? callEngine.getCallDetails(callEngine.getCurrentCallId()).getCalleeUid() : 0;
    }

    public boolean isRemotePaused() {
        return callEngine.isCalling() && callEngine.isRemotePaused(callEngine.getCurrentCallId());
    }

    /** The peer turned the microphone off, as its last screen info said. */
    public boolean isPeerMuted() {
        return callEngine.isCalling() && !callEngine.getCallDetails(callEngine.getCurrentCallId()).isVip();
    }

    public boolean isBadQuality() {
        return videoBadQuality;
    }

    public boolean isVideoReconnecting() {
        return videoReconnecting;
    }

    public boolean isVideoConnBroken() {
        return videoConnBroken;
    }

    /** The device has a second camera to switch to. */
    public boolean canSwitchCamera() {
        return android.hardware.Camera.getNumberOfCameras() > 1;
    }

    public void setChatId(long chatId) {
        this.chatId = chatId;
    }

    /**
     * One step of the call volume, up or down; the level comes back in quarters of the range
     * (0 to 4), or -1 without a call. quiet keeps the system volume panel away (the call screen
     * shows its own).
     */
    public int adjustVolume(boolean up, boolean quiet) {
        if (!isEngineReady() || appContext == null) {
            return -1;
        }
        android.media.AudioManager audio = (android.media.AudioManager) appContext.getSystemService(Context.AUDIO_SERVICE);
        int stream = android.media.AudioManager.STREAM_VOICE_CALL;
        audio.adjustStreamVolume(stream, up ? android.media.AudioManager.ADJUST_RAISE : android.media.AudioManager.ADJUST_LOWER,
                quiet ? 0 : android.media.AudioManager.FLAG_SHOW_UI);
        int max = audio.getStreamMaxVolume(stream);
        if (max <= 0) {
            return -1;
        }
        // Rounds up to quarters. Example: maximum 7 and volume 5 give (20 + 6) / 7 = 3. Any
        // non-zero volume gives at least 1, and the maximum gives 4.
        return (audio.getStreamVolume(stream) * 4 + max - 1) / max;
    }

    public void reportCallResult(int callDuration) {
        // Writes the record and reports once per call, because logWritten is set by the insert. If
        // the insert fails or is skipped (reason 3328 or logSkipped), a later call reports again.
        if (!logWritten) {
            int peerUid = callParams.callerUid;
            boolean outgoing = outgoingCall;
            if (outgoing) {
                peerUid = callParams.calleeUid;
            }
            // Call type: callMode 2 gives 4 with uid 0. Otherwise 1, or 0 when an established call
            // was downgraded to audio only, or when an unestablished call is not a video call.
            int finalCallMode = 1;
            if (callParams.callMode != 2) {
                if (callEngine.isEstablished(callEngine.getCurrentCallId())) {
                    if ((audioOnly) && (videoDowngraded)) {
                        finalCallMode = 0;
                    }
                } else if (!callEngine.isVideoCall(callEngine.getCurrentCallId())) {
                    finalCallMode = 0;
                }
            } else {
                finalCallMode = 4;
                peerUid = 0;
            }
            int callCategory = getCallCategory();

            try {
                // Takes a final traffic sample so data used since the last network change is
                // counted. A failure here leaves the earlier totals.
                long nowTraffic = callEngine.getTotalDuration(callEngine.getCurrentCallId());
                if ((networkType == 2) || (networkType == 3)) {
                    trafficStart += nowTraffic - trafficLast;
                }
                trafficLast = nowTraffic;
            } catch (Exception e) {
                e.printStackTrace();
            }

            int callEndReason = callEngine.getCallReason(callEngine.getCurrentCallId());
            if ((callEndReason != 3328) && (!logSkipped)) {
                writeCallRecord(callDuration, peerUid, outgoing ? callParams.calleePhone : callParams.callerPhone,
                        this.remoteVideoModeFlag, callCategory, outgoing,
                        finalCallMode, trafficStart);
            }

            // Whole seconds since callPeriodStart. For outgoing calls this covers ringing plus
            // talking.
            long mediaStageDuration = (SystemClock.uptimeMillis() - callPeriodStart) / 1000L;

            JSONObject jsonObj = new JSONObject();
            // The listed end reasons count as a successful call. Any other reason reports a
            // failure with the whole elapsed time as the ring time.
            if ((callEndReason != 256) && (callEndReason != 768) && (callEndReason != 2304)
                    && (callEndReason != 2816) && (callEndReason != 3072) && (callEndReason != 3584)
                    && (callEndReason != 5120) && (callEndReason != 5376) && (callEndReason != 5632)
                    && (callEndReason != 5888) && (callEndReason != 6144) && (callEndReason != 6400)
                    && (callEndReason != 6656) && (callEndReason != 6912) && (callEndReason != 7168)
                    && (callEndReason != 7680) && (callEndReason != 8192) && (callEndReason != 8704)
                    && (callEndReason != 10240) && (callEndReason != 10496) && (callEndReason != 10752)
                    && (callEndReason != 11008)) {
                try {
                    jsonObj.put("CallResult", false);
                    jsonObj.put("RingDuringTime", mediaStageDuration);
                    jsonObj.put("CallDuringTime", callDuration);
                    jsonObj.put("CallType", finalCallMode);
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A JSON failure returns before CallTotal and the recorder event are reported.
                    return;
                }
                HiidoSDK.getInstance().reportCustomEvent(HiidoConstants.uid, "CallResultAndRingDuring", jsonObj.toString());
                HiidoSDK.getInstance().reportEvent(HiidoConstants.uid, "CallFail", null);
                AppLog.e(logTag, "Call failed with CallEndReason: " + callEndReason);
            } else {
                // Ring time is elapsed time minus talk time, capped at 120 s. Example: 95 s since
                // the call was placed and 60 s of talk give 35 s.
                long ringDuration = mediaStageDuration - callDuration;
                if (ringDuration > 120L) {
                    ringDuration = 120L;
                }
                try {
                    jsonObj.put("CallResult", true);
                    jsonObj.put("RingDuringTime", ringDuration);
                    jsonObj.put("CallDuringTime", callDuration);
                    jsonObj.put("CallType", finalCallMode);
                } catch (JSONException e) {
                    e.printStackTrace();
                    return;
                }
                HiidoSDK.getInstance().reportCustomEvent(HiidoConstants.uid, "CallResultAndRingDuring", jsonObj.toString());
                HiidoSDK.getInstance().reportEvent(HiidoConstants.uid, "CallSuccess", null);
            }
            HiidoSDK.getInstance().reportEvent(HiidoConstants.uid, "CallTotal", null);

            // Reason 4352 adds a recorder event with the device model on top of the success or
            // failure report.
            if (callEndReason == 4352) {
                Property recBusyP = new Property();
                recBusyP.putString("Model", Build.MODEL);
                HiidoSDK.getInstance().reportEvent(HiidoConstants.uid, "RecorderIsBusy", null, recBusyP);
                HiidoSDK.getInstance().reportEvent(HiidoConstants.uid, "RecorderProblemTotal", null);
            }
        }
    }

    /**
     * Copies the call into a MessageTypeResolver whose fields are reused. count holds the uid,
     * duration the video mode flag, height is 0 for outgoing and 1 for incoming, and chatType
     * holds the talk time. isDeleted is false only for an incoming call with end reason 6.
     */
    private void writeCallRecord(int during, int uid, String phoneNumber, int videoModeFlag,
                                 int endReason, boolean outgoing, int callType, long traffic) {
        AppLog.w("", "insert record ram writeLog");

        MessageTypeResolver callLog = new MessageTypeResolver();
        callLog.count = uid;
        callLog.duration = videoModeFlag;
        callLog.height = (outgoing ? 0 : 1);
        if ((!outgoing) && (endReason == 6)) {
            callLog.isDeleted = false;
        } else {
            callLog.isDeleted = true;
        }
        callLog.msgType = callType;
        callLog.chatType = during;
        callLog.status = endReason;
        // The uid read as unsigned becomes the chat id used for the insert and for marking
        // messages read. Example: uid -1 gives 4294967295.
        callLog.updateTime = ChatUtils.toUnsignedLong(callLog.count);
        callLog.createTime = System.currentTimeMillis();
        callLog.subType = networkTypeAtStart;
        callLog.timestamp = traffic;
        // An international prefix "00" becomes "+", so "0044…" is handled the same as "+44…".
        if ((phoneNumber != null) && (phoneNumber.startsWith("00"))) {
            phoneNumber = "+" + phoneNumber.substring(2);
        }
        // For +86 numbers, a 9 or 10 digit rest that does not start with 0 gets a leading 0. So
        // does an 11 digit rest that starts with neither 1 nor 0. Example: "+861012345678" gives
        // title "+8601012345678". url keeps the form without the added 0.
        if ((phoneNumber != null) && (phoneNumber.startsWith("+86"))) {
            String phone = phoneNumber.substring(3);
            if ((phone.length() < 11) && (phone.length() >= 9) && (!phone.startsWith("0")))
                phone = "0" + phone;
            else if ((phone.length() == 11) && (!phone.startsWith("1")) && (!phone.startsWith("0"))) {
                phone = "0" + phone;
            }

            callLog.title = ("+86" + phone);
        } else {
            callLog.title = phoneNumber;
        }
        callLog.url = phoneNumber;
        CallLogManager.getInstance().addCallLog(callLog);

        AppLog.d(logTag, "P2pCallManager writeLog outgoing(" + outgoing + ") during(" + during + ") callType(" + callType + ") endreason(" + callLog.status + ") chatId(" + callLog.updateTime + ") uid(" + (uid & 0xFFFFFFFFL) + ") networktype(" + networkTypeAtStart + ") traffic(" + traffic + ") phoneNumber(" + phoneNumber + ")");
        try {
            CallRecordUtils.insertWithChatId(appContext, callLog, callLog.updateTime);
            // Set only when the insert succeeds, so a failed insert leaves reportCallResult open
            // for this call.
            logWritten = true;
        } catch (RemoteException e) {
            AppLog.e(logTag, "P2pCallManager writeLog RemoteException");
            e.printStackTrace();
        } catch (OperationApplicationException e1) {
            AppLog.e(logTag, "P2pCallManager writeLog OperationApplicationException");
            e1.printStackTrace();
        }
        // The missed-call notice needs an incoming call with reason 6 and an expireTime other than
        // -1 on the record.
        if ((!outgoing) && (endReason == 6) && (callLog.expireTime != -1L)) {
            CallIpcOutlet.notifyMissedCall(callLog.expireTime);
        }
        // For an established call, the record's chat is marked read, and notification 21002 is
        // cancelled if the service is bound.
        if (callEngine.isEstablished(callEngine.getCurrentCallId())) {
            CallRecordUtils.markReadByChatId(appContext, callLog.updateTime);
            if (YYGlobals.isBound()) {
                NotifyUtil.cancelNotification(appContext, 21002);
            }
        }
    }

    public double getSignalQuality(boolean local) {
        // Returns a level from 0 to 100: (1 - q / 1000) * 100 for a reading q between 0 and 999,
        // else 0. Example: q = 250 gives 75. The forced value 29 gives about 97.1, and the 900
        // used when linkd is down gives about 10.
        int quality = 0;

        if (callEngine.isCalling()) {
            // CallApiImpl.setMicMuted(callId, local) is, despite its name, the audio round-trip
            // time the media engine measures (local, or the peer's when local is false).
            quality = callEngine.setMicMuted(callEngine.getCurrentCallId(), local);
        }

        if (local) {
            if (!LinkdHelper.isLinkdConnected()) {
                // With no linkd connection the local reading is forced to 900, whatever the engine
                // measured.
                quality = 900;
            } else if ((pendingRingCheckA) && (System.currentTimeMillis() - notificationTime <= 8000L)) {
                if (quality < 0) {
                    quality = 29;
                } else {
                    pendingRingCheckA = false;
                }
            } else {
                pendingRingCheckA = false;
            }
        } else if ((pendingRingCheckB) && (System.currentTimeMillis() - notificationTime <= 8000L)) {
            if (quality < 0) {
                quality = 29;
            } else {
                pendingRingCheckB = false;
            }
        } else {
            pendingRingCheckB = false;
        }

        // For a call whose engine mode is 2, the peer's level is always the value for 29.
        if ((callEngine.getCallMode(callEngine.getCurrentCallId()) == 2) && (!local)) {
            quality = 29;
        }

        double level = quality >= 0 && quality < 1000 ? ((1.0 - quality / 1000.0F) * 100.0) : 0.0;

        return level;
    }

    public void registerNotificationReceiver(NotifiCationBr.CallNotifyListener listener) {
        // Only one receiver at a time. handleCallEnd unregisters it and sets the field back to
        // null, and exceptions from registration are ignored. The actions match the broadcasts
        // that the notification buttons send.
        if ((notificationReceiver == null) && (appContext != null)) {
            try {
                notificationReceiver = new NotifiCationBr(listener);
                IntentFilter filter = new IntentFilter();
                filter.addAction("sg.bigo.drarimex.iheima.ipcoutlets.notificationbr.handoffmsg");
                filter.addAction("sg.bigo.drarimex.iheima.ipcoutlets.notificationbr.refuse");
                filter.addAction("sg.bigo.drarimex.iheima.ipcoutlets.notificationbr.acceptmute");
                filter.addAction("sg.bigo.drarimex.iheima.ipcoutlets.notificationbr.speaker");
                filter.addAction("sg.bigo.drarimex.iheima.ipcoutlets.notificationbr.mute");
                filter.addAction("sg.bigo.drarimex.iheima.ipcoutlets.notificationbr.handoff");
                appContext.registerReceiver(notificationReceiver, filter);
            } catch (Exception e) {
            }
        }
    }

    private void unregisterNotificationReceiver() {
        if ((notificationReceiver != null) && (appContext != null)) {
            try {
                appContext.unregisterReceiver(notificationReceiver);
                notificationReceiver = null;
            } catch (Exception e) {
            }
        }
    }

    public String getCallerName() {
        return callerName;
    }

    public void setCallerName(String name) {
        callerName = name;
    }

    public void setAvatar(Bitmap iconBitmap) {
        if ((iconBitmap != null) && (!iconBitmap.isRecycled())) {
            // Scales to a 50 dp square. Example: density 3 gives (int)(150.5) = 150 px. A null or
            // recycled bitmap is stored as is, and loadAvatarIntoViews then falls back to the
            // cache.
            int maskSize = (int) (appContext.getResources().getDisplayMetrics().density * 50.0F + 0.5F);
            avatar = DeviceInfoUtils.scaleBitmap(iconBitmap, maskSize, maskSize);
        } else {
            avatar = iconBitmap;
        }
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public boolean isNotificationShown() {
        return notificationShown;
    }

    public long getCallStartTime() {
        return callStartTime;
    }

    public void setCallStartTime(long startTime) {
        callStartTime = startTime;
    }

    public void setShowCallButtons(boolean show) {
        showActionButtons = show;
    }

    public void setCallStatusText(String status) {
        callStatusText = status;
    }

    public void setHasBusyButton(boolean has) {
        hasBusyButton = has;
    }

    public void setCallerGender(String gender) {
        callerGender = gender;
    }

    public boolean isShowCallerInfo() {
        return showCallerInfo;
    }

    public void setShowCallerInfo(boolean show) {
        showCallerInfo = show;
    }

    @TargetApi(16)
    public void showCallNotification() {
        if (appContext != null) {
            notificationShown = true;
            if (!inBackground) {
                return;
            }

            AppLog.w(logTag, "p2pCall package:" + appContext.getPackageName());

            Intent resultIntent = new Intent("sg.bigo.xhalo.weihui.OPEN_P2P_CHAT");
            resultIntent.putExtra("extra_resume_call", true);
            resultIntent.putExtra("extra_chat_id", chatId);
            resultIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            resultIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            // Request code 0 keeps this content intent apart from the accept intent, which has the
            // same action and request code 1.
            PendingIntent resultPendingIntent = PendingIntent.getActivity(appContext, 0, resultIntent, 0);
            RemoteViews mNotifyRemoteViews = new RemoteViews(appContext.getPackageName(), R.layout.xhalo_call_notification);
            fillNotificationViews(mNotifyRemoteViews);

            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(appContext)
                    .setSmallIcon(NotifyUtil.getSmallIcon()).setContentTitle(callerName).setTicker(callerName)
                    .setContentText(callStatusText).setAutoCancel(false).setOngoing(false)
                    .setContentIntent(resultPendingIntent);
            NotificationManager mNotificationManager = (NotificationManager) appContext.getSystemService("notification");
            try {
                Notification notification = mBuilder.build();
                notification.contentView = mNotifyRemoteViews;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    notification.bigContentView = mNotifyRemoteViews;
                    // Priority 1 is NotificationCompat.PRIORITY_HIGH, so the big view is shown
                    // expanded.
                    notification.priority = 1;
                }
                // Notification 21005 is cleared on every refresh once posted. callEndNotifyPending
                // starts false, is set to true when the end notice is posted, and is cleared again
                // by resetCallState when a new call starts.
                if (callEndNotifyPending) {
                    mNotificationManager.cancel(21005);
                }
                // The remote-ended text is posted once under id 21005 with FLAG_AUTO_CANCEL (16).
                // Other texts set FLAG_ONGOING_EVENT (2) and go to the engine under 20999 or
                // 21000.
                if ((callStatusText != null) && (callStatusText.equals(appContext.getString(R.string.xhalo_remote_ended)))) {
                    if (!callEndNotifyPending) {
                        callEndNotifyPending = true;
                        notification.flags |= 16;
                        mNotificationManager.notify(21005, notification);
                    }
                } else {
                    notification.flags |= 2;
                    callEngine.updateNotification(callEngine.getCurrentCallId(), useSecondaryNotifyId ? 21000 : 20999, notification);
                }
            } catch (Exception e) {
                AppLog.w(logTag, "showCallInfoNotification fail", e);
            }
        }
    }

    /**
     * Resetting notificationTime makes the next notification start a fresh clock. Id 21005 is not
     * cancelled here.
     */
    public void cancelCallNotification() {
        if (appContext != null) {
            notificationTime = 0L;
            notificationShown = false;
            // The avatar is cleared, so the next caller's picture is reloaded rather than reused.
            getInstance(appContext).setAvatar((Bitmap) null);

            NotificationManager notificationManager = (NotificationManager) appContext.getSystemService("notification");
            try {
                notificationManager.cancel(useSecondaryNotifyId ? 21000 : 20999);
            } catch (Exception e) {
            }
            useSecondaryNotifyId = false;
        }
    }

    /**
     * A notification requested while the app was in the foreground is posted now.
     */
    public void onAppBackground() {
        if (appContext != null) {
            inBackground = true;
            if (isNotificationShown()) {
                showCallNotification();
            }
        }
    }

    private void fillNotificationViews(RemoteViews views) {
        views.setTextViewText(R.id.tv_calling_people, callerName);
        views.setTextViewText(R.id.tv_call_status, callStatusText);
        views.setImageViewResource(R.id.iv_notification_label, R.drawable.notification_icon);
        // The first render shows the time of day. Later renders switch to a running chronometer.
        if (notificationTime == 0L) {
            notificationTime = System.currentTimeMillis();
            Date date = new Date(notificationTime);
            SimpleDateFormat notificationFormat = new SimpleDateFormat("HH:mm");
            String time = notificationFormat.format(date);
            views.setTextViewText(R.id.tv_part_time, time);
        } else {
            views.setViewVisibility(R.id.tv_part_time, View.GONE);
            views.setViewVisibility(R.id.chronometer, View.VISIBLE);
            // Converts the wall-clock start to the elapsedRealtime base that Chronometer needs.
            // Example: started 30 s ago, so base = elapsedRealtime - 30000 and the chronometer
            // shows 00:30.
            views.setLong(R.id.chronometer, "setBase", notificationTime + (SystemClock.elapsedRealtime() - System.currentTimeMillis()));
            views.setBoolean(R.id.chronometer, "setStarted", true);
        }
        loadAvatarIntoViews(views);
        if (showActionButtons) {
            views.setViewVisibility(R.id.call_action_layout, View.VISIBLE);
            Intent answerIntent;
            PendingIntent snoozePendingIntent;
            // A video call opens the chat with cameraaccept. An audio call opens it with the
            // accept extra. FLAG_UPDATE_CURRENT replaces the extras of any earlier pending intent
            // with request code 1.
            if (getCallMode() != 1) {
                views.setImageViewResource(R.id.iv_call_accept, R.drawable.xhalo_drawable_slide_call_accept_has_camera_normal);
                answerIntent = new Intent("sg.bigo.xhalo.weihui.OPEN_P2P_CHAT");
                answerIntent.putExtra("extra_resume_call", true);
                answerIntent.putExtra("cameraaccept", true);
                answerIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                answerIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                snoozePendingIntent = PendingIntent.getActivity(appContext, 1, answerIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                views.setOnClickPendingIntent(R.id.iv_call_accept, snoozePendingIntent);
            } else {
                views.setImageViewResource(R.id.iv_call_accept, R.drawable.xhalo_drawable_slide_call_accept_normal);
                answerIntent = new Intent("sg.bigo.xhalo.weihui.OPEN_P2P_CHAT");
                answerIntent.putExtra("extra_resume_call", true);
                answerIntent.putExtra("sg.bigo.drarimex.iheima.ipcoutlets.notificationbr.accept", true);
                answerIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                answerIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                snoozePendingIntent = PendingIntent.getActivity(appContext, 1, answerIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                views.setOnClickPendingIntent(R.id.iv_call_accept, snoozePendingIntent);
            }
            if (hasBusyButton) {
                views.setImageViewResource(R.id.iv_call_busy, R.drawable.xhalo_drawable_slide_call_msg_normal);
                views.setViewVisibility(R.id.iv_call_busy, View.VISIBLE);

                Intent busyIntent = new Intent("sg.bigo.drarimex.iheima.ipcoutlets.notificationbr.handoffmsg");
                // The busy and reject broadcasts share request code 0 but have different actions,
                // so they stay separate pending intents.
                PendingIntent busyPendingIntent = PendingIntent.getBroadcast(appContext, 0, busyIntent, PendingIntent.FLAG_UPDATE_CURRENT);

                views.setOnClickPendingIntent(R.id.iv_call_busy, busyPendingIntent);
            }
            views.setImageViewResource(R.id.iv_call_reject, R.drawable.xhalo_drawable_slide_call_rejust_normal);
            Intent rejectIntent = new Intent("sg.bigo.drarimex.iheima.ipcoutlets.notificationbr.refuse");
            PendingIntent rejectPendingIntent = PendingIntent.getBroadcast(appContext, 0, rejectIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            views.setOnClickPendingIntent(R.id.iv_call_reject, rejectPendingIntent);
        }
    }

    private void loadAvatarIntoViews(RemoteViews views) {
        if (avatar == null) {
            // Falls back to the avatar cache keyed by avatarUrl when no bitmap was set.
            avatar = ImageCacheManager.getInstance().getAvatarCache().get(avatarUrl);
        }
        if ((avatar != null) && (!avatar.isRecycled())) {
            views.setImageViewBitmap(R.id.iv_call_in_icon, avatar);
        } else {
            // Gender "2" or null gives the neutral icon, "1" the female and "0" the male. Other
            // values leave the image unset. A valid URL then starts an asynchronous load through
            // IconLoadListener.
            if ((callerGender == null) || (callerGender.equals("2"))) {
                views.setImageViewResource(R.id.iv_call_in_icon, R.drawable.xhalo_default_contact_icon);
            } else if (callerGender.equals("1")) {
                views.setImageViewResource(R.id.iv_call_in_icon, R.drawable.xhalo_default_contact_icon_female_circle);
            } else if (callerGender.equals("0")) {
                views.setImageViewResource(R.id.iv_call_in_icon, R.drawable.xhalo_default_contact_icon_male_circle);
            }

            if ((!TextUtils.isEmpty(avatarUrl)) && (URLUtil.isValidUrl(avatarUrl))) {
                ImageCacheManager.getInstance().getAvatarLoader().load(avatarUrl, new IconLoadListener(this, views));
            }
        }
    }

    /**
     * Cancels the ongoing notification but leaves notificationShown set, so it is posted again
     * when the app next goes to the background. Notification 21005 stays.
     */
    public void onAppForeground() {
        if (appContext != null) {
            inBackground = false;

            NotificationManager mNotificationManager = (NotificationManager) appContext.getSystemService("notification");
            try {
                mNotificationManager.cancel(useSecondaryNotifyId ? 21000 : 20999);
            } catch (Exception e) {
            }
        }
    }

    public void saveChatMessage(long chatId, String chatContent) throws YYServiceUnboundException {
        // Empty content or content that YYMessage rejects is dropped. An unbound config service
        // ends the method silently. uid is set to the region code from ConfigServiceProxy. The id
        // returned by sendMessage is stored on the message.
        if (!TextUtils.isEmpty(chatContent)) {
            YYMessage message = YYMessage.getInstanceAndValidate(chatContent);
            if (message == null) {
                return;
            }
            int fromCountryCode;
            try {
                fromCountryCode = ConfigServiceProxy.getRegionCode();
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
                return;
            }
            message.chatId = chatId;
            message.uid = fromCountryCode;
            message.direction = 0;
            message.status = 1;
            message.content = chatContent;
            message.time = System.currentTimeMillis();
            message.id = MessageOutlet.sendMessage(message);
        }
    }

    /**
     * Remembers call ids in SharedPreferences under their decimal string, with 0 meaning unseen.
     * Example: id 42 returns true once and false after that. Id 0 stores 0 and so returns true
     * every time. commit writes the value synchronously.
     */
    public boolean markCallIdHandled(int callId) {
        boolean result = false;

        String key = "" + callId;
        SharedPreferences pref = appContext.getSharedPreferences("xhalo_ip_call_table", 0);
        SharedPreferences.Editor editor = pref.edit();
        if (pref.getInt(key, 0) == 0) {
            editor.putInt(key, callId);
            editor.commit();
            lastCallId = callId;
            result = true;
        }
        return result;
    }

    public boolean isInitialized() {
        return initialized;
    }
}
