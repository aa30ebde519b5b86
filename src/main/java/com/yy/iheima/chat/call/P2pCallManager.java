/*
 * Singleton that connects the call SDK's CallApiImpl to the call screens. It places and restores
 * one-to-one calls, passes SDK callback events to the registered CallViewListener objects, writes
 * a call-log row and usage events when a call ends, and keeps an ongoing call notification while
 * the app is in the background. initCallApi must run before the call methods, because many of them
 * read mCallApi without a null check. resetCallState clears the per-call flags each time a call is
 * placed or restored. handleCallEnd stops ringing, receivers and the notification, then reports
 * the result once per call, guarded by mLogWritten. The listener list and the sCall* flags are
 * static, so the whole process shares them.
 */
package com.yy.iheima.chat.call;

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

import com.yy.hiidostatis.api.HiidoSDK;
import com.yy.hiidostatis.defs.obj.Property;
import com.yy.iheima.BaseActivity;
import com.yy.iheima.MyApplication;
import com.yy.iheima.PhoneStateMonitor;
import com.yy.iheima.calllog.CallLogManager;
import com.yy.iheima.chatroom.FaceResourceHelper;
import com.yy.iheima.contacts.ContactInfoStruct;
import com.yy.iheima.content.CallRecordUtils;
import com.yy.iheima.content.ChatUtils;
import com.yy.iheima.content.ContactInfoUtils;
import com.yy.iheima.datatypes.ChatMessageInfo;
import com.yy.iheima.datatypes.YYMessage;
import com.yy.iheima.image.ImageCacheManager;
import com.yy.iheima.incallfloatwindow.InCallFloatService;
import com.yy.iheima.ipcoutlets.NotifiCationBr;
import com.yy.iheima.ipcoutlets.ServiceClient;
import com.yy.iheima.message.MsgSendUtils;
import com.yy.iheima.outlets.ConfigOutlet;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.iheima.outlets.LinkdHelper;
import com.yy.iheima.outlets.ServiceStatus;
import com.yy.iheima.sharepreference.AppPreferences;
import com.yy.iheima.stats.UsagePrefs;
import com.yy.iheima.util.CallUtils;
import com.yy.sdk.util.BaseLogger;
import com.yy.iheima.vip.VipUtils;
import com.yy.sdk.module.group.GroupController;
import com.yy.sdk.service.NotificationHelper;
import com.yy.sdk.util.ChannelUtils;
import com.yy.sdk.util.DebugFlags;
import com.yy.sdk.util.FileUtil2;
import com.yy.sdk.util.SdkLog;
import com.yy.sdk.util.ThreadUtil;
import com.yy.yymeet.helper.ImageFileUtil;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

import sg.bigo.sdk.call.CallIdUtils;
import sg.bigo.sdk.call.CallProcessor;
import sg.bigo.sdk.call.impl.CallApiImpl;
import sg.bigo.sdk.call.impl.CallEventListener;
import sg.bigo.sdk.call.impl.CallPolicyView;
import sg.bigo.sdk.network.extra.NetworkReceiver;
import sg.bigo.svcapi.NetworkStateListener;

public class P2pCallManager implements GroupController.OnCallEndListener, CallEventListener, NetworkStateListener {

	private static String logTag = "P2pCallActivity";

	private Context mContext;
	private RingtonePlayer mRingtonePlayer;
	private Handler mMainHandler = new Handler(Looper.getMainLooper());

	/**
	 * Holds the caller and callee uid and phone, the current call mode and the server policy
	 * values. setCallParams swaps the whole object, so a caller that kept the old reference will
	 * not see later changes.
	 */
	private P2pCallParams mCallParams = new P2pCallParams();
	/**
	 * Set only after writeCallLog inserts a row successfully. While it is true, reportCallResult
	 * does nothing, until resetCallState clears it for the next call.
	 */
	private boolean mLogWritten = false;
	/**
	 * When true, reportCallResult skips writing the call log but still sends the result events.
	 */
	private boolean mLogDone = false;
	private boolean mOutgoingNoVideo = false;
	/**
	 * Set true for audio-only calls when a call is placed, restored or answered, overwritten by
	 * onToggle and onCancel, and read negated by isRemoteCameraOpened. With mOutgoingNoVideo it
	 * makes reportCallResult log callType 0.
	 */
	private boolean mRemoteHangupPending = false;
	private boolean mRemoteMicClosed = false;
	private boolean mIsCallOut = false;
	private boolean mPauseIncomingRing = false;
	private boolean mPrivateLineSwitched = false;
	private boolean mRecorderErrorReported = false;
	private boolean mPrivateLineTipPlayed = false;
	/**
	 * Network type of the current connection. Traffic is only added up while this is 2 or 3. It
	 * starts at 5 and is resampled from FileUtil2 in resetCallState and on every reconnect.
	 */
	private int mNetworkTypeCur = 5;
	/**
	 * Last network type seen that was 2 or 3. writeCallLog stores it as the log row's level.
	 */
	private int mNetworkType = 5;
	private int mRingTime = 0;
	/**
	 * Running sum of getTotalDuration deltas taken while on network type 2 or 3. mLastTraffic
	 * holds the previous reading, so each delta is counted once.
	 */
	private long mTotalTraffic = 0L;
	private long mLastTraffic = 0L;
	/**
	 * Uptime at the last callOutTo. reportCallResult turns it into the ringing period in seconds.
	 */
	private long mCallStartMillis = 0L;
	/**
	 * Id of the call this manager follows. onStatus and onError ignore events for any other id.
	 * callOutTo, getCallIn and onCallDetails set it.
	 */
	private int mLastCallId = 0;
	private String mCallerName;
	private Bitmap mCallerAvatar;
	private String mCallerAvatarUrl;
	private long mCallStartTime;
	private boolean mShowCallButtons = true;
	private String mStatusText;
	private boolean mShowBusyButton;
	/**
	 * True from showCallNotification until cancelCallNotification. onEnterBackground and
	 * answerCall re-render the notification only while it is set.
	 */
	private boolean mNotificationShown;
	/**
	 * True while the app is in the background (onEnterBackground). showCallNotification posts only
	 * when it is set.
	 */
	private boolean mNotifyWanted = false;
	private String mDefaultAvatarGender = "2";
	private boolean mNotifyEnabled = true;
	/**
	 * Wall-clock time of the first notification render, or 0 before it. It switches the layout
	 * from a clock to a chronometer, and it bounds the 8-second hint window in getSignalQuality.
	 */
	private long mNotifStartTime = 0L;
	private boolean mQualityHintPending = false;
	private boolean mRemoteQualityHintPending = false;
	/**
	 * Chooses notification id 1000 instead of 999 when posting or cancelling the ongoing
	 * notification.
	 */
	private boolean mNotifUseAltId = false;
	/**
	 * Set once the remote-ended notification 1005 has been posted, so it is posted only once per
	 * call.
	 */
	private boolean mNotifCancelNeeded = false;
	private boolean mVipTrial = false;
    private boolean mCallHeld;
    private NotifiCationBr mNotifReceiver;
    private BroadcastReceiver headsetReceiver;
    private IntentFilter headsetFilter;
    private boolean headsetReceiverRegistered;
    /**
     * -1 means no recorded reason. savedEndReason is initialized from it and so also starts at -1,
     * because field initializers run in declaration order.
     */
    private int mCallEndReason = -1;
    private int savedEndReason = mCallEndReason;

    private static P2pCallManager sInstance;
	CallApiImpl mCallApi;
	/**
	 * A copy-on-write list, so callbacks can iterate a snapshot while screens add or remove
	 * themselves from other threads, without ConcurrentModificationException.
	 */
	static List<CallViewListener> listeners = new CopyOnWriteArrayList<CallViewListener>();

	/**
	 * Process-wide flags read through the static getters. markCallActive, applyCallState and
	 * resetCallFlags are the only writers.
	 */
	private static AtomicBoolean sCallEstablished = new AtomicBoolean(false);
	private static AtomicBoolean sCallPaused = new AtomicBoolean(false);
	/**
	 * Uid saved by saveCallRecordId the first time it sees that uid. showAddFriendSuggestion uses
	 * it and then clears it.
	 */
	private static int sPendingFriendUid = 0;
	
	public static boolean isCallEstablished() {
	    return sCallEstablished.get();
	}
	
	public static boolean isCallPaused() {
	    return sCallPaused.get();
	}
	
	/**
	 * Clears both shared flags. Nothing in this class calls it, so code outside must decide when a
	 * call's shared state ends.
	 */
	public static void resetCallFlags() {
	    sCallEstablished.set(false);
	    sCallPaused.set(false);
	}
	
	/**
	 * Marks the call as established and not paused. Called when handleRemoteEnd sees type code 8,
	 * and when onCallDetails moves to mode 3 or 4 after a previous call that ended with reason
	 * 4352.
	 */
	private void markCallActive() {
	    sCallEstablished.set(true);
	    sCallPaused.set(false);
	}
	
	/**
	 * Called from onBusyWithFlag. A true argument clears both flags and the private-line marker. A
	 * false argument sets all three and then tries to play the private-line tone.
	 */
	private void applyCallState(boolean isMute) {
	    if (isMute) {
	        sCallEstablished.set(false);
	        sCallPaused.set(false);
	        mPrivateLineSwitched = false;
	    } else {
	        sCallEstablished.set(true);
	        sCallPaused.set(true);
	        mPrivateLineSwitched = true;
	        switchToPrivateLine();
	    }
	}
	
	/**
	 * Plays the tone at most once per call: only after the switch, while a call is established,
	 * and only if the phone is idle. The played flag is set even when the phone is not idle, so
	 * the tone is not retried later in that call.
	 */
	public void switchToPrivateLine() {
	    if (mPrivateLineSwitched && !mPrivateLineTipPlayed && mCallApi.isCalling() && mCallApi.isEstablished(mCallApi.getCurrentCallId())) {
	        if (PhoneStateMonitor.getInstance().isIdle()) {
	            mCallApi.playTone(mCallApi.getCurrentCallId(), "switch_to_private_line.wav");
	        }
	        mPrivateLineTipPlayed = true;
	    }
	}
	
	/**
	 * Sends the recorder-problem events at most once per call, and only after a private-line
	 * switch. resetCallState clears both guards.
	 */
	private void reportRecorderError() {
	    if (mPrivateLineSwitched && !mRecorderErrorReported) {
	        Property prop = new Property();
	        prop.putString("Model", Build.MODEL);
	        HiidoSDK.getInstance().reportEvent(UsagePrefs.eventAppId, "RecorderDataIsAllZero", null, prop);
	        HiidoSDK.getInstance().reportEvent(UsagePrefs.eventAppId, "RecorderProblemTotal", null);
	        mRecorderErrorReported = true;
	    }
	}
	
