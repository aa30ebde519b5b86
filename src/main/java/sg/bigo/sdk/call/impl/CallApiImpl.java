/*
 * Connects a caller-facing call API to an IP call controller and a PSTN manager, both obtained
 * from one CallSelector. It tracks one current session in currentCall, plus per-call flags that
 * resetCallState clears whenever a new session is adopted. Outgoing calls go straight to the IP
 * controller for modes 1 and 2, to the PSTN manager for modes 3 and 4, and through
 * callManager.dial with a CallModeQueryCallback for mode 0. Session callbacks compare the session
 * id with currentCall, update flags, choose tones from toneMap and forward to the single
 * registered listener. Most per-call getters and setters return defaults or do nothing unless the
 * given id matches the current session.
 */
package sg.bigo.sdk.call.impl;

import android.app.Notification;
import android.content.Context;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.SurfaceView;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Timer;

import org.json.JSONException;
import org.json.JSONObject;

import sg.bigo.sdk.call.CallMetrics;
import sg.bigo.sdk.call.CallProcessor;
import sg.bigo.sdk.call.CallSelector;
import sg.bigo.sdk.call.CallUtils;
import sg.bigo.sdk.call.data.CallDirection;
import sg.bigo.sdk.call.data.CallParams;
import sg.bigo.sdk.call.data.CallState;
import sg.bigo.sdk.call.data.CallType;
import sg.bigo.sdk.call.data.CallUidUser;
import sg.bigo.sdk.call.ip.CallController;
import sg.bigo.sdk.call.ip.CallEventListener;
import sg.bigo.sdk.call.ip.CallUiEventListener;
import sg.bigo.sdk.call.ip.CallService;
import sg.bigo.sdk.call.ip.ICallSession;
import sg.bigo.sdk.call.ip.VideoControl;
import sg.bigo.sdk.call.pstn.PstnCallManager;
import sg.bigo.svcapi.log.SvcLog;

/**
 * Serves as both the session event listener, registered on each adopted session with
 * setEventListener, and the UI listener, registered on the IP controller in the constructor.
 */
public class CallApiImpl implements CallEventListener, CallUiEventListener {
    /**
     * Read by getCallDuration. It is set to zero by startDurationTimer and resetCallState. The
     * timer task built with this instance runs once a second.
     */
    int callDurationSeconds;
    /**
     * A new Timer is created for each start, because a cancelled java.util.Timer cannot schedule
     * tasks again. It is cancelled on hangup, on the end callback and before it is replaced.
     */
    Timer callDurationTimer;
    final CallController callController;
    final CallSelector callManager;
    /**
     * The single session this object follows. It is replaced only when a new session is adopted
     * and is kept after it terminates, so getters that skip the TERMINATED check still report the
     * last call's values.
     */
    ICallSession currentCall;
    /**
     * There is only one listener, and setting it replaces any earlier one. Callbacks call it
     * without a null check, so addCallListener must run before session events arrive.
     */
    sg.bigo.sdk.call.impl.CallEventListener listener;
    int clientType;
    final Context appContext;
    final CallMetrics config;
    /**
     * Returned by getCallInfo for any id. It is recreated with the allocated id only when a mode-0
     * call goes through the dial query.
     */
    CallPolicyInfo pendingCall;
    int sdkVersion;
    final PstnCallManager pstnManager;
    /**
     * Returned by getCallDetails. Each adopted session gets a fresh holder, so values from an
     * earlier call do not carry over.
     */
    CallInfoHolder sessionInfo;
    private int platformType;
    Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * 0 after reset. onMediaStageReady, onMediaStagePending and onMediaStageActive set it to 1, 2
     * and 3.
     */
    private int mediaStage = 0;
    /**
     * Log tag. setLogSuffix appends the user identifier to it.
     */
    String tag = "CallApiImpl";
    /**
     * Maps tone slot numbers to tone names. Every read and every replacement is synchronized on
     * the map itself. A missing slot gives a null name to playTone.
     */
    HashMap<Integer, String> toneMap = new HashMap();
    private boolean alerting = false;
    private boolean answered = false;
    private boolean established = false;
    private boolean recorderStarted = false;
    /**
     * Package-visible. startRingTone and resetCallState clear it. onMsFirstVoiceReceived stops the
     * current tone only while it is set.
     */
    boolean startingRing = false;
    /**
     * Starts true but is reset to false for each adopted call. onCallRemotePause plays its tone
     * only while this is false, and onCallRemoteResume clears it again, so each pause gets one
     * tone.
     */
    private boolean pauseNotified = true;
    private boolean remoteVideoOn = false;
    private boolean remotePaused = false;
    boolean firstVoiceReceived = false;
    private boolean msBound = false;
    private boolean recorderDataZero = false;
    private boolean voiceQualityBad = false;
    private boolean videoQualityBad = false;
    private boolean mediaReady = false;
    /**
     * Passed to setRenderMode for the remote renderer only while it is above zero.
     */
    private int renderMode = 2;

    /**
     * Stores the application context rather than the given one. It builds the CallSelector first
     * because the PSTN and IP managers are read from it. It then registers this object as the IP
     * controller's UI listener and starts with empty session and policy holders.
     */
    public CallApiImpl(Context appContext, CallProcessor callProcessor, CallMetrics callConfig, boolean uiEnable) throws RemoteException {
        this.appContext = appContext.getApplicationContext();
        this.config = callConfig;
        this.callManager = new CallSelector(appContext, callProcessor, callConfig, uiEnable);
        this.pstnManager = this.callManager.getPstnManager();
        this.callController = this.callManager.getIpManager();
        this.callController.setUiListener(this);
        this.sessionInfo = new CallInfoHolder();
        this.pendingCall = new CallPolicyInfo();
    }

    /**
     * Hands the new processor to the existing CallSelector. The managers taken from it in the
     * constructor stay as they are.
     */
    public void setCallManagerListener(CallProcessor callProcessor) {
        this.callManager.updateCallManager(callProcessor);
    }

    public void resumeCallService() {
        this.callController.resetMedia();
    }

    /**
     * Re-initialises listeners on both managers. Unlike sendPstnData, it does not check whether
     * pstnManager exists.
     */
    public void stopCallService() {
        this.callController.initEventListener();
        this.pstnManager.registerEventListener();
    }

    public void suspendCallService() {
        if (this.callController != null) {
            this.callController.pauseMedia();
        }
    }

    /**
     * The tag and the state change both use the same identifier, so log lines can be matched to
     * the user passed here.
     */
    public void setLogSuffix(boolean isAnonymous, String userIdentifier) {
        this.tag = "CallApiImpl" + userIdentifier;
        this.callManager.handleStateChange(isAnonymous, userIdentifier);
    }

    /**
     * Runs whenever a session is adopted: in startCallout for modes 1 and 2, in
     * restoreIncomingCall and in onCallModeChange for mode 2. It does not cancel the duration
     * timer and leaves toneMap and renderMode untouched.
     */
    final void resetCallState() {
        this.alerting = false;
        this.answered = false;
        this.established = false;
        this.recorderStarted = false;
        this.startingRing = false;
        this.pauseNotified = false;
        this.firstVoiceReceived = false;
        this.msBound = false;
        this.recorderDataZero = false;
        this.voiceQualityBad = false;
        this.videoQualityBad = false;
        this.mediaReady = false;
        this.mediaStage = 0;
        this.callDurationSeconds = 0;
        this.remoteVideoOn = false;
        this.remotePaused = false;
    }

    public void addCallListener(sg.bigo.sdk.call.impl.CallEventListener listener) {
        SvcLog.i(this.tag, "addCallBackListener");
        this.listener = listener;
    }

    /**
     * The broadcast string goes to the IP controller's sendCallData. It is not stored here.
     */
    public void setIncomingCallBroadcast(String boardCast) {
        SvcLog.i(this.tag, "setIncomingCallBoardCast boardCast(" + boardCast + ")");
        this.callController.sendCallData(boardCast);
    }

    /**
     * Sends the raw bytes through the IP controller's sendMediaData, whether or not a session
     * exists.
     */
    public void sendCallData(byte[] data) {
        if (this.callController != null) {
            this.callController.sendMediaData(data);
        }
    }

    @Override
    public void onError(int state) {
        // Forwards the state value unchanged to the listener's onUnmuted.
        this.listener.onUnmuted(state);
    }

    @Override
    public void onStateChanged(int callId, int mediaScene, CallType callType) {
        // The listener gets the media scene before the call id, plus true only for AUDIO_VIDEO
        // calls.
        this.listener.onCallFlagged(mediaScene, callId, callType == CallType.AUDIO_VIDEO);
    }

    /**
     * Passes the JSON to the PSTN manager's cancelPstn2PstnCall. Without a PSTN manager it only
     * logs an error.
     */
    public void sendPstnData(String jsonData) {
        if (this.pstnManager != null) {
            this.pstnManager.cancelPstn2PstnCall(jsonData);
        } else {
            SvcLog.e(this.tag, "sorry, you must enable Pstn2Pstn first.");
        }
    }

    public void setClientInfo(int sdkVersion, int clientType, int platformType) {
        this.sdkVersion = sdkVersion;
        this.clientType = clientType;
        this.platformType = platformType;
    }

    public void setCallRoute(int callMode) {
        this.callController.setCallMode(callMode);
    }

    public boolean isCalling() {
        SvcLog.i(this.tag, "isCalling");
        // False both when no session exists and when the current session has reached TERMINATED.
        return (this.currentCall == null || this.currentCall.getState() == CallState.TERMINATED) ? false : true;
    }

    public int getCurrentCallId() {
        // Returns the sid even after the session has terminated, and 0 only when no session
        // exists.
        return this.currentCall != null ? this.currentCall.getSid() : 0;
    }

    public void setToneMap(HashMap<Integer, String> toneMap) {
        // Replaces the contents under the same lock the tone lookups use. A lookup therefore sees
        // either the old map or the new one, never a mix, and later changes to the caller's map do
        // not reach toneMap.
        synchronized (this.toneMap) {
            this.toneMap.clear();
            this.toneMap.putAll(toneMap);
        }
    }

    public CallInfoView getCallDetails(int callId) {
        // Engine values are refreshed only for a live session with this id. For any other id the
        // holder is returned with whatever it last held.
        if (this.currentCall != null && this.currentCall.getState() != CallState.TERMINATED && this.currentCall.getSid() == callId) {
            refreshMediaInfo();
        }
        return this.sessionInfo;
    }

    // Copies what the engines report now into sessionInfo: quality, counters, capture and peer size.
    private void refreshMediaInfo() {
        // The audio notifier is used without a null check, while the video state machine below may
        // be null.
        CallService audio = this.currentCall.getNotifier();
        VideoControl video = this.currentCall.getStateMachine();
        int received = audio.getAudioStat(4);
        int lost = audio.getAudioStat(5);
        this.sessionInfo.packetLoss = lost;
        this.sessionInfo.jitter = audio.getAudioStat(12);
        // Percentage of packets received, computed in long so that received * 100 cannot overflow
        // int. Example: received 90 and lost 10 give 9000 / 100 = 90. With both at zero, it
        // reports 100.
        this.sessionInfo.qualityScore = received + lost > 0 ? (int) (received * 100L / (received + lost)) : 100;
        // Voice trouble takes precedence: bad voice gives 2 even if video is also bad, bad video
        // alone gives 1, and neither gives 0.
        this.sessionInfo.qualityLevel = this.voiceQualityBad ? 2 : (this.videoQualityBad ? 1 : 0);
        StringBuilder stats = new StringBuilder();
        // appendCallStats checks again that the session is live and matches. That already holds
        // here, so the audio and then the video statistics are written.
        appendCallStats(this.currentCall.getSid(), stats);
        this.sessionInfo.techInfo = stats.toString();
        // Without a state machine, the video fields keep the values from the last refresh or the
        // holder's defaults.
        if (video != null) {
            this.sessionInfo.captureStarted = !video.isCapturePaused();
            this.sessionInfo.videoReady = video.isVideoEnabled();
            // The video controller keeps the size the peer announced (setPeerInfo) under these two
            // getters: getRingTs gives the width, getCallerType the height.
            this.sessionInfo.peerVideoWidth = video.getRingTs();
            this.sessionInfo.peerVideoHeight = video.getCallerType();
        }
    }

    public CallPolicyView getCallInfo(int callId) {
        // The id is ignored. The caller always gets the holder from the latest mode-0 dial, or the
        // one created in the constructor.
        return this.pendingCall;
    }