	/**
	 * Registered on the application context when the singleton is built, so it lives as long as
	 * the process.
	 */
	private void registerConfigReceiver() {
	    IntentFilter configFilter = new IntentFilter();
	    configFilter.addAction(Intent.ACTION_CONFIGURATION_CHANGED);
	    mContext.registerReceiver(new ConfigChangeReceiver(this), configFilter);
	}
	
	/**
	 * Builds the headset receiver and filter but does not register them. registerHeadsetReceiver
	 * and unregisterHeadsetReceiver do that per call.
	 */
	private void initHeadsetReceiver() {
	    headsetFilter = new IntentFilter();
	    headsetFilter.addAction(Intent.ACTION_HEADSET_PLUG);
	    headsetReceiver = new HeadsetPlugReceiver(this);
	    headsetReceiverRegistered = false;
	}
	
	/**
	 * The flag makes repeated registration a no-op. callOutTo and getCallIn call this even when
	 * the call could not be started.
	 */
	private void registerHeadsetReceiver() {
        if (!headsetReceiverRegistered) {
            headsetReceiverRegistered = true;
            mContext.registerReceiver(headsetReceiver, headsetFilter);
        }
	}
	
	/**
	 * Skipped when not registered, because unregistering a receiver that is not registered throws
	 * IllegalArgumentException.
	 */
	private void unregisterHeadsetReceiver() {
	        if (headsetReceiverRegistered) {
            mContext.unregisterReceiver(headsetReceiver);
            headsetReceiverRegistered = false;
        }
	}
	
	/**
	 * Keeps the application context so the singleton never holds an Activity. It joins the network
	 * listeners so that onNetworkStateChanged can track traffic.
	 */
	private P2pCallManager(Context context) {
	    mContext = context.getApplicationContext();
	    mRingtonePlayer = new RingtonePlayer(mContext);
	    NetworkReceiver.getInstance().addNetworkStateListener(this);
	    initHeadsetReceiver();
        registerConfigReceiver();
	}
	
	@Override
	public void onCallEnd() {
        if (mCallApi != null) {
            mCallApi.resumeCallService();
        }
	}
	
	public P2pCallParams getCallParams() {
		return mCallParams;
	}

	public void setCallParams(P2pCallParams params) {
		mCallParams = params;
	}

	/**
	 * Removing first means a listener is held once, and re-adding it moves it to the end of the
	 * notify order.
	 */
	public synchronized static void addListener(CallViewListener listener) {
		if (listeners != null) {
			listeners.remove(listener);
			listeners.add(listener);
		}
	}

	public synchronized static void removeListener(CallViewListener listener) {
		if (listeners != null) {
			int index = listeners.indexOf(listener);
			if (index >= 0) {
				listeners.remove(listener);
			}
		}
	}