    /**
     * Changes the given params in place and returns the same object. Each recognised key is parsed
     * into one field. A missing key leaves its field as it was, and so does a value that fails to
     * parse, after a stack trace is printed. A null map returns params unchanged.
     */
    CallParams applyExtraParams(CallParams params, Map<String, String> extraInfos) {
        if (extraInfos != null) {
            if (extraInfos.containsKey("key_int_rtt")) {
                try {
                    // Integer.parseInt throws on a null or non-numeric value. The catch keeps the
                    // earlier value, so a value such as "12ms" leaves the field as it was.
                    params.mCallerLinkdRtt = Integer.parseInt(extraInfos.get("key_int_rtt"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (extraInfos.containsKey("key_int_vip_trial")) {
                try {
                    params.mVipTrialReqMode = Integer.parseInt(extraInfos.get("key_int_vip_trial"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (extraInfos.containsKey("key_int_service_id")) {
                try {
                    params.mCallServiceId = Integer.parseInt(extraInfos.get("key_int_service_id"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (extraInfos.containsKey("key_int_channel_id")) {
                try {
                    params.mCallerChannel = Integer.parseInt(extraInfos.get("key_int_channel_id"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (extraInfos.containsKey("key_long_longtitude")) {
                try {
                    // The longitude and latitude keys are parsed with Integer.parseInt, so a value
                    // with a decimal point such as "103.8" throws and leaves the field unchanged.
                    params.mCallerLongtitude = Integer.parseInt(extraInfos.get("key_long_longtitude"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (extraInfos.containsKey("key_long_latitude")) {
                try {
                    params.mCallerLatitude = Integer.parseInt(extraInfos.get("key_long_latitude"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (extraInfos.containsKey("key_byte_use_month_fee")) {
                try {
                    // Byte.parseByte accepts only -128 to 127. A value of "200" throws, is caught,
                    // and leaves the field as it was.
                    params.mUseMonthFee = Byte.parseByte(extraInfos.get("key_byte_use_month_fee"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (extraInfos.containsKey("key_byte_emulator_bits")) {
                try {
                    params.mEmulatorBits = Byte.parseByte(extraInfos.get("key_byte_emulator_bits"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (extraInfos.containsKey("key_boolean_manual_switch")) {
                try {
                    // Boolean.parseBoolean does not throw. Any value other than "true", in any
                    // letter case, including null, yields false, so a present key always
                    // overwrites the field.
                    params.mCallerSwitchToPrivateLine = Boolean.parseBoolean(extraInfos.get("key_boolean_manual_switch"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (extraInfos.containsKey("key_boolean_auto_switch")) {
                try {
                    params.mEnableAutoSwitchCallMode = Boolean.parseBoolean(extraInfos.get("key_boolean_auto_switch"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (extraInfos.containsKey("key_boolean_is_vip")) {
                try {
                    params.mIsVip = Boolean.parseBoolean(extraInfos.get("key_boolean_is_vip"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (extraInfos.containsKey("key_boolean_has_sim_card")) {
                try {
                    params.mCallerHasSimCard = Boolean.parseBoolean(extraInfos.get("key_boolean_has_sim_card"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (extraInfos.containsKey("key_boolean_has_mic_permission")) {
                try {
                    params.mCallerHasMicPermission = Boolean.parseBoolean(extraInfos.get("key_boolean_has_mic_permission"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (extraInfos.containsKey("key_boolean_is_air_plane_mode")) {
                try {
                    params.mCallerIsAirPlaneMode = Boolean.parseBoolean(extraInfos.get("key_boolean_is_air_plane_mode"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (extraInfos.containsKey("key_short_pstn2pstn_3rd_jindou_key")) {
                try {
                    // Short.parseShort accepts -32768 to 32767. Larger values throw and leave the
                    // field unchanged.
                    params.mPstn2Pstn3RDJindouKey = Short.parseShort(extraInfos.get("key_short_pstn2pstn_3rd_jindou_key"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (extraInfos.containsKey("key_int_pstn2pstn_3rd_jindou_value")) {
                try {
                    params.mPstn2Pstn3RDJindouValue = Integer.parseInt(extraInfos.get("key_int_pstn2pstn_3rd_jindou_value"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return params;
    }

    public int startCallout(int callMode, boolean callType, int myUid, String myPhone, int peerUid, String peerPhone, Map<String, String> extraInfos) {
        SvcLog.i(this.tag, "getCallout callMode(" + callMode + ") video(" + callType + ") myUid(" + CallUtils.toUnsignedLong(myUid) + ") myPhone(" + myPhone + ") peerUid(" + CallUtils.toUnsignedLong(peerUid) + ") peerPhone(" + peerPhone + ")");
        // The extra entries are logged one by one only when CallUtils.enabled is set and the map
        // is non-empty.
        if (CallUtils.enabled && extraInfos != null && extraInfos.size() > 0) {
            StringBuilder sb = new StringBuilder();
            sb.append("getCallout extraInfos ");
            for (String key : extraInfos.keySet()) {
                sb.append("(" + key + ", " + extraInfos.get(key) + ") ");
            }
            SvcLog.i(this.tag, sb.toString());
        }
        // Only the boolean chooses the media type. callMode separately chooses the route below.
        CallType targetType = callType ? CallType.AUDIO_VIDEO : CallType.AUDIO_ONLY;
        CallParams params = new CallParams();
        params.mCallerUid = myUid;
        params.mCallerAccount = myPhone;
        params.mCalleeUid = peerUid;
        params.mCalleeAccount = peerPhone;
        params.mCurCallMode = callMode;
        // elapsedRealtime counts from boot and does not jump when the wall clock changes, so it
        // can be used to time the request.
        params.mQueryReqTs = SystemClock.elapsedRealtime();
        params = applyExtraParams(params, extraInfos);
        int callId;
        // Any non-zero mode skips the mode query and is recorded in mCallModeQuence.
        // onCallModeChange later removes the current mode from that list.
        if (params.mCurCallMode != 0) {
            params.mCallModeQuence.add(Integer.valueOf(callMode));
            // Mode 1 lists the callee as a uid user, with uidType 1 for a video call and 0 for
            // audio. The call is then placed with AUDIO_VIDEO as the first type and the requested
            // type as the second.
            if (callMode == 1) {
                CallUidUser callUidUser = new CallUidUser();
                callUidUser.uid = params.mCalleeUid;
                if (targetType == CallType.AUDIO_VIDEO) {
                    callUidUser.uidType = 1;
                } else {
                    callUidUser.uidType = 0;
                }
                params.mCallUidUser.add(callUidUser);
                HashMap<String, Object> mediaParams = new HashMap<>();
                byte[] videoConfig = "".getBytes();
                // The id for the new call comes from callManager.getCallState(). The same value is
                // returned to the caller and stored in the holder.
                callId = this.callManager.getCallState();
                ICallSession call = this.callController.makeOutgoingCall(callId, mediaParams, videoConfig, params, CallType.AUDIO_VIDEO, targetType);
                // If the controller returns null, nothing is adopted, and the method falls through
                // to return 0.
                if (call != null) {
                    resetCallState();
                    this.currentCall = call;
                    this.currentCall.setEventListener(this);
                    this.sessionInfo = new CallInfoHolder();
                    // The holder's callMode field is given the call id. onUpdate reads it back
                    // through getCallMode as the id it reports when the call ends.
                    this.sessionInfo.callMode = callId;
                    this.sessionInfo.calleeUid = peerUid;
                    this.sessionInfo.calleeAccount = peerPhone;
                    if (targetType == CallType.AUDIO_VIDEO) {
                        this.sessionInfo.autoSwitch = true;
                        this.currentCall.getStateMachine().setRemoteCameraOn(true);
                    }
                    return callId;
                }
            } else if (callMode == 2) {
                // Mode 2 is audio-only on both type arguments and marks the remote camera off.
                HashMap<String, Object> mediaParams2 = new HashMap<>();
                byte[] videoConfig2 = "".getBytes();
                callId = this.callManager.getCallState();
                ICallSession call2 = this.callController.makeOutgoingCall(callId, mediaParams2, videoConfig2, params, CallType.AUDIO_ONLY, CallType.AUDIO_ONLY);
                if (call2 != null) {
                    resetCallState();
                    this.currentCall = call2;
                    this.currentCall.setEventListener(this);
                    this.sessionInfo = new CallInfoHolder();
                    this.sessionInfo.callMode = callId;
                    this.sessionInfo.calleeAccount = peerPhone;
                    this.sessionInfo.autoSwitch = false;
                    if (this.currentCall.getStateMachine() != null) {
                        this.currentCall.getStateMachine().setRemoteCameraOn(false);
                    }
                    return callId;
                }
            } else if (callMode == 3 || callMode == 4) {
                if (this.pstnManager != null) {
                    callId = this.callManager.getCallState();
                    this.pstnManager.startPstn2PstnCall(callMode, callId, CallUtils.formatUnsignedPair(params.mCallerUid, callId), params, new IdleCallEventListener(this));
                } else {
                    SvcLog.e(this.tag, "sorry, you must enable Pstn2Pstn first.");
                }
            }
            // Reached by any non-zero mode that did not adopt a session: a null session from modes
            // 1 or 2, the PSTN branch, or an unlisted mode.
            return 0;
        }
        // Only the mode-0 path attaches the network operator code.
        params.mCallerMccMnc = getMccMnc(this.appContext);
        callId = this.callManager.getCallState();
        this.pendingCall = new CallPolicyInfo();
        this.pendingCall.callId = callId;
        // The callback receives this object, the id and the params, so it can act on the query
        // result. The id is returned at once, before the query answers.
        CallModeQueryCallback callModeLisener = new CallModeQueryCallback(this, callId, params);
        this.callManager.dial(params, callModeLisener);
        return callId;
    }

    /**
     * Returns true without touching any state when the current session already has this id, even
     * if it has terminated. Otherwise it adopts the controller's incoming session, and returns
     * false when the controller has none.
     */
    public boolean restoreIncomingCall(int callId) {
        boolean exists = true;
        SvcLog.i(this.tag, "getCallIn callId=" + CallUtils.toUnsignedLong(callId));
        if (this.currentCall == null || this.currentCall.getSid() != callId) {
            ICallSession call = this.callController.getIncomingCall(callId);
            if (call != null) {
                resetCallState();
                this.currentCall = call;
                this.currentCall.setEventListener(this);
                this.sessionInfo = new CallInfoHolder();
                this.sessionInfo.callMode = callId;
                // The holder takes the session's media flags and the caller's uid and account.
                // alertingTs is filled from mCallerUidAppIdType.
                this.sessionInfo.callType = call.getMediaFlags();
                this.sessionInfo.calleeUid = this.currentCall.getParams().mCallerUid;
                this.sessionInfo.alertingTs = this.currentCall.getParams().mCallerUidAppIdType;
                this.sessionInfo.calleeAccount = this.currentCall.getParams().mCallerAccount;
                if (this.currentCall.getType() == CallType.AUDIO_VIDEO) {
                    this.sessionInfo.autoSwitch = true;
                }
                // The remote camera is marked on for AUDIO_VIDEO calls and off otherwise, but only
                // when the session has a state machine.
                if (this.currentCall.getStateMachine() != null) {
                    if (this.currentCall.getType() == CallType.AUDIO_VIDEO) {
                        this.currentCall.getStateMachine().setRemoteCameraOn(true);
                    } else {
                        this.currentCall.getStateMachine().setRemoteCameraOn(false);
                    }
                }
                if (this.currentCall.getStateMachine() != null) {
                    this.sessionInfo.callerType = this.currentCall.getStateMachine().getCallerType();
                    this.sessionInfo.ringTs = this.currentCall.getStateMachine().getRingTs();
                }
            } else {
                exists = false;
            }
        }
        return exists;
    }

    public void answerCall(int callId, boolean isAcceptVideoCall) {
        SvcLog.i(this.tag, "answer callId=" + CallUtils.toUnsignedLong(callId) + ", video=" + isAcceptVideoCall);
        if (this.currentCall != null && this.currentCall.getState() != CallState.TERMINATED && this.currentCall.getSid() == callId) {
            // The flag is set before answer is called, so callbacks fired during answering already
            // see the call as answered.
            this.answered = true;
            this.currentCall.answer(isAcceptVideoCall ? CallType.AUDIO_VIDEO : CallType.AUDIO_ONLY);
        }
    }

    public void hangupCall(int callId, Map<String, String> params) {
        SvcLog.i(this.tag, "hangup callId=" + CallUtils.toUnsignedLong(callId));
        // Without a live session for this id, the only possible action is rejecting an incoming
        // call before its UI starts. That happens when the busy flag parses as true, and 6400 is
        // passed to the controller as the reason.
        if (this.currentCall == null || this.currentCall.getState() == CallState.TERMINATED || this.currentCall.getSid() != callId) {
            boolean busyForIncomingCall = false;
            if (params != null && params.containsKey("extra_key_boolean_busy_for_incoming_call")) {
                try {
                    busyForIncomingCall = Boolean.parseBoolean(params.get("extra_key_boolean_busy_for_incoming_call"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (busyForIncomingCall) {
                    this.callController.rejectIncomingCallBeforeStartUI(callId, 6400);
                }
            }
            return;
        }
        // The hangup runs first, so the reason read from getDecoderCfg for the end tone is the
        // session's value after hanging up. isTerminated is false for this path.
        this.currentCall.hangup(params);
        playEndRingTone(this.currentCall.getDecoderCfg(), callId, false);
        stopDurationTimer();
    }

    public boolean isVideoCall(int callId) {
        return this.currentCall != null && this.currentCall.getSid() == callId && this.currentCall.getType() == CallType.AUDIO_VIDEO;
    }

    private void startDurationTimer() {
        SvcLog.i(this.tag, "startCallDuring");
        if (this.callDurationTimer != null) {
            this.callDurationTimer.cancel();
        }
        this.callDurationSeconds = 0;
        this.callDurationTimer = new Timer();
        // Zero delay and a 1000 ms period, so the task first runs at once and then once a second
        // on the Timer's own thread.
        this.callDurationTimer.schedule(new CallTimerTask(this), 0, 1000);
    }

    private void stopDurationTimer() {
        SvcLog.i(this.tag, "stopCallDuring");
        // Cancelling does not zero callDurationSeconds, so the final count stays readable until
        // the next reset or start.
        if (this.callDurationTimer != null) {
            this.callDurationTimer.cancel();
        }
    }

    public int getCallDuration(int callId) {
        // There is no TERMINATED check here, so an ended call still reports its last count.
        return (this.currentCall == null || this.currentCall.getSid() != callId) ? 0 : this.callDurationSeconds;
    }

    /**
     * This and the following flag getters check only the id, not TERMINATED, so they report the
     * ended call's final values.
     */
    public boolean isRemoteVideoOn(int callId) {
        return this.currentCall != null && this.currentCall.getSid() == callId && this.remoteVideoOn;
    }

    public boolean isRemotePaused(int callId) {
        return this.currentCall != null && this.currentCall.getSid() == callId && this.remotePaused;
    }

    public boolean isAlerting(int callId) {
        return this.currentCall != null && this.currentCall.getSid() == callId && this.alerting;
    }

    public boolean isAnswered(int callId) {
        return this.currentCall != null && this.currentCall.getSid() == callId && this.answered;
    }

    public boolean isEstablished(int callId) {
        return this.currentCall != null && this.currentCall.getSid() == callId && this.established;
    }

    public boolean isRinging(int callId) {
        // True only while the matching session is in RINGING.
        return !(this.currentCall == null || this.currentCall.getState() != CallState.RINGING || this.currentCall.getSid() != callId);
    }

    public int getCallReason(int callId) {
        // Returns -1 when no session matches. Otherwise it returns the same getDecoderCfg value
        // that hangup and the end callbacks pass to playEndRingTone as the reason.
        return (this.currentCall == null || this.currentCall.getSid() != callId) ? -1 : this.currentCall.getDecoderCfg();
    }

    public int getCallMode(int callId) {
        return (this.currentCall == null || this.currentCall.getSid() != callId) ? 0 : this.currentCall.getParams().mCurCallMode;
    }

    public boolean isAudioMuted(int callId) {
        if (this.currentCall == null || this.currentCall.getState() == CallState.TERMINATED || this.currentCall.getSid() != callId) {
            return false;
        }
        return this.currentCall.getNotifier().isMuted();
    }

    public void setAudioMuted(int callId, boolean mute) {
        if (this.currentCall != null && this.currentCall.getState() != CallState.TERMINATED && this.currentCall.getSid() == callId) {
            if (mute) {
                this.currentCall.getNotifier().mute();
            } else {
                this.currentCall.getNotifier().unmute();
            }
        }
    }

    public boolean isSpeakerOn(int callId) {
        if (this.currentCall == null || this.currentCall.getState() == CallState.TERMINATED || this.currentCall.getSid() != callId) {
            return false;
        }
        return this.currentCall.getNotifier().isSpeakerOn();
    }

    public void setSpeakerState(int callId, boolean enable) {
        // Besides switching the speaker, it sends the peer a fresh screen_info with the current
        // camera and mic state. The camera is treated as on when there is no state machine.
        if (this.currentCall != null && this.currentCall.getState() != CallState.TERMINATED && this.currentCall.getSid() == callId) {
            if (enable) {
                this.currentCall.getNotifier().enableSpeaker();
            } else {
                this.currentCall.getNotifier().disableSpeaker();
            }
            boolean enableVideo = true;
            // The value sent as "mic" in screen_info is whether the mic is on, not muted.
            boolean isLocalVideoMuted = !this.currentCall.getNotifier().isMuted();
            if (this.currentCall.getStateMachine() != null) {
                enableVideo = !this.currentCall.getStateMachine().isCapturePaused();
            }
            exchangeScreenInfo(enableVideo, isLocalVideoMuted);
        }
    }

    public int setAudioOutput(int callId, boolean output, boolean isResend) {
        if (this.currentCall == null || this.currentCall.getState() == CallState.TERMINATED || this.currentCall.getSid() != callId) {
            // Returns 0 when no live session with this id exists. Otherwise it returns the
            // notifier's result.
            return 0;
        }
        return this.currentCall.getNotifier().setAudioOutput(output, isResend);
    }

    public boolean isLocalVideoMuted(int callId) {
        // True only for a live matching session that has a state machine whose capture is paused.
        return !(this.currentCall == null || this.currentCall.getState() == CallState.TERMINATED || this.currentCall.getSid() != callId || this.currentCall.getStateMachine() == null || !this.currentCall.getStateMachine().isCapturePaused());
    }

    public void setLocalVideoPaused(int callId, boolean paused) {
        if (this.currentCall == null || this.currentCall.getState() == CallState.TERMINATED || this.currentCall.getSid() != callId || this.currentCall.getStateMachine() == null) {
            return;
        }
        if (paused) {
            this.currentCall.getStateMachine().pauseLocalVideo();
        } else {
            this.currentCall.getStateMachine().resumeLocalVideo();
        }
    }

    public boolean isVideoEnabled(int callId) {
        if (this.currentCall == null || this.currentCall.getState() == CallState.TERMINATED || this.currentCall.getSid() != callId || this.currentCall.getStateMachine() == null) {
            return false;
        }
        return this.currentCall.getStateMachine().isVideoEnabled();
    }

    public void switchCamera(int callId) {
        if (this.currentCall != null && this.currentCall.getState() != CallState.TERMINATED && this.currentCall.getSid() == callId && this.currentCall.getStateMachine() != null) {
            this.currentCall.getStateMachine().switchCamera();
        }
    }

    public void setVideoViews(int callId, SurfaceView videoCaptureView, GLSurfaceView videoRendererRemote, GLSurfaceView videoRendererLocal) {
        // Views are set only while the matching live session reports isActive() false and has a
        // state machine. The render mode goes to the remote renderer only.
        if (this.currentCall != null && this.currentCall.getState() != CallState.TERMINATED && this.currentCall.getSid() == callId && !this.currentCall.isActive() && this.currentCall.getStateMachine() != null) {
            this.currentCall.getStateMachine().setVideoViews(videoCaptureView, videoRendererRemote, videoRendererLocal);
            if (this.renderMode > 0) {
                this.currentCall.getStateMachine().setRenderMode(videoRendererRemote, this.renderMode);
            }
        }
    }

    public boolean isRemoteVideoMuted(int callId) {
        return this.currentCall != null && this.currentCall.getState() != CallState.TERMINATED && this.currentCall.getSid() == callId && this.currentCall.getStateMachine() != null && this.currentCall.getStateMachine().isRemoteVideoMuted();
    }

    public void toggleRemoteVideo(int callId, boolean muted) {
        // Toggles only when the current muted state differs from the requested one, so repeating a
        // request with the same value does not flip the video back.
        if (this.currentCall != null && this.currentCall.getState() != CallState.TERMINATED && this.currentCall.getSid() == callId && this.currentCall.getStateMachine() != null && isRemoteVideoMuted(callId) != muted) {
            this.currentCall.getStateMachine().toggleRemoteVideo();
        }
    }

    public boolean isVideoMirrored(int callId) {
        return this.currentCall != null && this.currentCall.getState() != CallState.TERMINATED && this.currentCall.getSid() == callId && this.currentCall.getStateMachine() != null && this.currentCall.getStateMachine().isVideoMirrored();
    }

    public void resetVideo(int callId) {
        if (this.currentCall != null && this.currentCall.getState() != CallState.TERMINATED && this.currentCall.getSid() == callId && this.currentCall.getStateMachine() != null) {
            this.currentCall.getStateMachine().resetVideo();
        }
    }

    public void dialCall(int callId) {
        // Delegates to the session's stop(). A non-matching or terminated session is ignored
        // without notice.
        if (this.currentCall != null && this.currentCall.getState() != CallState.TERMINATED && this.currentCall.getSid() == callId) {
            this.currentCall.stop();
        }
    }

    public void terminateCall(int callId) {
        // Delegates to the session's start(). It uses the same live-and-matching guard as
        // dialCall.
        if (this.currentCall != null && this.currentCall.getState() != CallState.TERMINATED && this.currentCall.getSid() == callId) {
            this.currentCall.start();
        }
    }

    public boolean isMsBound(int callId) {
        return this.currentCall != null && this.currentCall.getState() != CallState.TERMINATED && this.currentCall.getSid() == callId && this.msBound;
    }

    public boolean isRecorderDataZero(int callId) {
        return this.currentCall != null && this.currentCall.getSid() == callId && this.recorderDataZero;
    }

    public boolean isVoiceQualityGood(int callId) {
        return this.currentCall != null && this.currentCall.getState() != CallState.TERMINATED && this.currentCall.getSid() == callId && !this.voiceQualityBad;
    }

    public boolean isMediaReady(int callId) {
        return this.currentCall != null && this.currentCall.getState() != CallState.TERMINATED && this.currentCall.getSid() == callId && this.mediaReady;
    }

    public boolean isMediaStageReady(int callId) {
        // True only for stage 1. Stage 2, set by onMediaStagePending, makes both this and
        // isMediaStageActive false.
        if (this.currentCall == null || this.currentCall.getState() == CallState.TERMINATED || this.currentCall.getSid() != callId || this.mediaStage != 1) {
            return false;
        }
        return true;
    }

    public boolean isMediaStageActive(int callId) {
        return this.currentCall != null && this.currentCall.getState() != CallState.TERMINATED && this.currentCall.getSid() == callId && this.mediaStage == 3;
    }

    public int setMicMuted(int callId, boolean mute) {
        if (this.currentCall == null || this.currentCall.getState() == CallState.TERMINATED || this.currentCall.getSid() != callId) {
            return 0;
        }
        return this.currentCall.getNotifier().setMicMuted(mute);
    }

    public long getTotalDuration(int callId) {
        // Adds the audio notifier's duration and, when there is a state machine, the video
        // duration as a long. There is no TERMINATED check.
        if (this.currentCall == null || this.currentCall.getSid() != callId) {
            return 0;
        }
        long totalDuration = this.currentCall.getNotifier().getDuration();
        if (this.currentCall.getStateMachine() != null) {
            return totalDuration + ((long) this.currentCall.getStateMachine().getDuration());
        }
        return totalDuration;
    }

    public void appendCallStats(int callId, StringBuilder builder) {
        if (this.currentCall != null && this.currentCall.getState() != CallState.TERMINATED && this.currentCall.getSid() == callId) {
            // Audio statistics are written first, then video statistics, into the same builder.
            this.currentCall.getNotifier().appendStats(builder);
            if (this.currentCall.getStateMachine() != null) {
                this.currentCall.getStateMachine().appendStats(builder);
            }
        }
    }

    public void updateNotification(int callId, int id, Notification notification) {
        if (this.currentCall != null && this.currentCall.getState() != CallState.TERMINATED && this.currentCall.getSid() == callId) {
            this.currentCall.getNotifier().updateNotification(id, notification);
        }
    }

    public boolean playTone(int callId, String path) {
        // TextUtils.isEmpty covers both a null and an empty path, and either returns false without
        // playing.
        if (this.currentCall == null || this.currentCall.getState() == CallState.TERMINATED || this.currentCall.getSid() != callId || TextUtils.isEmpty(path)) {
            return false;
        }
        // The completion object is given the path. The third argument is false, as for every tone
        // except the one in onMSRecorderStarted.
        this.currentCall.getNotifier().playTone(path, new RingToneOnceCompletion(this, path), false);
        return true;
    }

    void exchangeScreenInfo(boolean localCameraOn, boolean localVideoMuted) {
        SvcLog.i(this.tag, "exchangeScreenInfo (" + localCameraOn + ", " + localVideoMuted + ")");
        // Sends only for a non-terminated session that reports isActive() false, and never while
        // the controller is in call hold.
        if (this.currentCall != null && this.currentCall.getState() != CallState.TERMINATED && !this.currentCall.isActive()) {
            if (this.callController.isInCallHoldState()) {
                SvcLog.i(this.tag, "exchangeScreenInfo return for mCallController is in callhold state.");
                return;
            }
            // The peer's onExtraInfo reads the same two keys from a screen_info event, so the key
            // names must match on both sides.
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("camera", localCameraOn);
                jsonObject.put("mic", localVideoMuted);
                this.currentCall.sendExchangeInfo("screen_info", jsonObject.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void startRingTone(int callId) {
        DelayedRingToneStart ringCompletionLogger = new DelayedRingToneStart(this, callId);
        // The flag is cleared and the running tone stopped before the ring tone is chosen, so two
        // tones never overlap.
        this.startingRing = false;
        this.currentCall.getNotifier().stopTone();
        CallParams params = this.currentCall.getParams();
        String ringToneName = "";
        synchronized (this.toneMap) {
            // Slot 3 for VIP callers. Slot 4 when the trial allocation passes isVipTrialAllocated
            // and the session is active. Slot 2 otherwise.
            if (params.mIsVip) {
                ringToneName = this.toneMap.get(Integer.valueOf(3));
            } else if (isVipTrialAllocated(params.mVipTrialAllocRes) && this.currentCall.isActive()) {
                ringToneName = this.toneMap.get(Integer.valueOf(4));
            } else {
                ringToneName = this.toneMap.get(Integer.valueOf(2));
            }
        }
        this.currentCall.getNotifier().playTone(ringToneName, ringCompletionLogger, false);
    }

    // Picks the end tone from the end reason; a null tone plays nothing.
    private void playEndRingTone(int type, int callId, boolean isTerminated) {
        // Only outgoing calls qualify for the caller-side branches below.
        boolean isWaiting;
        if (this.currentCall.getDirection() == CallDirection.OUTGOING) {
            isWaiting = true;
        } else {
            isWaiting = false;
        }
        boolean isVipTrial = isVipTrialAllocated(this.currentCall.getParams().mVipTrialAllocRes);
        // Leaves call mode and stops any tone before the choice, so the end tone never plays over
        // an earlier one.
        this.currentCall.getNotifier().exitCallMode();
        this.currentCall.getNotifier().stopTone();
        SvcLog.i(this.tag, "playEndRingTone reason(" + type + ")");
        String ringToneName = null;
        synchronized (this.toneMap) {
            // Slot 17 is the default and is kept when no branch below matches. Example: an
            // incoming call that was established, ending with reason 5888, skips the outgoing-only
            // branches and the not-established branch, so slot 17 plays.
            ringToneName = this.toneMap.get(Integer.valueOf(17));
            // Reasons 3328 and 1792 set the name to null, so nothing plays for them.
            if (!(type == 3328 || type == 1792)) {
                if (type == 12288 || type == 12544) {
                    ringToneName = this.toneMap.get(Integer.valueOf(6));
                } else if (type == 3840) {
                    ringToneName = this.toneMap.get(Integer.valueOf(7));
                } else if (isWaiting && !this.currentCall.isActive() && (type == 2560 || type == 10496)) {
                    ringToneName = this.toneMap.get(Integer.valueOf(8));
                } else if (isWaiting && (type == 6144 || type == 6400 || type == 6656 || type == 6912 || type == 7168)) {
                    ringToneName = this.toneMap.get(Integer.valueOf(9));
                } else if (isWaiting && type == 5888) {
                    ringToneName = this.toneMap.get(Integer.valueOf(10));
                } else if (isWaiting && type == 9472) {
                    ringToneName = this.toneMap.get(Integer.valueOf(11));
                } else if (isWaiting && type == 3072) {
                    ringToneName = this.toneMap.get(Integer.valueOf(10));
                } else if (isWaiting && type == 1536) {
                    // Example: an outgoing call ending with reason 1536 gets slot 12 if the trial
                    // allocation passes and the session is active, and slot 13 otherwise.
                    if (isVipTrial && this.currentCall.isActive()) {
                        ringToneName = this.toneMap.get(Integer.valueOf(12));
                    } else {
                        ringToneName = this.toneMap.get(Integer.valueOf(13));
                    }
                } else if (isWaiting && type == 2048) {
                    ringToneName = this.toneMap.get(Integer.valueOf(14));
                } else if (!this.established) {
                    if (type == 768) {
                        ringToneName = "";
                    } else if (type == 8704) {
                        ringToneName = this.toneMap.get(Integer.valueOf(15));
                    } else if (type == 256 || type == 5632) {
                        ringToneName = this.toneMap.get(Integer.valueOf(17));
                    } else if (isWaiting) {
                        ringToneName = this.toneMap.get(Integer.valueOf(16));
                    } else if (!isWaiting && !this.answered) {
                        ringToneName = this.toneMap.get(Integer.valueOf(18));
                    }
                }
            } else {
                ringToneName = null;
            }
        }
        // The finish handler gets isTerminated, the id and the reason, so it can act after the
        // tone ends.
        this.currentCall.getNotifier().playTone(ringToneName, new RingToneFinishHandler(this, isTerminated, callId, type), false);
    }

    @Override
    public void onRemoteCameraOpen(ICallSession session) {
        // Acts on currentCall without comparing the session argument. It marks the remote camera
        // on and tells the listener's onToggle with true.
        SvcLog.i(this.tag, "onRemoteCameraOpen");
        this.sessionInfo.autoSwitch = true;
        if (this.currentCall.getStateMachine() != null) {
            this.currentCall.getStateMachine().setRemoteCameraOn(true);
        }
        this.listener.onToggle(this.currentCall.getSid(), true);
    }

    @Override
    public void onRemoteCameraClose(ICallSession session) {
        // Mirror of onRemoteCameraOpen: it clears autoSwitch, marks the remote camera off and
        // calls onToggle with false.
        SvcLog.i(this.tag, "onRemoteCameraClose");
        this.sessionInfo.autoSwitch = false;
        if (this.currentCall.getStateMachine() != null) {
            this.currentCall.getStateMachine().setRemoteCameraOn(false);
        }
        this.listener.onToggle(this.currentCall.getSid(), false);
    }

    @Override
    public void onMSSDKBound(ICallSession session) {
        SvcLog.i(this.tag, "onMSSDKBound");
        // Events from a session other than the current one are dropped here and in the callbacks
        // below that use isCurrentCall.
        if (isCurrentCall(session.getSid())) {
            this.msBound = true;
            this.listener.onTimeout(this.currentCall.getSid());
        }
    }

    @Override
    public void onMSRecorderStarted(ICallSession session) {
        SvcLog.i(this.tag, "onMSRecorderStarted");
        // recorderStarted makes this run once per call. It also matters to onCancel, which starts
        // the ring tone only once the recorder has started.
        if (isCurrentCall(session.getSid()) && !this.recorderStarted) {
            this.recorderStarted = true;
            // Only outgoing calls still in INITIATING, ALERTING or CONNECTING get a tone here.
            // Whichever comes second, recorder start or alerting, starts the ring tone.
            if (this.currentCall.getDirection() == CallDirection.OUTGOING && (this.currentCall.getState() == CallState.INITIATING || this.currentCall.getState() == CallState.ALERTING || this.currentCall.getState() == CallState.CONNECTING)) {
                String ringToneName;
                if (this.currentCall.getState() == CallState.ALERTING) {
                    startRingTone(this.currentCall.getSid());
                    return;
                }
                synchronized (this.toneMap) {
                    ringToneName = this.toneMap.get(Integer.valueOf(1));
                }
                // Slot 1 plays with no completion object and with true as the third argument,
                // unlike the other tones here.
                this.currentCall.getNotifier().playTone(ringToneName, null, true);
            }
        }
    }

    @Override
    public void onMsFirstVoiceReceived(ICallSession session) {
        SvcLog.i(this.tag, "onMsFirstVoiceReceived");
        if (isCurrentCall(session.getSid())) {
            this.firstVoiceReceived = true;
            // The tone is stopped only when the session is active and startingRing is set.
            // Otherwise the first voice only sets the flag.
            if (this.currentCall.isActive() && this.startingRing) {
                this.currentCall.getNotifier().stopTone();
            }
        }
    }

    @Override
    public void onVideoFirstIFrameReceived(ICallSession session) {
        SvcLog.i(this.tag, "onVideoFirstIFrameReceived");
        if (isCurrentCall(session.getSid())) {
            this.listener.onBusy(this.currentCall.getSid());
        }
    }

    @Override
    public void onVideoQualityRecovered(ICallSession session) {
        if (isCurrentCall(session.getSid())) {
            this.videoQualityBad = false;
            // Clears the bad-video flag that refreshMediaInfo uses and tells the listener with
            // false. onVideoBadQuality sends true.
            this.listener.onRejectWithFlag(this.currentCall.getSid(), false);
        }
    }

    @Override
    public void onMediaStageReady(ICallSession session) {
        if (isCurrentCall(session.getSid())) {
            // Each of the three stage callbacks stores its stage and notifies the same listener
            // method, onRingStart.
            this.mediaStage = 1;
            this.listener.onRingStart(this.currentCall.getSid());
        }
    }

    @Override
    public void onMediaStagePending(ICallSession session) {
        if (isCurrentCall(session.getSid())) {
            this.mediaStage = 2;
            this.listener.onRingStart(this.currentCall.getSid());
        }
    }

    @Override
    public void onMediaStageActive(ICallSession session) {
        if (isCurrentCall(session.getSid())) {
            this.mediaStage = 3;
            this.listener.onRingStart(this.currentCall.getSid());
        }
    }

    @Override
    public void onMediaStopped(ICallSession session) {
        if (isCurrentCall(session.getSid())) {
            this.listener.onRingStop(this.currentCall.getSid());
        }
    }

    @Override
    public void onMuteChanged(ICallSession session, boolean recorderStatsSucc) {
        SvcLog.i(this.tag, "onMsRecorderDataAllZero");
        if (isCurrentCall(session.getSid())) {
            // A failed recorder check sets recorderDataZero. The listener receives the raw success
            // flag, not its inverse.
            this.recorderDataZero = !recorderStatsSucc;
            this.listener.onBusyWithFlag(this.currentCall.getSid(), recorderStatsSucc);
        }
    }

    @Override
    public void onSpeakerChanged(ICallSession session, boolean voiceQuality) {
        SvcLog.i(this.tag, "onMsVoiceQuality");
        if (isCurrentCall(session.getSid())) {
            // Stores the inverse of the reported quality. refreshMediaInfo turns a bad value into
            // quality level 2.
            this.voiceQualityBad = !voiceQuality;
            this.listener.onTimeoutWithFlag(this.currentCall.getSid(), voiceQuality);
        }
    }

    @Override
    public void onVideoBadQuality(ICallSession session) {
        SvcLog.i(this.tag, "onVideoBadQuality");
        if (isCurrentCall(session.getSid())) {
            this.videoQualityBad = true;
            this.listener.onRejectWithFlag(this.currentCall.getSid(), true);
        }
    }

    @Override
    public void onCallRemotePause(ICallSession session) {
        SvcLog.i(this.tag, "onCallRemotePause");
        if (isCurrentCall(session.getSid())) {
            // remotePaused is set on every pause. The slot-5 tone plays only on the first pause
            // since the last resume or reset, and the listener's onConnected is called every time.
            this.remotePaused = true;
            if (!this.pauseNotified) {
                String ringToneName;
                synchronized (this.toneMap) {
                    ringToneName = this.toneMap.get(Integer.valueOf(5));
                }
                this.currentCall.getNotifier().stopTone();
                this.currentCall.getNotifier().playTone(ringToneName, new RingToneCompletionLogger(this), false);
                this.pauseNotified = true;
            }
            this.listener.onConnected(this.currentCall.getSid());
        }
    }

    @Override
    public void onCallRemoteResume(ICallSession session) {
        SvcLog.i(this.tag, "onCallRemoteResume");
        if (isCurrentCall(session.getSid())) {
            this.remotePaused = false;
            // Clearing pauseNotified lets the next pause play its tone again.
            this.pauseNotified = false;
            this.listener.onDisconnected(this.currentCall.getSid());
        }
    }

    @Override
    public void onCallRemoteEndSinceSystemCall(ICallSession session) {
        SvcLog.i(this.tag, "onCallRemoteEndSinceSystemCall");
        if (isCurrentCall(session.getSid())) {
            this.listener.onHeld(this.currentCall.getSid());
        }
    }

    @Override
    public void onRemoteVideoStarted(ICallSession session) {
        if (isCurrentCall(session.getSid())) {
            // The flag read by isRemoteVideoOn follows start and stop, and each change is
            // forwarded to a different listener method.
            this.remoteVideoOn = true;
            this.listener.onResumed(this.currentCall.getSid());
        }
    }

    @Override
    public void onRemoteVideoStopped(ICallSession session) {
        if (isCurrentCall(session.getSid())) {
            this.remoteVideoOn = false;
            this.listener.onMuted(this.currentCall.getSid());
        }
    }

    final boolean isCurrentCall(int callId) {
        // Matches on sid only, so a terminated current session still passes.
        return this.currentCall != null && this.currentCall.getSid() == callId;
    }

    // Trial allocation result: checks the type bits, the granted flag and the mode bits.
    private static boolean isVipTrialAllocated(int vipTrialAllocRes) {
        // (0x2000000 & x) >> 24 is 2 only when bit 25 is set, and (0x10000 & x) >> 16 is 1 only
        // when bit 16 is set. The last test needs bit 8 or 9. Example: 0x2010100 gives 2, 1 and
        // 0x100, so it returns true, and clearing bit 16 makes it false.
        if ((0x2000000 & vipTrialAllocRes) >> 24 == 2 && (0x10000 & vipTrialAllocRes) >> 16 == 1 && (vipTrialAllocRes & 0x300) > 0) {
            return true;
        }
        return false;
    }

    private static String getMccMnc(Context context) {
        // "phone" is the value of Context.TELEPHONY_SERVICE, so this gets the TelephonyManager.
        TelephonyManager tm = (TelephonyManager) context.getSystemService("phone");
        String networkOperator = tm.getNetworkOperator();
        // A null or empty operator string is returned as it is.
        if (TextUtils.isEmpty(networkOperator)) {
            return networkOperator;
        }
        // Any non-digit character makes the result "0". Example: "123-45" gives "0", while "12345"
        // is returned unchanged.
        for (int i = 0; i < networkOperator.length(); i++) {
            if (!Character.isDigit(networkOperator.charAt(i))) {
                return "0";
            }
        }
        return networkOperator;
    }

    @Override
    public void onCancel(ICallSession session) {
        SvcLog.i(this.tag, "onCallAlerting");
        // Marks the call as alerting and, if the recorder has already started, begins the ring
        // tone. It then refreshes the media flags and tells the listener's onReject.
        if (isCurrentCall(session.getSid())) {
            this.alerting = true;
            if (this.recorderStarted) {
                startRingTone(this.currentCall.getSid());
            }
            this.sessionInfo.callType = session.getMediaFlags();
            CallParams params = session.getParams();
            // Only while the session reports isActive() false, the first uid user whose uid equals
            // the callee uid gives its uidType to alertingTs.
            if (!session.isActive()) {
                Iterator<CallUidUser> iterator = params.mCallUidUser.iterator();
                while (iterator.hasNext()) {
                    CallUidUser callUidUser = iterator.next();
                    if (params.mCalleeUid == callUidUser.uid) {
                        this.sessionInfo.alertingTs = callUidUser.uidType;
                        break;
                    }
                }
            }
            this.listener.onReject(this.currentCall.getSid());
        }
    }

    @Override
    public void onEnded(ICallSession session) {
        SvcLog.i(this.tag, "onCallReject");
        // Plays the end tone with isTerminated true. Nothing here stops the duration timer or
        // calls the listener directly.
        if (isCurrentCall(session.getSid())) {
            playEndRingTone(this.currentCall.getDecoderCfg(), this.currentCall.getSid(), true);
        }
    }

    @Override
    public void onIdle(ICallSession session) {
        SvcLog.i(this.tag, "onCallAccept");
        if (isCurrentCall(session.getSid())) {
            // Marks the call answered and stops any tone. Call mode is entered only for an active
            // session.
            this.answered = true;
            this.currentCall.getNotifier().stopTone();
            if (this.currentCall.isActive()) {
                this.currentCall.getNotifier().enterCallMode();
            }
            if (this.currentCall.getStateMachine() != null) {
                this.sessionInfo.callerType = this.currentCall.getStateMachine().getCallerType();
                this.sessionInfo.ringTs = this.currentCall.getStateMachine().getRingTs();
            }
            // Local video is paused or resumed according to the holder's camera state at the
            // moment of answering.
            if (this.sessionInfo.isCameraOff()) {
                setLocalVideoPaused(this.currentCall.getSid(), true);
            } else {
                setLocalVideoPaused(this.currentCall.getSid(), false);
            }
            this.listener.onCancel(this.currentCall.getSid());
        }
    }

    @Override
    public void onStatReport(ICallSession session) {
        SvcLog.i(this.tag, "onCallEstablished");
        if (isCurrentCall(session.getSid())) {
            // Sets established, which changes which end tone playEndRingTone chooses. It then
            // starts the duration timer from zero.
            this.established = true;
            this.currentCall.getNotifier().stopTone();
            if (this.currentCall.isActive()) {
                this.currentCall.getNotifier().enterCallMode();
            }
            startDurationTimer();
            this.listener.onCancelWithFlag(this.currentCall.getSid(), session.getType() == CallType.AUDIO_VIDEO);
        }
    }

    @Override
    public void onNetworkChanged(ICallSession session) {
        SvcLog.i(this.tag, "onCallReconnecting");
        if (isCurrentCall(session.getSid())) {
            // Sends the same listener call as onStatReport but changes no state and does not touch
            // the timer.
            this.listener.onCancelWithFlag(this.currentCall.getSid(), session.getType() == CallType.AUDIO_VIDEO);
        }
    }

    @Override
    public void onUpdate(ICallSession session) {
        SvcLog.i(this.tag, "onCallEnd");
        if (isCurrentCall(session.getSid())) {
            int callId;
            // When the session object is the current one, the reported id is the one stored in the
            // holder at adoption. A different object with the same sid reports its own sid.
            if (this.currentCall == session) {
                callId = this.sessionInfo.getCallMode();
            } else {
                callId = session.getSid();
            }
            // The timer stops and the listener hears the end reason before the end tone starts.
            stopDurationTimer();
            this.listener.onError(callId, this.currentCall.getDecoderCfg());
            playEndRingTone(this.currentCall.getDecoderCfg(), callId, true);
        }
    }

    @Override
    public void onCallModeChange(ICallSession session, int callMode) {
        // Runs without an isCurrentCall check. A new id is allocated before any work, and the old
        // session's tone is stopped if it has a notifier.
        int oldCallId = session.getSid();
        int newCallId = this.callManager.getCallState();
        SvcLog.i(this.tag, "onCallModeChange callId(" + CallUtils.toUnsignedLong(oldCallId) + ") newCallId(" + CallUtils.toUnsignedLong(newCallId) + ")");
        if (session.getNotifier() != null) {
            session.getNotifier().stopTone();
        }
        // The old params are reused for the next attempt: the sid, media-server infos and uid
        // users are cleared first. The old mode is removed from mCallModeQuence, boxed so it is
        // removed by value rather than by position. Example: a list holding 1 and 2 with current
        // mode 1 is left with 2.
        CallParams params = session.getParams();
        params.mSid = 0;
        params.mMsInfos.clear();
        params.mCallUidUser.clear();
        params.mCallModeQuence.remove(Integer.valueOf(params.mCurCallMode));
        params.mCurCallMode = callMode;
        // Mode 2 adopts a new audio-only outgoing session under the new id. Modes 3 and 4 go to
        // the PSTN manager. Any other mode starts nothing, but the listener is still told.
        if (callMode == 2) {
            HashMap<String, Object> mediaParams = new HashMap<>();
            byte[] videoConfig = "".getBytes();
            ICallSession call = this.callController.makeOutgoingCall(newCallId, mediaParams, videoConfig, params, CallType.AUDIO_VIDEO, CallType.AUDIO_ONLY);
            if (call != null) {
                resetCallState();
                this.currentCall = call;
                this.currentCall.setEventListener(this);
                this.sessionInfo = new CallInfoHolder();
                this.sessionInfo.callMode = newCallId;
                this.sessionInfo.calleeAccount = params.mCalleeAccount;
            }
        } else if (callMode == 3 || callMode == 4) {
            if (this.pstnManager != null) {
                this.pstnManager.startPstn2PstnCall(callMode, newCallId, CallUtils.formatUnsignedPair(params.mCallerUid, newCallId), params, new IdleCallListener(this));
            } else {
                SvcLog.e(this.tag, "sorry, you must enable Pstn2Pstn first.");
            }
        }
        // The listener always gets the old id, the new id, the mode and the reason stored in
        // params, even when no new call was started.
        this.listener.onCallDetails(oldCallId, newCallId, callMode, params.mReason);
    }

    @Override
    public void onExtraInfo(ICallSession session, String eventType, String options) {
        SvcLog.i(this.tag, "onCallExchangeInfo");
        // Only screen_info events are parsed here. Any other event type goes unchanged to the
        // listener's onPhoneEvent.
        if ("screen_info".equals(eventType)) {
            boolean localCamera;
            boolean localAudioMuted;
            boolean remoteCamera;
            boolean cameraChanged;
            boolean audioMutedChanged;
            try {
                JSONObject object = new JSONObject(options);
                // optBoolean returns false for a missing or non-boolean key, so a message without
                // a key counts as that feature being off.
                localCamera = object.optBoolean("camera");
                localAudioMuted = object.optBoolean("mic");
                remoteCamera = !this.sessionInfo.isCameraOff();
                // Each received value is compared with the holder's current state. The listener is
                // told only when a value differs, and gets the inverted value.
                cameraChanged = remoteCamera != localCamera;
                audioMutedChanged = this.sessionInfo.isMicEnabled() != localAudioMuted;
                // The received mic value is stored in the holder's vip field and the camera value
                // in autoSwitch, after the comparisons that use the old state.
                this.sessionInfo.vip = localAudioMuted;
                this.sessionInfo.autoSwitch = localCamera;
                SvcLog.i(this.tag, "onCallExchangeInfo in(" + localCamera + ", " + localAudioMuted + ") (" + cameraChanged + ", " + audioMutedChanged + ")");
                if (cameraChanged) {
                    this.listener.onToggle(this.currentCall.getSid(), !localCamera);
                }
                if (audioMutedChanged) {
                    this.listener.onErrorWithFlag(this.currentCall.getSid(), !localAudioMuted);
                }
                return;
            } catch (JSONException e) {
                e.printStackTrace();
                return;
            }
        }
        this.listener.onPhoneEvent(this.currentCall.getSid(), eventType, options);
    }
}