	/**
	 * Created lazily. Only the context passed on the first call is used, and later contexts are
	 * ignored.
	 */
	public static synchronized P2pCallManager getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new P2pCallManager(context);
		}
		return sInstance;
	}
	

    public void setDebugMode(boolean debugMode) {
		if (mCallApi != null) {
			BaseLogger.verbose(logTag, "setDebug debug=" + debugMode);
			mCallApi.setLogSuffix(debugMode, "");
		}
	}
	
	/**
	 * Maps tone ids 1 to 18 to wav paths in the app's internal files directory and gives the map
	 * to the SDK. Only paths are built, and nothing checks that the files exist. It is a no-op
	 * before mCallApi exists.
	 */
	final void setRingToneConfiguration() {
	    BaseLogger.verbose("P2pCallActivity", "setRingToneConfiguration.");
        if (mCallApi != null) {
            String basePath = mContext.getFilesDir().getAbsolutePath() + File.separator;
            HashMap<Integer, String> rings = new HashMap<Integer, String>();
            rings.put(1, basePath + "ringback_msbound.wav");
            rings.put(2, basePath + "call_alerting2.wav");
            rings.put(3, basePath + "vipuser_alerting0.wav");
            rings.put(4, basePath + "vipuser_alerting0.wav");
            rings.put(5, basePath + "ringpause_remote_systemcall.wav");
            rings.put(6, basePath + "remote_switch_to_private_line_suggest.wav");
            rings.put(7, basePath + "signal_worse_call_end.wav");
            rings.put(8, basePath + "ringend_remote_not_online2.wav");
            rings.put(9, basePath + "ringend_remote_busy.wav");
            rings.put(10, basePath + "call_no_answer.wav");
            rings.put(11, basePath + "ringend_remote_mic_err.wav");
            rings.put(12, basePath + "vip_trial_balance_not_enough.wav");
            rings.put(13, basePath + "balance_not_enough2.wav");
            rings.put(14, basePath + "call_line_busy.wav");
            rings.put(15, basePath + "ringend_remote_reject.wav");
            rings.put(16, basePath + "free_call_fail_other.wav");
            rings.put(17, basePath + "ringend_normal.wav");
            rings.put(18, basePath + "sorry_raw.wav");
            mCallApi.setToneMap(rings);
        }
    }
	
	/**
	 * 1 for outgoing and 0 for incoming. checkVipCall uses 1 to pick the callee's phone and uid.
	 */
	public int getCallDirection() {
		return mIsCallOut ? 1 : 0;
	}
	
	/**
	 * 2 when the SDK marks the current call as video, otherwise 1. fillNotificationViews picks the
	 * camera accept button for any value other than 1.
	 */
	public int getCallType() {
	    return mCallApi.isVideoCall(mCallApi.getCurrentCallId()) ? 2 : 1;
	}
	
	/**
	 * Returns -1 when no call is active. The quality score below uses the same -1 fallback, and
	 * the tech info uses an empty string.
	 */
	public int getCallQualityLevel() {
	    if (mCallApi.isCalling()) {
	        return mCallApi.getCallDetails(mCallApi.getCurrentCallId()).getQualityLevel();
	    }
	    return -1;
	}
	
	public int getCallQualityScore() {
	    if (mCallApi.isCalling()) {
	        return mCallApi.getCallDetails(mCallApi.getCurrentCallId()).getQualityScore();
	    }
	    return -1;
	}
	
	public String getCallTechInfo() {
        if (mCallApi.isCalling()) {
            return mCallApi.getCallDetails(mCallApi.getCurrentCallId()).getTechInfo();
        }
        return "";
	}

    /**
     * Passes uid 0 and a null phone, so callOutTo dials the callee stored in mCallParams. The
     * second argument is passed on as the manual flag.
     */
    public int callOut(boolean isVideo, boolean autoSwitchToIp) {
        return callOutTo(isVideo, autoSwitchToIp, 0, null);
    }

	/**
	 * Builds the call request, places it through the SDK, and on success resets the per-call state
	 * for the new call id. A return of 0 means the call was not started.
	 */
	public int callOutTo(boolean isVideo, boolean manual, int uid, String phoneNum) {
	    BaseLogger.verbose(logTag, "callOut needVideo(" + isVideo + ") manualSwitch(" + manual + ")");
		// Releases group media before the one-to-one call takes over audio.
		GroupController.getInstance(mContext).unprepareMedia();
		mCallStartMillis = SystemClock.uptimeMillis();
		int channelId = 0;
		String myPhone = "";
		// A uid of 0 or an empty phone falls back to the callee stored in mCallParams.
		int targetUid = uid == 0 ? mCallParams.mCalleeUid : uid;
		String targetPhone = TextUtils.isEmpty(phoneNum) ? mCallParams.mCalleePhone : phoneNum;
		// If the service is unbound, channelId stays 0 and myPhone stays empty, and the call is
		// still attempted.
		try {
			channelId = ConfigOutlet.getChannel();
			myPhone = "" + ConfigOutlet.getPhoneNumber();
		} catch (YYServiceUnboundException e) {
			e.printStackTrace();
		}
		// One bit per emulator check. For example, QEMU plus BlueStacks gives 1 | 2 = 3.
		byte emulatorBits = 0;
		if (FileUtil2.isQemuEmulator()) {
			emulatorBits |= 1;
		}
		if (FileUtil2.isBlueStacksEmulator()) {
			emulatorBits |= 2;
		}
		if (FileUtil2.isGokuEmulator(mContext)) {
			emulatorBits |= 4;
		}
		// All header values are sent as strings. The manual and auto switch flags are always
		// opposites, and the mic-permission flag is always "true".
		Map<String, String> extraHeader = new HashMap<String, String>();
		extraHeader.put("key_int_rtt", String.valueOf(mCallParams.mParamConfigs.mLinkdRtt));
		extraHeader.put("key_int_vip_trial", String.valueOf(mCallParams.mParamConfigs.mVipTrialReqMode));
		extraHeader.put("key_int_service_id", String.valueOf(mCallParams.mParamConfigs.mServiceId));
		extraHeader.put("key_int_channel_id", String.valueOf(ChannelUtils.getChannelId(mContext)));
		extraHeader.put("key_long_longtitude", String.valueOf(mCallParams.mParamConfigs.mLongtitude));
		extraHeader.put("key_long_latitude", String.valueOf(mCallParams.mParamConfigs.mLatitude));
		extraHeader.put("key_byte_use_month_fee", String.valueOf(mCallParams.mParamConfigs.mUseMonthFee));
		extraHeader.put("key_byte_emulator_bits", String.valueOf(emulatorBits));
		extraHeader.put("key_boolean_manual_switch", String.valueOf(manual));
		extraHeader.put("key_boolean_auto_switch", String.valueOf(!manual));
		extraHeader.put("key_boolean_is_vip", String.valueOf(CallUtils.isVipUser2()));
		extraHeader.put("key_boolean_has_sim_card", String.valueOf(CallUtils.isSimReady(mContext)));
		extraHeader.put("key_boolean_has_mic_permission", String.valueOf(true));
		extraHeader.put("key_boolean_is_air_plane_mode", String.valueOf(CallUtils.isAirplaneModeOn(mContext)));
		extraHeader.put("key_short_pstn2pstn_3rd_jindou_key", String.valueOf(1));
		extraHeader.put("key_int_pstn2pstn_3rd_jindou_value", String.valueOf(7));
		// A manual switch forces call mode 0 and marks the private-line switch before startCallout
		// reads the mode.
		if (manual) {
		    mCallParams.mCurCallMode = 0;
		    mCallParams.mParamConfigs.mSwitchToPrivateLine = true;
		}
		// A nonzero result is the new call id.
		int result = mCallApi.startCallout(mCallParams.mCurCallMode, isVideo, channelId, myPhone, targetUid, targetPhone, extraHeader);
		registerHeadsetReceiver();
		if (result != 0) {
			// The reset has to come before the direction and audio flags are set, because it
			// clears all of them.
			resetCallState();
			mIsCallOut = true;
			mLastCallId = result;
			BaseLogger.verbose(logTag, "callOut callId = " + result);
			if (!isVideo) {
				mRemoteHangupPending = true;
				mOutgoingNoVideo = true;
			}
		}
		return result;
	}

	/**
	 * Restores an incoming call the SDK already knows about. It starts the ring unless the user
	 * silenced it beforehand.
	 */
	public boolean getCallIn(int callId) {
	    BaseLogger.verbose(logTag, "getCallIn mPauseIncomingRing(" + mPauseIncomingRing + ")");
		GroupController.getInstance(mContext).unprepareMedia();
		boolean result = mCallApi.restoreIncomingCall(callId);
		registerHeadsetReceiver();
		if (result) {
			// resetCallState clears mPauseIncomingRing, so the value is saved and put back. A ring
			// silenced through setPauseIncomingRing before this call therefore stays off.
			boolean pauseRing = mPauseIncomingRing;
			resetCallState();
			mPauseIncomingRing = pauseRing;
			mIsCallOut = false;
			mLastCallId = callId;
			BaseLogger.verbose(logTag, "getCallIn callId = " + callId);
			// The ring timestamp from the SDK becomes the ring time written to the call log.
			mRingTime = mCallApi.getCallDetails(callId).getRingTs();
			if (!mPauseIncomingRing) {
			    BaseLogger.verbose("P2pCallActivity", "getCallIn do startRing.");
		        mRingtonePlayer.startVibrate();
		        mRingtonePlayer.startRing();
			}
			if (!mCallApi.isVideoCall(callId)) {
				mRemoteHangupPending = true;
			}
		}
		return result;
	}
	
	/**
	 * Stops ringing before the SDK answers. An audio-only answer sets the same two flags as an
	 * audio callout.
	 */
	public void answerCall(boolean isVideo) {
	    mRingtonePlayer.stopVibrate();
	    mRingtonePlayer.stopRing();
		mCallApi.answerCall(mCallApi.getCurrentCallId(), isVideo);
		if (!isVideo) {
		    mOutgoingNoVideo = true;
		    mRemoteHangupPending = true;
		}
		switchToPrivateLine();
		// When a notification is up, it is redrawn without the answer and reject buttons and with
		// the in-call status text.
		if (mNotificationShown) {
		    setShowCallButtons(false);
		    if (mContext != null) {
	            BaseLogger.info("yymeet-notify", "answer");
	            setStatusText(mContext.getString(com.yy.iheima.R.string.calling));
	            showCallNotification();
	        }
		}
	}
	
	public void hangup() {
		BaseLogger.info(logTag, "hangup");
		handleCallEnd(true, null);
	}
	
	public void hangupWithExtra(Map<String, String> map) {
	    handleCallEnd(true, map);
	}
	
	/**
	 * Ends the given call id with the busy-for-incoming extra. It does not go through
	 * handleCallEnd, so nothing is logged and no cleanup runs here.
	 */
	public void hangupForYuanYuanBusy(int deviceId) {
	    BaseLogger.info(logTag, "hangup4YuanYuanBusy ssrcId(" + CallIdUtils.format(deviceId) + ")" );
	    Map<String, String> extras = new HashMap<String, String>();
	    extras.put("extra_key_boolean_busy_for_incoming_call", String.valueOf(true));
	    mCallApi.hangupCall(deviceId, extras);
	}
	
	/**
	 * Common end path. autoHangup is false when the SDK has already ended the call (onStatus), so
	 * only the local cleanup and reporting run.
	 */
	private void handleCallEnd(boolean autoHangup, Map<String, String> extras) {
	    BaseLogger.info(logTag, "handleCallEnd");
		// Notification, receivers and ringing are stopped before the hang-up, so no UI stays
		// behind if the SDK call throws.
		cancelCallNotification();
		unregisterNotifReceiver();
		unregisterHeadsetReceiver();
		mRingtonePlayer.stopVibrate();
		mRingtonePlayer.stopRing();
		mPauseIncomingRing = false;
		if (autoHangup) {
		    mCallApi.hangupCall(mCallApi.getCurrentCallId(), extras);
		}
		// getCallState returns the SDK call duration, which reportCallResult logs as the duration.
		reportCallResult(getCallState());
		reportRecorderError();
		// The end reason is reset to -1 and saved, so a later restoreCallEndReason also yields -1.
		setLastCallEndReason(-1);
		saveCallEndReason();
	}
	
	public void notifyCallEnd() {
		handleRemoteEnd(false);
	}
	
	/**
	 * Runs after a call ends and decides whether a VIP suggestion dialog should be shown. The type
	 * code and reason are read from the SDK's current call.
	 */
	public void handleRemoteEnd(boolean userHungup) {
	    int callState = getCallTypeCode();
        // Type code 8 sets the shared established flag again after the end.
        if (callState == 8) {
            markCallActive();
        }
        boolean sendBroadcast = false;
    	if (listeners != null) {
    		// Every listener gets the proximity-lock flag. sendBroadcast records whether a call
    		// activity is among them.
    		for (CallViewListener listener : listeners) {
    		    listener.setProximityLock(userHungup);
    		    if (listener instanceof P2pCallActivity) {
    		        sendBroadcast = true;
    		    }
    		}
    		if (!userHungup) {
    		    // The first case: type code 1, an established call, reason 5632, and either mode 2
    		    // or audio-only mode 1. It shows the dialog with the emotion flag set.
    		    if (callState == 1 && isCallApiReady() && getCallReasonCode() == 5632
    		            && (mCallParams.mCurCallMode == 2
    		                    || (mCallParams.mCurCallMode == 1 && mOutgoingNoVideo))) {
    		        checkVipCall(getCallDirection(), false, true);
    		    } else if (!sendBroadcast && !P2pCallActivity.sIsActive) {
    		        if (getCallReasonCode() == 1536) {
    		            checkVipCall(getCallDirection(), true, true);
    		        } else if (getCallDirection() == 1 && callState == 2) {
    		            // Worked case: in mode 1, when isVipTrial is true and serverReason is
    		            // 1018, the whole block is skipped. With a reason outside the list,
    		            // checkVipCall(1, false, false) runs first, and the checks below continue
    		            // only if it returned false.
    		            int serverReason = mCallParams.mParamConfigs.mServerReason;
    		            // the suggestion dialog is only tried for reasons outside this list
    		            if (mCallParams.mCurCallMode != 1 || !isVipTrial()
    		                    || serverReason != 0
    		                    && serverReason != 1033
    		                    && serverReason != 1018
    		                    && serverReason != 1019
    		                    && serverReason != 1020
    		                    && serverReason != 1021
    		                    && serverReason != 1023
    		                    && serverReason != 1029
    		                    && !checkVipCall(1, false, false)) {
    		                // Mode 2 with server reason 17920 shows the dialog with the emotion
    		                // flag. Otherwise, in mode 1, the listed reasons 1018 to 1033 skip the
    		                // dialog.
    		                if (mCallParams.mCurCallMode == 2 && serverReason == 17920) {
    		                    checkVipCall(1, false, true);
    		                } else if ((mCallParams.mCurCallMode != 1 || serverReason != 1029)
    		                        && (mCallParams.mCurCallMode != 1
    		                        || serverReason != 1018
    		                        && serverReason != 1019
    		                        && serverReason != 1020
    		                        && serverReason != 1022
    		                        && serverReason != 1023
    		                        && serverReason != 1032
    		                        && serverReason != 1033)) {
    		                    // A VIP user only gets through with reason 405, or with reason
    		                    // 1017 when months are left and the priority-line fee is off or no
    		                    // minutes remain.
    		                    boolean is_makeup_vip = AppPreferences.isVipPriorityLineFeeEnabled(mContext);
    		                    boolean directUndefinedCard = serverReason == 405;
    		                    if (!CallUtils.isVipUser2() || directUndefinedCard
    		                            || (!is_makeup_vip || VipUtils.getRemainingMinutes() <= 0)
    		                            && CallUtils.getMonthLeft() > 0 && serverReason == 1017) {
    		                        // Reason 405 sets the direct-trial argument. For example, a
    		                        // VIP user whose call ended with 405 still gets the dialog.
    		                        checkVipCall(1, directUndefinedCard, false);
    		                    }
    		                }
    		            }
    		        }
    		    }
    		}
        }
	}
	
	/**
	 * Clears the flags of the previous call. It does not touch mCallParams, mLastCallId,
	 * mCallStartMillis or the notification fields.
	 */
	private void resetCallState() {
		mIsCallOut = false;
		mLogWritten = false;
		mLogDone = false;
		mRemoteHangupPending = false;
		mRemoteMicClosed = false;
		mOutgoingNoVideo = false;
		mRingTime = 0;
		mPrivateLineTipPlayed = false;
		mCallHeld = false;
		mTotalTraffic = 0L;
		mLastTraffic = 0L;
        // The network type is sampled at call start, so traffic accounting begins on the current
        // connection.
        mNetworkTypeCur = FileUtil2.getNetworkType(mContext);
        mNetworkType = mNetworkTypeCur;
        mRecorderErrorReported = false;
        mPrivateLineSwitched = false;
		mPauseIncomingRing = false;
		mNotifCancelNeeded = false;
	}
	
	/**
	 * The only null-safe activity check. It is false both before initCallApi and when no call is
	 * active.
	 */
	public boolean hasCallApi() {
		return mCallApi == null ? false : mCallApi.isCalling();
	}
	
	/**
	 * Returns the SDK's call duration for the current call, not a state code.
	 */
	public int getCallState() {
		return mCallApi.getCallDuration(mCallApi.getCurrentCallId());
	}
	
	public boolean isCaptureRunning() {
		return mCallApi.isAlerting(mCallApi.getCurrentCallId());
	}
	
	public boolean isCameraOn() {
		return mCallApi.isAnswered(mCallApi.getCurrentCallId());
	}
	
	/**
	 * Only outgoing calls can count as rejected, and only when the SDK end reason is 8704.
	 */
	public boolean isCallRejected() {
	    return mIsCallOut ? mCallApi.getCallReason(mCallApi.getCurrentCallId()) == 8704 : false;
	}
	
	/**
	 * Null-safe. It logs a warning and returns false when mCallApi is absent, and otherwise
	 * returns whether the current call is established.
	 */
	public boolean isCallApiReady() {
	    boolean ok = false;
		if (mCallApi == null) {
		    BaseLogger.warn(logTag, "mCallApiImpl is null");
		    ok = false;
		} else {
		    ok = mCallApi.isEstablished(mCallApi.getCurrentCallId());
		}
		return ok;
	}
	
	public boolean isMicOn() {
		return mCallApi.isRinging(mCallApi.getCurrentCallId());
	}
	
	public boolean isVideoMuted() {
	    return mCallApi.isAudioMuted(mCallApi.getCurrentCallId());
    }
	
	public void setMicMute(boolean mute) {
        mCallApi.setAudioMuted(mCallApi.getCurrentCallId(), mute);
    }
	
	public boolean isSpeakerPhone() {
		return mCallApi.isSpeakerOn(mCallApi.getCurrentCallId());
	}
	
	/**
	 * Passes the flag to the SDK speaker state while a call is active, and does nothing otherwise.
	 */
	public void setCameraOn(boolean cameraOn) {
		if (mCallApi.isCalling()) {
			mCallApi.setSpeakerState(mCallApi.getCurrentCallId(), cameraOn);
		}
	}
	
	/**
	 * Returns 0 when no call is active, otherwise the SDK's setAudioOutput result.
	 */
	public int setVideoMode(boolean videoMode, boolean manual) {
	    int destCallMode = 0;
		if (mCallApi.isCalling()) {
            destCallMode = mCallApi.setAudioOutput(mCallApi.getCurrentCallId(), videoMode, manual);
		}
		return destCallMode;
	}
	
	public boolean isLoudspeaker() {
	    return mCallApi.isVideoEnabled(mCallApi.getCurrentCallId());
	}
	
	public void setHandsFree(boolean handsfree) {
		if (mCallApi.isCalling()) {
			mCallApi.toggleRemoteVideo(mCallApi.getCurrentCallId(), handsfree);
		}
	}
	
	/**
	 * Reports true when no call is active.
	 */
	public boolean isCameraMuted() {
		return mCallApi.isCalling() ? mCallApi.isRemoteVideoMuted(mCallApi.getCurrentCallId()) : true;
	}

	/**
	 * Guarded by hasCallApi, which also covers a null mCallApi.
	 */
	public void setVideoViews(SurfaceView view, GLSurfaceView remoteView, GLSurfaceView localView) {
		if (hasCallApi()) {
			mCallApi.setVideoViews(mCallApi.getCurrentCallId(), view, remoteView, localView);
		}
	}
	
	public void switchCamera() {
		if (mCallApi.isCalling()) {
			mCallApi.switchCamera(mCallApi.getCurrentCallId());
		}
	}

	public void stopLocalVideo() {
		if (mCallApi.isCalling()) {
			mCallApi.setLocalVideoPaused(mCallApi.getCurrentCallId(), false);
		}
	}
	
	public void startLocalVideo() {
		if (mCallApi.isCalling()) {
			mCallApi.setLocalVideoPaused(mCallApi.getCurrentCallId(), true);
		}
	}
	
	/**
	 * true calls dialCall and false calls terminateCall on the current call. It does nothing when
	 * no call is active.
	 */
	public void pauseVideo(boolean paused) {
		if (mCallApi.isCalling()) {
			if (paused) {
				mCallApi.dialCall(mCallApi.getCurrentCallId());
			} else {
				mCallApi.terminateCall(mCallApi.getCurrentCallId());
			}
		}
	}
	
	/**
	 * Only incoming calls can be silenced. The flag it sets survives the reset inside getCallIn.
	 */
	public void setPauseIncomingRing() {
	    if (mCallApi.isCalling() && !mIsCallOut) {
	        mRingtonePlayer.stopVibrate();
	        mRingtonePlayer.stopRing();
	        mPauseIncomingRing = true;
	    }
	}
	
	public void setCallHeld(boolean held) {
		mCallHeld = held;
	}
	
	public boolean isCallHeld() {
		return mCallHeld;
	}

	/**
	 * onCancel uses this to refresh mRemoteHangupPending.
	 */
	public boolean isCaptureStopped() {
		return !mCallApi.getCallDetails(mCallApi.getCurrentCallId()).isCaptureStarted();
	}

	
	/** True while the own camera's capture is paused. */
	public boolean isLocalCameraClosed() {
		return mCallApi != null && mCallApi.isCalling() && mCallApi.isLocalVideoMuted(mCallApi.getCurrentCallId());
	}

	/** The peer's camera state, as the call last reported it (onToggle). */
	public boolean isRemoteCameraOpened() {
		return !mRemoteHangupPending;
	}

	/** The peer's microphone state, as the call last reported it (onErrorWithFlag). */
	public boolean isRemoteMicClosed() {
		return mRemoteMicClosed;
	}

	public boolean isVideoReady() {
		return mCallApi.getCallDetails(mCallApi.getCurrentCallId()).isVideoReady();
	}

	public boolean isOutgoingNoVideo() {
		return mOutgoingNoVideo;
	}

	public void setOutgoingNoVideo(boolean noVideo) {
		mOutgoingNoVideo = noVideo;
	}

	/**
	 * False when no call is active. During a call it is the negation of isLocalVideoMuted, so it
	 * is the opposite of isLocalCameraClosed.
	 */
	public boolean isCapturePaused() {
		boolean isPaused = false;
		if (mCallApi.isCalling()) {
			isPaused = !mCallApi.isLocalVideoMuted(mCallApi.getCurrentCallId());
			BaseLogger.verbose(logTag, "isCapturePaused isPaused(" + isPaused + ")");
		}
		return isPaused;
	}
	
	/**
	 * -1 when no call is active. getJitter below uses the same fallback.
	 */
	public int getPacketLoss() {
		return mCallApi.isCalling() ? mCallApi.getCallDetails(mCallApi.getCurrentCallId()).getPacketLoss() : -1;
	}
	
	public int getJitter(){
		return mCallApi.isCalling() ? mCallApi.getCallDetails(mCallApi.getCurrentCallId()).getJitter() : -1;
	}
	
	public boolean isTestMode() {
		return DebugFlags.DEBUG;
	}
	
	/**
	 * The SDK appends its statistics into the builder.
	 */
	public String getCallStats() {
		StringBuilder sb = new StringBuilder();
		mCallApi.appendCallStats(mCallApi.getCurrentCallId(), sb);
		return sb.toString();
	}
	
	public boolean isEchoCancelOn() {
		return mCallApi.isMsBound(mCallApi.getCurrentCallId());
	}

	public boolean isNoiseSuppressOn() {
		return mCallApi.isRecorderDataZero(mCallApi.getCurrentCallId());
	}

	public boolean isAgcOn() {
		return mCallApi.isVoiceQualityGood(mCallApi.getCurrentCallId());
	}

	public boolean isHandFreeOn() {
		return mCallApi.isMediaReady(mCallApi.getCurrentCallId());
	}
	
	public boolean isAudioRouteReady() {
		return mCallApi.isVideoMirrored(mCallApi.getCurrentCallId());
	}

	public void switchAudioRoute() {
		if (mCallApi.isCalling()) {
			mCallApi.resetVideo(mCallApi.getCurrentCallId());
		}
	}
	
	public boolean checkMediaStageReady() {
		if (mCallApi.isCalling()) {
			mCallApi.isMediaStageReady(mCallApi.getCurrentCallId());
		}
		return false;
	}
	
	public boolean disableVideoEncode() {
		if (mCallApi.isCalling()) {
			mCallApi.isMediaStageActive(mCallApi.getCurrentCallId());
		}
		return false;
	}
	
	@Override
    public void onNetworkStateChanged(boolean connected) {
		if (connected && mCallApi.isCalling()) {
			long traffic = mCallApi.getTotalDuration(mCallApi.getCurrentCallId());
			if (mNetworkTypeCur == 2 
				|| mNetworkTypeCur == 3) {
				mTotalTraffic += traffic - mLastTraffic;
			}
			mLastTraffic = traffic;
			// The type is resampled after the delta is counted, so the delta belongs to the
			// previous connection.
			mNetworkTypeCur = FileUtil2.getNetworkType(mContext);
			if (mNetworkTypeCur == 2 || mNetworkTypeCur == 3) {
				mNetworkType = mNetworkTypeCur;
			}
		}
    }
	
	public boolean isAudioRouteOk() {
		return mCallApi.isCalling() ? mCallApi.isRemoteVideoOn(mCallApi.getCurrentCallId()) : false;
	}
	
	public boolean isRecorderBusy() {
		return mCallApi.isCalling() ? mCallApi.isRemotePaused(mCallApi.getCurrentCallId()) : false;
	}

    public void initCallApi() {
        // The first call builds the API. Later calls only rebind it to a new service binder. A
        // failure during the first build is logged and leaves mCallApi null, so any method that
        // reads it would fail.
        if (mCallApi == null) {
            try {
                // The two stored preference values are passed to setClientInfo together with a
                // trailing 0.
                int roomId = AppPreferences.getDefIpCallWaitTs(mContext);
                int channnelId = AppPreferences.getDefDirectCallWaitTs(mContext);
                CallProcessor processor = CallProcessor.Stub.asInterface(ServiceStatus.getService().getCallBinder());
                mCallApi = new CallApiImpl(mContext, processor, new CallApiCallback(this), true);
                // Registers this object so the SDK's events reach the callback methods below.
                mCallApi.addCallListener(this);
                mCallApi.setIncomingCallBroadcast("com.yy.yymeet.action.INCOMING_CALL");
                mCallApi.sendPstnData("com.yy.yymeet.action.ONLINE_PUSH_CALL_BILL");
                mCallApi.setClientInfo(roomId, channnelId, 0);
                mCallApi.setLogSuffix(DebugFlags.DEBUG, "");
                // Must follow the construction, because setRingToneConfiguration skips its work
                // while mCallApi is null.
                setRingToneConfiguration();
                GroupController.getInstance(mContext).setCallEndListener(this);
            } catch (Exception e) {
                BaseLogger.errorWithThrowable(logTag, "initCallApi fail", e);
            }
        } else {
            try {
                CallProcessor processor = CallProcessor.Stub.asInterface(ServiceStatus.getService().getCallBinder());
                // Rebinds the existing API to the service's current call binder and then calls
                // stopCallService. A failure is only printed, and the previous binding is kept.
                mCallApi.setCallManagerListener(processor);
                mCallApi.stopCallService();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onCancel(int callId) {
        mRemoteHangupPending = isCaptureStopped();
        if (listeners != null) {
            for (CallViewListener listener : listeners) {
                listener.onCallEnded();
            }
        }
    }

    @Override
    public void onReject(int callId) {
        if (listeners != null) {
            for (CallViewListener listener : listeners) {
                listener.showRinging();
            }
        }
    }

    @Override
    public void onToggle(int callId, boolean handsfree) {
        mRemoteHangupPending = !handsfree;
        if (listeners != null) {
            for (CallViewListener listener : listeners) {
                listener.setHandsFree(handsfree);
            }
        }
    }

    @Override
    public void onErrorWithFlag(int errCode, boolean mute) {
        mRemoteMicClosed = mute;
        if (listeners != null) {
			for (CallViewListener listener : listeners) {
				listener.setMuted(mute);
			}
        }
    }

    @Override
    public void onCallDetails(int prevCallId, int currCallId, int callMode,
            int reason) {
        BaseLogger.verbose(logTag, "## onCallModeChange callmode = " + callMode);
        // A changed call id in mode 3 or 4, where the previous call ended with reason 4352, sets
        // the shared flags to an active call.
        if (prevCallId != currCallId) {
            if ((callMode == 3 || callMode == 4)
                    && mCallApi.getCallReason(prevCallId) == 4352) {
                markCallActive();
            }
        }
        // Copies the server policy into mCallParams. checkVipCall, handleRemoteEnd and
        // getCallSessionId read these values later.
        CallPolicyView policyView  = mCallApi.getCallInfo(mCallApi.getCurrentCallId());
        mCallParams.mParamConfigs.mVipTrialAllocRes = policyView.getAllocRes();
        mCallParams.mParamConfigs.mBlockMsg = policyView.getBlockMsg();
        mCallParams.mParamConfigs.mServerReason = policyView.getReason();
        Set<String> invitePhones = policyView.getIncomingPhones();
        // Invited phones are copied into a list for the meet-line contact handling. A null or
        // empty set is skipped.
        if (invitePhones != null && invitePhones.size() > 0) {
            CallUtils.handleMeetLineContacts(mContext, new ArrayList<String>(invitePhones));
        }
        // Mode 0 leaves the stored mode as it is. Only a real change of call id updates
        // mLastCallId.
        if (callMode != 0) {
			mCallParams.mCurCallMode = callMode;
			if (mLastCallId != currCallId && prevCallId != currCallId) {
			    mLastCallId = currCallId;   
			}
		}
		boolean shouldShow = false;
		if (listeners != null) {
			for (CallViewListener listener : listeners) {
				listener.updateNetworkQuality(prevCallId, currCallId, callMode, reason);
				if (listener instanceof P2pCallActivity) {
					shouldShow = true;
				}
			}
		}
		
		// With no call screen present, modes 1 and 2 bring up the in-call floating window.
		if (!shouldShow && !P2pCallActivity.sIsActive) {
			if (callMode == 1 || callMode == 2) {
                InCallFloatService.sendShowCommand(mContext);
            } else if (callMode == 0 && mLastCallId == prevCallId && prevCallId == currCallId 
					&& reason != 1030 && FileUtil2.isNetworkAvailable(mContext) 
					&& LinkdHelper.isConnected()) {
			    // Reason 405 shows the dialog with the direct-trial argument.
			    if (reason == 405) {
                    checkVipCall(getCallDirection(), true, false);
                } else if (reason != 1029 
                        && reason != 1018 
                        && reason != 1019
                        && reason != 1021
                        && reason != 1022
                        && reason != 1023
                        && (!CallUtils.isVipUser2() || (CallUtils.getMonthLeft() > 0 && reason != 1020))) {
                    // For example, a non-VIP user with reason 1017 passes both checks and sees the
                    // dialog. A VIP user with no months left does not.
                    boolean is_makeup_vip = AppPreferences.isVipPriorityLineFeeEnabled(mContext);
                    int remain_minutes = VipUtils.getRemainingMinutes();
                    if (!CallUtils.isVipUser2() || (!is_makeup_vip || remain_minutes <= 0) && CallUtils.getMonthLeft() > 0) {
                        checkVipCall(getCallDirection(), false, false);
                    }
                }
            }
		}
    }

    @Override
    public void onPhoneEvent(int callId, String phone, String msg) {
        
    }

    @Override
    public void onStatus(int statusId, int status) {
        BaseLogger.verbose(logTag, "## onCallEnd callId = " + statusId + ", mLastCallId = " + mLastCallId);
        if (mLastCallId == statusId) {
            handleCallEnd(false, null);
            notifyCallEnd();
        }
    }
    
    @Override
    public void onCancelWithFlag(int statusId, boolean flag) {
        if (listeners != null) {
            for (CallViewListener listener: listeners) {
                listener.showSpeakerState(flag);
            }
        }
    }

    @Override
    public void onError(int errorId, int errorCode) {
        BaseLogger.verbose(logTag, "## onCallPrepareEnd callId = " + errorId + ", mLastCallId = " + mLastCallId);
        if (mLastCallId == errorId) {
            if (listeners != null) {
                for (CallViewListener listener : listeners) {
                    listener.setCallMode(errorCode);
                }
            }
        }
    }

    @Override
    public void onCancelWithCode(int cancelId, int reason) {
        if (listeners != null) {
			for (CallViewListener listener : listeners) {
				listener.setCallState(reason);
			}
        }
    }

    @Override
    public void onBusy(int busyId) {
        if (listeners != null) {
			for (CallViewListener listener : listeners) {
				listener.hideControls();
			}
        }
    }

    @Override
    public void onTimeout(int timeoutId) {
        if (listeners != null) {
			for (CallViewListener listener : listeners) {
				listener.onCallAnswered();
			}
        }
    }

    @Override
    public void onRejectWithFlag(int rejectId, boolean flag) {
        if (listeners != null) {
			for (CallViewListener listener : listeners) {
				listener.setVideoEnabled(flag);
			}
        }
    }

    @Override
    public void onRingStart(int ringId) {
        if (listeners != null) {
			for (CallViewListener listener : listeners) {
				listener.showErrorCode(0);
			}
        }
    }

    @Override
    public void onRingStop(int ringId) {
        if (listeners != null) {
			for (CallViewListener listener : listeners) {
				listener.onCallConnected();
			}
        }
    }

    @Override
    public void onConnected(int connectId) {
        if (listeners != null) {
			for (CallViewListener listener : listeners) {
				listener.hideVideoView();
			}
        }
    }

    @Override
    public void onDisconnected(int fd) {
        if (listeners != null) {
			for (CallViewListener listener : listeners) {
				listener.switchCamera();
			}
        }
    }

    @Override
    public void onHeld(int holdId) {
        if (listeners != null) {
			for (CallViewListener listener : listeners) {
				listener.onCallTimeout();
			}
        }
    }

    @Override
    public void onResumed(int resumeId) {
        if (listeners != null) {
			for (CallViewListener listener : listeners) {
				listener.onCallDeclined();
			}
        }
    }

    @Override
    public void onMuted(int muteId) {
        if (listeners != null) {
			for (CallViewListener listener : listeners) {
				listener.onHangUp();
			}
        }
    }

    @Override
    public void onUnmuted(int unmuteId) {
        boolean isYuanYuanBusy = MyApplication.isYuanYuanBusy();
        BaseLogger.info(logTag, "onIncomingCall isYuanYuanBusy(" + isYuanYuanBusy + ")");
        if (isYuanYuanBusy) {
            hangupForYuanYuanBusy(unmuteId);   
        } else {
                mIsCallOut = false;
                Intent intent = new Intent(mContext, P2pCallActivity.class);
                intent.putExtra("extra_callid", unmuteId);
                intent.putExtra("extra_from_bgreceiver", false);
                // FLAG_ACTIVITY_NEW_TASK is required because mContext is the application context
                // and not an Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                BaseLogger.verbose(logTag, "onIncomingCall callId: " + unmuteId);
                mContext.startActivity(intent);
        }
    }

    @Override
    public void onBusyWithFlag(int busyCode, boolean playing) {
        BaseLogger.verbose(logTag, "onCallMsRecorderDataAllZero reset: " + playing);
        if (mCallApi.isCalling()) {
            applyCallState(playing);
            if (listeners != null) {
                for (CallViewListener listener : listeners) {
                    listener.setCameraOn(playing);
                }
            }
        }
    }
    
    @Override
    public void onTimeoutWithFlag(int timeCode, boolean flag) {
        if (listeners != null) {
            for (CallViewListener listener : listeners) {
                listener.setRingerEnabled(flag);
            }
        }
    }

    @Override
    public void onCallFlagged(int broadcastType, int phoneUid, boolean isNoisePhone) {
        writeCallLog(0, phoneUid, null, broadcastType, 6, false, isNoisePhone ? 1 : 0, 0L);
    }
    
	/**
	 * The code comes from direction, alerting, established and the SDK end reason. Its values 1,
	 * 2, 6 and 8 drive the branches in handleRemoteEnd and writeCallLog.
	 */
	public int getCallTypeCode() {
		return ChatMessageInfo.resolveTypeCode(mIsCallOut, isCaptureRunning(), isCallApiReady(), 
				mCallApi.getCallReason(mCallApi.getCurrentCallId()), false);
	}
	
	public int getCallReasonCode() {
	    return mCallApi.getCallReason(mCallApi.getCurrentCallId());
	}
	
	/**
	 * Called once per end from handleCallEnd. It writes the call log and sends the result events
	 * unless mLogWritten is already true.
	 */
	public void reportCallResult(int duration) {
		if (!mLogWritten) {
			int uid = mCallParams.mCallerUid;
			boolean outGoing = mIsCallOut;
			if (outGoing) {
				uid = mCallParams.mCalleeUid;
			}
			// Mode 2 logs callType 4 with uid 0. An established call with both audio flags logs 0.
			// An unestablished call logs 0 unless it is video, and every other case keeps 1.
			int callType = 1;
			if (mCallParams.mCurCallMode == 2) {
			    callType = 4;
			    uid = 0;
			} else {
			    if (mCallApi.isEstablished(mCallApi.getCurrentCallId())) {
			        if (mRemoteHangupPending && mOutgoingNoVideo) {
			            callType = 0;
			        }
			    } else {
			        if (!mCallApi.isVideoCall(mCallApi.getCurrentCallId())) {
			            callType = 0;
			        }
			    }
			}
			int callState = getCallTypeCode();
			// Closes the last traffic interval like onNetworkStateChanged does. A failure only
			// loses this final delta.
			try {
				long traffic = mCallApi.getTotalDuration(mCallApi.getCurrentCallId());
				if (mNetworkTypeCur == 2 
					|| mNetworkTypeCur == 3) {
					mTotalTraffic += (traffic - mLastTraffic);
				}
				mLastTraffic = traffic;
			} catch (Exception e) {
				e.printStackTrace();
			}
			int reason = mCallApi.getCallReason(mCallApi.getCurrentCallId());
			// End reason 3328 or mLogDone skips the log row, and the events below are still sent.
			if (reason != 3328 && !mLogDone) {
				String dialPhoneNumber;
				if (outGoing) {
					dialPhoneNumber = mCallParams.mCalleePhone;
				} else {
					dialPhoneNumber = mCallParams.mCallerPhone;
				}
				writeCallLog(duration, uid, dialPhoneNumber, mRingTime, callState, outGoing, callType, mTotalTraffic);
			}
			// Seconds since the last callOutTo.
			long ringingPeriod = (SystemClock.uptimeMillis() - mCallStartMillis) / 1000;
			JSONObject eventData = new JSONObject();
			// end reasons counted as a successful call
			if (reason == 256
					|| reason == 768
					|| reason == 2304
					|| reason == 2816
					|| reason == 3072
					|| reason == 3584
					|| reason == 5120
					|| reason == 5376
					|| reason == 5632
					|| reason == 5888
					|| reason == 6144
					|| reason == 6400
					|| reason == 6656
					|| reason == 6912
					|| reason == 7168
					|| reason == 7680
					|| reason == 8192
					|| reason == 8704
					|| reason == 10240
					|| reason == 10496
					|| reason == 10752
					|| reason == 11008) {
			    // For a successful end, ring time is ringingPeriod minus duration, capped at 120.
			    // For example, 90 and 30 give 60, while 300 and 30 give 270, which is capped to
			    // 120.
			    long megCallDuration = ringingPeriod - duration;
			    if (megCallDuration > 120) {
			        megCallDuration = 120;
			    }
				try {
					eventData.put("CallResult", true);
					eventData.put("RingDuringTime", megCallDuration);
					eventData.put("CallDuringTime", duration);
					eventData.put("CallType", callType);
				} catch (JSONException e) {
					e.printStackTrace();
					// A JSON failure returns before the CallTotal and recorder events are sent.
					return;
				}
				HiidoSDK.getInstance().reportCustomEvent(UsagePrefs.eventAppId, "CallResultAndRingDuring", eventData.toString());
				HiidoSDK.getInstance().reportEvent(UsagePrefs.eventAppId, "CallSuccess", null);
			} else {
				try {
					eventData.put("CallResult", false);
					eventData.put("RingDuringTime", ringingPeriod);
					eventData.put("CallDuringTime", duration);
					eventData.put("CallType", callType);
				} catch (JSONException e) {
					e.printStackTrace();
					return;
				}
				HiidoSDK.getInstance().reportCustomEvent(UsagePrefs.eventAppId, "CallResultAndRingDuring", eventData.toString());
				HiidoSDK.getInstance().reportEvent(UsagePrefs.eventAppId, "CallFail", null);
				BaseLogger.error(logTag, "Call failed with CallEndReason: " + reason);
			}
			HiidoSDK.getInstance().reportEvent(UsagePrefs.eventAppId, "CallTotal", null);
			// End reason 4352 also sends the recorder-busy events, along with the device model.
			if (reason == 4352) {
				Property p = new Property();
				p.putString("Model", Build.MODEL);
				HiidoSDK.getInstance().reportEvent(UsagePrefs.eventAppId, "RecorderIsBusy", null, p);
				HiidoSDK.getInstance().reportEvent(UsagePrefs.eventAppId, "RecorderProblemTotal", null);
			}
		}
	}

	/**
	 * Maps one call onto a ChatMessageInfo row. It stores the row through CallRecordUtils and sets
	 * mLogWritten only when that insert succeeds.
	 */
	private void writeCallLog(int during, int uid, String telNumber, int ringTime, 
			int callState, boolean outGoing, int callType, long traffic) {
		SdkLog.debug("", "insert record ram writeLog");
		ChatMessageInfo callMessage = new ChatMessageInfo();
		// Field mapping: uid in index, ring time in height, direction in width (0 for outgoing),
		// callType in sendState, duration in count, type code in type, the uid as unsigned long in
		// endTime (used as the chat id), and the network type in level.
		callMessage.index = uid;
		callMessage.height = ringTime;
		callMessage.width = outGoing ? 0 : 1;
		// Only incoming calls with type code 6 are kept visible.
		callMessage.isDeleted = outGoing || callState != 6;
		callMessage.sendState = callType;
		callMessage.count = during;
		callMessage.type = callState;
		callMessage.endTime = ChatUtils.toUnsignedLong(callMessage.index);
		callMessage.startTime = System.currentTimeMillis();
		callMessage.level = mNetworkType;
		callMessage.timestamp = traffic;
		
		// A leading "00" becomes "+". For example, "0086123456789" becomes "+86123456789".
		if (telNumber != null && telNumber.startsWith("00")) {
			telNumber = "+" + telNumber.substring(2);
		}
		
		// After "+86", a 9 or 10 digit rest that does not start with 0 gets a 0 prefix, as does an
		// 11-digit rest that starts with neither 1 nor 0. For example, "+86201234567" becomes
		// "+860201234567". Only nickname gets this form, and content keeps the number as it was
		// after the "00" step.
		if (telNumber != null && telNumber.startsWith("+86")) {
			String temp = telNumber.substring(3);
			if ( temp.length() < 11 && temp.length() >= 9 && !temp.startsWith("0")) {
				temp = "0" + temp;
			} else if (temp.length() == 11 && !temp.startsWith("1") && !temp.startsWith("0")) {
				temp = "0" + temp;
			}
			callMessage.nickname = "+86" + temp;
		} else {
			callMessage.nickname = telNumber;
		}
		
		callMessage.content = telNumber;
		CallLogManager.getInstance().addCallLog(callMessage);
		BaseLogger.verbose(logTag, "P2pCallManager writeLog outgoing(" + outGoing 
				+ ") during(" + during
				+ ") callType(" + callType
				+ ") endreason(" + callMessage.type
				+ ") chatId(" + callMessage.endTime
				+ ") uid(" + (uid & 0x00000000FFFFFFFFL)
				+ ") networktype(" + mNetworkType 
				+ ") traffic(" + traffic + ") phoneNumber(" + telNumber + ")");
		// On either exception the flag stays false, so a later reportCallResult for the same call
		// tries again.
		try {
			CallRecordUtils.insertWithChatId(mContext, callMessage, callMessage.endTime);
			mLogWritten = true;
		} catch (RemoteException e) {
			BaseLogger.error(logTag, "P2pCallManager writeLog RemoteException");
			e.printStackTrace();
		} catch (OperationApplicationException e) {
			BaseLogger.error(logTag, "P2pCallManager writeLog OperationApplicationException");
			e.printStackTrace();
		}
		if (!outGoing && callState == 6 
		        && callMessage.lastUpdate != -1) {
            ServiceClient.hasItem(callMessage.lastUpdate);
		}
		// For an established call the chat row is marked read, and notification 1002 is cancelled
		// while the service is bound.
		if (mCallApi.isEstablished(mCallApi.getCurrentCallId())) {
			CallRecordUtils.markReadByChatId(mContext, callMessage.endTime);
			if (ServiceStatus.isServiceBound()) {
				NotificationHelper.cancelNotification(mContext, 1002);
			}
		}
		mMainHandler.postDelayed(new DelayedLogTask(this), 5000);
	}
	
	/**
	 * Returns the block message from the SDK policy view of the current call.
	 */
	public String getCallSessionId() {
		return mCallApi.getCallInfo(mCallApi.getCurrentCallId()).getBlockMsg();
	}

	/**
	 * Turns the SDK quality reading into a percentage. Readings below 0 or at 1000 and above give
	 * 0, and otherwise the result is (1 - q/1000) * 100. For example, 29 gives about 97.1 and 900
	 * gives 10.
	 */
	public double getSignalQuality(boolean local) {
		int lastQuality = 0;
		if (mCallApi.isCalling()) {
			// Only queried during a call. Otherwise the reading stays 0, which gives 100.
			lastQuality = mCallApi.setMicMuted(mCallApi.getCurrentCallId(), local);		
		}
		if (local) {
			// With the link disconnected, the local reading is forced to 900, so the result is 10.
			if (!LinkdHelper.isConnected()) {
			    lastQuality = 900;
			} else {
				// Within 8 seconds of the first notification render, while the hint flag is set, a
				// negative reading shows as 29. A non-negative reading, or the end of the window,
				// clears the flag.
				if (mQualityHintPending && System.currentTimeMillis() - mNotifStartTime <= 8000) {
					if (lastQuality < 0) {
						lastQuality = 29;
					} else {
						mQualityHintPending = false;
					}
          		} else {
          			mQualityHintPending = false;
          		}
			}
		} else {
			if (mRemoteQualityHintPending && System.currentTimeMillis() - mNotifStartTime <= 8000) {
				if (lastQuality < 0) {
					lastQuality = 29;
				} else {
					mRemoteQualityHintPending = false;
				}
			} else {
				mRemoteQualityHintPending = false;
			}
		}
		// In mode 2 the remote side always reports 29.
		if (mCallApi.getCallMode(mCallApi.getCurrentCallId()) == 2
			&& !local) {
		    lastQuality = 29;
		}
		if (lastQuality < 0 || lastQuality >= 1000) {
            return 0;    
        }
		return (1.0 - lastQuality / 1000.0f) * 100;
	}
	
	/**
	 * Registers once until unregistered. The actions include the handoffmsg and refuse broadcasts
	 * that the notification buttons send. Registration errors are swallowed.
	 */
	public void registerNotifReceiver(NotifiCationBr.CallControlListener listener) {
		if (mNotifReceiver == null && mContext != null) {
            try {
                mNotifReceiver = new NotifiCationBr(listener);
                IntentFilter filter = new IntentFilter();
                filter.addAction("com.yy.iheima.ipcoutlets.notificationbr.handoffmsg");
                filter.addAction("com.yy.iheima.ipcoutlets.notificationbr.refuse");
                filter.addAction("com.yy.iheima.ipcoutlets.notificationbr.acceptmute");
                filter.addAction("com.yy.iheima.ipcoutlets.notificationbr.speaker");
                filter.addAction("com.yy.iheima.ipcoutlets.notificationbr.mute");
                filter.addAction("com.yy.iheima.ipcoutlets.notificationbr.handoff");
                mContext.registerReceiver(mNotifReceiver, filter);
            } catch (Exception e) {

            }
        }
	}
	
	/**
	 * Clearing the field lets registerNotifReceiver run again for the next call. If unregistering
	 * throws, the field stays set.
	 */
	private void unregisterNotifReceiver() {
		if (mNotifReceiver != null && mContext != null) {
            try {
                mContext.unregisterReceiver(mNotifReceiver);
                mNotifReceiver = null;
            } catch (Exception e) {

            }
        }
	}
	
	public void setCallerName(String callerName) {
	    mCallerName = callerName;
    }
	
	/**
	 * A usable bitmap is scaled to 50 dp square. For example, at density 2 that is (int)(100 +
	 * 0.5) = 100 px. Null or recycled bitmaps are stored as they are, and loadCallerAvatar treats
	 * them as missing.
	 */
	public void setCallerAvatar(Bitmap avatar) {
        if (avatar != null && !avatar.isRecycled()) {
            int avatarSize = (int) (50 * mContext.getResources().getDisplayMetrics().density + 0.5f);
            mCallerAvatar = FileUtil2.scaleBitmap(avatar, avatarSize, avatarSize);
        } else {
            mCallerAvatar = avatar;
        }
	}
	
	public void setCallerAvatarUrl(String avatarUrl) {
        mCallerAvatarUrl = avatarUrl;
	}
	
	public boolean isNotificationShown() {
	    return mNotificationShown;
	}
	
	public long getCallStartTime() {
        return mCallStartTime;
    }
	
	public void setCallStartTime(long startTime) {
        mCallStartTime = startTime;
    }
	
	public void setShowCallButtons(boolean showCallButtons) {
        mShowCallButtons = showCallButtons;
    }
    
    public void setStatusText(String statusText) {
        mStatusText = statusText;
    }
    
    public void setShowBusyButton(boolean showInAppMessageButton) {
        mShowBusyButton = showInAppMessageButton;
    }

    public void setDefaultAvatarGender(String avatarGender) {
	    mDefaultAvatarGender = avatarGender;
	}
    
    public boolean isNotifyEnabled() {
        return mNotifyEnabled;
    }
    
    public void setNotifyEnabled(boolean notifyEnabled) {
        mNotifyEnabled = notifyEnabled;
    }
	
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void showCallNotification() {
        if (mContext != null) {
            mNotificationShown = true;
            if (mNotifyWanted) {
                BaseLogger.debug(logTag, "p2pCall package:" + mContext.getPackageName());
                Intent activityIntent;
                activityIntent = new Intent("com.yy.yymeet.OPEN_P2P_CHAT");
                activityIntent.putExtra("extra_resume_call", true);
                activityIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                activityIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                // The content intent uses request code 0, while the accept buttons use 1, so the
                // two PendingIntents stay separate.
                PendingIntent p2pPendingIntent = PendingIntent.getActivity(mContext, 0, activityIntent, 0);
                RemoteViews discussLayout = new RemoteViews(mContext.getPackageName(), com.yy.yymeet.R.layout.call_notification);
                fillNotificationViews(discussLayout);
                NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext)
                        .setSmallIcon(NotificationHelper.getSmallIcon())
                        .setContentTitle(mCallerName)
                        .setTicker(mCallerName)
                        .setContentText(mStatusText)
                        .setAutoCancel(false)
                        .setOngoing(false)
                        .setContentIntent(p2pPendingIntent);

                NotificationManager nm = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);

                try {
                    // The custom layout is used for both the normal and the expanded view.
                    // Priority 1 applies only from API 16.
                    Notification notification = builder.build();
                    notification.contentView = discussLayout;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        notification.bigContentView = discussLayout;
                        notification.priority = 1;
                    }
                    // Notification 1005 is the "remote ended" one. Once mNotifCancelNeeded is true
                    // it is cleared on every update; resetCallState sets the flag back to false.
                    if (mNotifCancelNeeded) {
                        nm.cancel(1005);
                    }
                    // The remote-ended text is posted once as auto-cancelling notification 1005.
                    // Any other status goes through the SDK as an ongoing notification under id
                    // 999 or 1000.
                    if (mStatusText != null && mStatusText.equals(mContext.getString(com.yy.yymeet.R.string.remote_ended))) {
                        if (!mNotifCancelNeeded) {
                            mNotifCancelNeeded = true;
                            notification.flags |= Notification.FLAG_AUTO_CANCEL;
                            nm.notify(1005, notification);
                        }
                    } else {
                        notification.flags |= Notification.FLAG_ONGOING_EVENT;
                        mCallApi.updateNotification(mCallApi.getCurrentCallId(), mNotifUseAltId ? 1000
                                : 999, notification);
                    }
                } catch (Exception e) {
                    BaseLogger.errorWithThrowable(logTag, "showCallInfoNotification fail", e);
                }
            }
        }
    }
    
    /**
     * Resets the start time so the next render shows a clock again, and drops the cached avatar.
     * Only 999 or 1000 is cancelled, so an auto-cancel 1005 stays until the user clears it.
     */
    public void cancelCallNotification() {
		if (mContext != null) {
			mNotifStartTime = 0L;
			mNotificationShown = false;
			P2pCallManager.getInstance(mContext).setCallerAvatar((Bitmap) null);
            NotificationManager nm = (NotificationManager) mContext
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            try {
                nm.cancel(mNotifUseAltId ? 
                                1000
                                : 999);
            } catch (Exception e) {

            }
            mNotifUseAltId = false;
		}
    }
    
    /**
     * Switches posting on and re-renders right away if a call notification was active.
     */
    public void onEnterBackground() {
        if (mContext != null) {
            mNotifyWanted = true;
            if (isNotificationShown()) {
                showCallNotification();
            }
        }
    }
	/**
	 * Fills the custom layout: caller name, status, a clock or a chronometer, the avatar, and the
	 * action buttons while mShowCallButtons is set.
	 */
	private void fillNotificationViews(RemoteViews discussLayout) {

		discussLayout.setTextViewText(com.yy.yymeet.R.id.tv_calling_people,
				mCallerName);

		SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
		discussLayout.setTextViewText(com.yy.yymeet.R.id.tv_call_status, mStatusText);
		discussLayout.setImageViewResource(com.yy.yymeet.R.id.iv_notification_label, com.yy.yymeet.R.drawable.notification_icon);
        // The first render records the wall-clock start and shows it as HH:mm. Later renders show
        // a running chronometer instead.
        if (mNotifStartTime == 0L) {
            mNotifStartTime = System.currentTimeMillis();
            Date date = new Date(mNotifStartTime);
            String strDate = formatter.format(date);
            discussLayout.setTextViewText(com.yy.yymeet.R.id.tv_part_time, strDate);
        } else {
            discussLayout.setViewVisibility(com.yy.yymeet.R.id.tv_part_time, View.GONE);
            discussLayout.setViewVisibility(com.yy.yymeet.R.id.chronometer, View.VISIBLE);
            // The chronometer needs an elapsedRealtime base, so the wall-clock start is shifted by
            // (elapsedRealtime - now). For example, a start at 1,000,000 with now 1,060,000 and
            // elapsed 500,000 gives base 440,000, and 60 s is shown.
            discussLayout.setLong(com.yy.yymeet.R.id.chronometer, "setBase", mNotifStartTime
                    + (SystemClock.elapsedRealtime() - System
                            .currentTimeMillis()));
            discussLayout.setBoolean(com.yy.yymeet.R.id.chronometer, "setStarted", true);
        }
        loadCallerAvatar(discussLayout);
        if (mShowCallButtons) {
            discussLayout.setViewVisibility(com.yy.yymeet.R.id.call_action_layout, View.VISIBLE);
			if (getCallType() != 1) { // video call
                discussLayout.setImageViewResource(com.yy.yymeet.R.id.iv_call_accept,
                        com.yy.yymeet.R.drawable.drawable_slide_call_accept_has_camera_normal);
                Intent activityIntent = new Intent("com.yy.yymeet.OPEN_P2P_CHAT");
                activityIntent.putExtra("extra_resume_call", true);
                activityIntent.putExtra("cameraaccept", true);
                activityIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                activityIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                // FLAG_UPDATE_CURRENT with request code 1 replaces the extras of an earlier accept
                // intent, because extras alone do not make PendingIntents differ.
                PendingIntent acceptHasCamPendingIntent = PendingIntent.getActivity(mContext, 1,
                        activityIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                discussLayout.setOnClickPendingIntent(com.yy.yymeet.R.id.iv_call_accept, acceptHasCamPendingIntent);
            } else { // audio call
                discussLayout.setImageViewResource(com.yy.yymeet.R.id.iv_call_accept,
                        com.yy.yymeet.R.drawable.drawable_slide_call_accept_normal);
                Intent activityIntent = new Intent("com.yy.yymeet.OPEN_P2P_CHAT");
                activityIntent.putExtra("extra_resume_call", true);
                activityIntent.putExtra("com.yy.iheima.ipcoutlets.notificationbr.accept", true);
                activityIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                activityIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                PendingIntent acceptPendingIntent = PendingIntent.getActivity(mContext, 1,
                        activityIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                discussLayout.setOnClickPendingIntent(com.yy.yymeet.R.id.iv_call_accept, acceptPendingIntent);
            }
			if (mShowBusyButton) {
                discussLayout.setImageViewResource(com.yy.yymeet.R.id.iv_call_busy,
                        com.yy.yymeet.R.drawable.drawable_slide_call_msg_normal);
                discussLayout.setViewVisibility(com.yy.yymeet.R.id.iv_call_busy, View.VISIBLE);
                Intent handoffMsgIntent = new Intent(
                        "com.yy.iheima.ipcoutlets.notificationbr.handoffmsg");
                // These broadcast actions match the filter in registerNotifReceiver, so the button
                // clicks reach the NotifiCationBr listener.
                PendingIntent handoffMsgPendingIntent = PendingIntent.getBroadcast(
                        mContext, 0, handoffMsgIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                discussLayout.setOnClickPendingIntent(com.yy.yymeet.R.id.iv_call_busy,
                        handoffMsgPendingIntent);
            }
            discussLayout.setImageViewResource(com.yy.yymeet.R.id.iv_call_reject,
                    com.yy.yymeet.R.drawable.drawable_slide_call_rejust_normal);
            Intent rejectIntent = new Intent("com.yy.iheima.ipcoutlets.notificationbr.refuse");
            PendingIntent rejectPendingIntent = PendingIntent.getBroadcast(
                    mContext, 0, rejectIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            discussLayout.setOnClickPendingIntent(com.yy.yymeet.R.id.iv_call_reject,
                    rejectPendingIntent);
        }
    }
    
    /**
     * Uses the set bitmap, then the avatar cache for mCallerAvatarUrl. Without either it shows a
     * default by gender: null or "2" gives the neutral icon, "1" the female one and "0" the male
     * one, and any other value leaves the image unset.
     */
    private void loadCallerAvatar(final RemoteViews discussLayout) {
        if (mCallerAvatar == null) {
            mCallerAvatar = ImageCacheManager.getInstance().getAvatarCache().getBitmap(mCallerAvatarUrl);
        }
        if (mCallerAvatar != null && !mCallerAvatar.isRecycled()) {
            discussLayout.setImageViewBitmap(com.yy.yymeet.R.id.iv_call_in_icon, mCallerAvatar);
        } else {
            if (mDefaultAvatarGender == null
                    || mDefaultAvatarGender.equals("2")) {
                discussLayout.setImageViewResource(
                        com.yy.yymeet.R.id.iv_call_in_icon,
                        com.yy.yymeet.R.drawable.default_contact_icon);
            } else if (mDefaultAvatarGender.equals("1")) {
                discussLayout.setImageViewResource(
                        com.yy.yymeet.R.id.iv_call_in_icon,
                        com.yy.yymeet.R.drawable.default_contact_avatar_female_0);
            } else if (mDefaultAvatarGender.equals("0")) {
                discussLayout.setImageViewResource(
                        com.yy.yymeet.R.id.iv_call_in_icon,
                        com.yy.yymeet.R.drawable.default_contact_avatar_male_0);
            }
            // A valid URL starts an async load. AvatarLoadCallback receives this same layout to
            // update.
            if (!TextUtils.isEmpty(mCallerAvatarUrl) && URLUtil.isValidUrl(mCallerAvatarUrl)) {
                ImageCacheManager.getInstance().getAvatarLoader().get(
                        mCallerAvatarUrl, 
                        new AvatarLoadCallback(this, discussLayout));
            }
        }
    }
    
    /**
     * Stops posting and removes the ongoing notification but keeps mNotificationShown, so a later
     * onEnterBackground posts it again.
     */
    public void onEnterForeground() {
        if (mContext != null) {
            mNotifyWanted = false;
            NotificationManager nm = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
            try {
                nm.cancel(mNotifUseAltId ? 
                        1000
                        : 999);
            } catch (Exception e) {

            }
        }
    }
    
    /**
     * Stores a received message into the given chat. Empty or invalid JSON does nothing, and an
     * unbound service returns quietly instead of throwing.
     */
    public void saveIncomingMessage(long chatId, String msgJson) throws YYServiceUnboundException {
        if (!TextUtils.isEmpty(msgJson)) {
            YYMessage msg = YYMessage.getInstanceAndValidate(msgJson);
            if (msg != null) {
                int uid = 0;
                try {
                    uid = ConfigOutlet.getChannel();
                } catch (YYServiceUnboundException e) {
                    e.printStackTrace();
                    return;
                }
                msg.chatId = chatId;
                msg.uid = uid;
                msg.direction = 0;
                msg.status = 1;
                msg.content = msgJson;
                // The message is marked incoming (direction 0) with status 1, and the raw JSON is
                // kept as its content.
                msg.time = MsgSendUtils.getMsgTime();
                MsgSendUtils.sendMsg(msg);
            }
        }
    }
    
    /**
     * Returns true the first time a uid is seen, records it, and keeps it for the add-friend
     * suggestion. The uid itself is the stored value, so uid 0 reads back as 0 and always returns
     * true.
     */
    public boolean saveCallRecordId(int uid) {
        boolean needShow = false;
        String key = "" + uid;
        Context context = mContext;
        SharedPreferences sp = context.getSharedPreferences("ip_call_table", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        int hasCalled = sp.getInt(key, 0);
        if (hasCalled == 0) {
            editor.putInt(key, uid);
            editor.commit();
            needShow = true;
            sPendingFriendUid = uid;
        }
        return needShow;
    }
    
    /**
     * The pending uid is cleared only once a contact is found, so a uid without contact info stays
     * pending for a later call.
     */
    public static void showAddFriendSuggestion(final BaseActivity act) {
        if (sPendingFriendUid != 0) {
            ContactInfoStruct info = ContactInfoUtils.contactInfoByUid(act, sPendingFriendUid);
            if (info != null) {
                act.showCommonAlert(0,
                        com.yy.yymeet.R.string.chat_p2p_suggest_add_good_friend,
                        com.yy.yymeet.R.string.add_friend, com.yy.yymeet.R.string.cancel,
                        new AddFriendClickListener(act, info));
                sPendingFriendUid = 0;
            }
        }
    }
    
    public boolean isVipTrial() {
        return mVipTrial;
    }
    
    /**
     * Runs on the work thread. It reads the face model, then frames 0000.png, 0001.png and so on
     * until a read throws IOException, and sends everything as one byte block to the SDK.
     */
    public static class FaceLoadTask implements Runnable {
        
        private Context mContext;
        private Handler mHandler;
        private CallApiImpl mCallApi;
        private int mCallId;
        FaceCallback mCallback;
        
        public FaceLoadTask(Context ctx, Handler h, CallApiImpl callApi, int callId, FaceCallback callback) {
            mContext = ctx;
            mHandler = h;
            mCallApi = callApi;
            mCallId = callId;
            mCallback = callback;
        }
        
        @Override
        public void run() {
            int idx = 0;
            Collection<byte[]> faceBytes = new ArrayList<byte[]>();
            try {
                // face model
                byte[] modeFaceData = ImageFileUtil.readFileBytes(mContext, FaceResourceHelper.getModelPath(mCallId));
                faceBytes.add(modeFaceData);
                
                // animation frames, read until the next one is missing
                while (true) {
                    // For example, with frames 0000 to 0002 present, the model and three frames
                    // are sent, and the loop stops at 0003.
                    String filename = String.format("%04d", idx++) + ".png";
                    byte[] animationFaceData;
                    try {
                        animationFaceData = ImageFileUtil.readBitmapBytes(mContext, FaceResourceHelper.getFrameDir(mCallId) + "/" + filename);
                        faceBytes.add(animationFaceData);
                    }
                    catch (IOException e) {
                        byte[] faceData = ImageFileUtil.concatBytes(faceBytes);
                        if (faceData != null) {
                            BaseLogger.error("bigoFace", "set face model, size is " + faceData.length);
                            if (mCallApi != null) {
                                mCallApi.sendCallData(faceData);
                            }
                            if (mCallback != null && mHandler != null) {
                                // Results are posted to the given handler. showVideoFace passes
                                // the main handler, so the callbacks run on the UI thread.
                                mHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        mCallback.onFaceSuccess();
                                    }
                                });
                            }
                        } else {
                            if (mCallback != null && mHandler != null) {
                                mHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        mCallback.onFaceFail();
                                    }
                                });
                            }
                        }
                        break;
                    }
                }
            }
            catch (Throwable e) {
                e.printStackTrace();
                if (mCallback != null && mHandler != null) {
                    mHandler.post(new Runnable() {
                        
                        @Override
                        public void run() {
                            mCallback.onFaceFail();
                        }
                    });
                }
                // Requests a GC after any other error, such as running out of memory while reading
                // frames.
                System.gc();
            }
        }
    }
    
    /**
     * A non-negative id loads that face in the background. A negative id suspends the SDK's call
     * service and reports success at once on the caller's thread. Without mCallApi neither happens
     * and the callback is never called.
     */
    public void showVideoFace(final int callId, final FaceCallback callback) {
        if (mCallApi != null) {
            if (callId >= 0) {
                Property prop = new Property();
                prop.putString("id", String.valueOf(callId));
                HiidoSDK.getInstance().reportEvent(UsagePrefs.eventAppId, "VideoFace", null, prop);
                ThreadUtil.getWorkHandler().post(new FaceLoadTask(mContext, mMainHandler, mCallApi, callId, callback));
            } else {
                mCallApi.suspendCallService();
                if (callback != null) {
                    callback.onFaceSuccess();
                }
            }
        }
    }
    
    public int getLastCallEndReason() {
        return mCallEndReason;
    }
    
    /**
     * handleCallEnd sets this back to -1 at every end.
     */
    public void setLastCallEndReason(int reason) {
        mCallEndReason = reason;
    }
    
    /**
     * Together with restoreCallEndReason, keeps one saved copy of the reason. Each save overwrites
     * the previous one.
     */
    public void saveCallEndReason() {
        savedEndReason = mCallEndReason;
    }
    
    public void restoreCallEndReason() {
        setLastCallEndReason(savedEndReason);
    }
    
    /**
     * Direction 1 passes the callee's phone and uid, and any other value passes the caller's. It
     * returns the dialog helper's result, which handleRemoteEnd checks in one branch before going
     * on.
     */
    private boolean checkVipCall(int direction, boolean directTrial, boolean emotion) {
        return CallUtils.showVipSuggestDialog(
                mContext.getApplicationContext(), 
                direction == 1 ? mCallParams.mCalleePhone : mCallParams.mCallerPhone,
                direction == 1 ? mCallParams.mCalleeUid : mCallParams.mCallerUid, 
                FileUtil2.convertAllocRes(mCallParams.mParamConfigs.mVipTrialAllocRes), 
                mCallParams.mParamConfigs.mSwitchToPrivateLine, 
                directTrial, mCallParams.mCurCallMode, getCallState(), 805306368,
                mCallParams.mParamConfigs.mDirectDialOut, emotion);
    }

    /**
     * onFaceSuccess and onFaceFail come from showVideoFace and FaceLoadTask. onFaceProgress is
     * declared but nothing in this class calls it.
     */
    public static interface FaceCallback {
        public void onFaceProgress(int progress);
        public void onFaceSuccess();
        public void onFaceFail();
    }
}
