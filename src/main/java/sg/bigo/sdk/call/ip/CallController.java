/*
 * Runs one IP call at a time on top of a remote ICallManager service and an IpCallController for
 * media. makeOutgoingCall and getIncomingCall create the CallSessionImpl. The service's callbacks
 * (alerting, accept, reject, end, start-AV, peer messages) and the media SDK's status and event
 * codes then move that session through CallState values, and most handlers drop anything whose id
 * does not match the current session or that arrives after TERMINATED. End paths mark the session
 * TERMINATED and call stopCall, which cancels the ping, drops the Wi-Fi lock, sends final stats
 * and the stop request, and most of them then notify listeners through dispatchCallEvent. Timers
 * run on a main-looper handler and on ThreadHandlers' request handler, and the inner CallHoldState
 * tracks peer and system-call holds.
 */
package sg.bigo.sdk.call.ip;

import android.content.Context;
import android.content.res.Resources;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

import sg.bigo.sdk.call.CallMetrics;
import sg.bigo.sdk.call.CallUtils;
import sg.bigo.sdk.call.PhoneStateMonitor;
import sg.bigo.sdk.call.data.CallAcceptInfo;
import sg.bigo.sdk.call.data.CallAlertingInfo;
import sg.bigo.sdk.call.data.CallDirection;
import sg.bigo.sdk.call.data.CallExChangeInfo;
import sg.bigo.sdk.call.data.CallParams;
import sg.bigo.sdk.call.data.CallRejectInfo;
import sg.bigo.sdk.call.data.CallStartAVInfo;
import sg.bigo.sdk.call.data.CallStartUIInfo;
import sg.bigo.sdk.call.data.CallState;
import sg.bigo.sdk.call.data.CallType;
import sg.bigo.sdk.call.data.LinkInfo;
import sg.bigo.sdk.call.data.MssdkCallConfigsInfo;
import sg.bigo.sdk.call.proto.PYYMediaServerInfo;
import sg.bigo.sdk.call.stat.CallStatManager;
import sg.bigo.sdk.network.extra.NetworkReceiver;
import sg.bigo.sdk.call.stat.IPCallDotStat;
import sg.bigo.sdk.call.stat.IPCallStat;
import sg.bigo.svcapi.NetUtil;
import sg.bigo.svcapi.ShieldSyncListener;
import sg.bigo.svcapi.log.SvcLog;
import sg.bigo.svcapi.util.DeviceInfoUtils;
import sg.bigo.svcapi.util.ThreadHandlers;

public class CallController implements CallSessionImpl.Callback, IpCallController.IpCallListener, ShieldSyncListener {
   /**
    * Read for local identity values: getState() serves as this device's uid when an incoming
    * call's params are built and when doStartAV picks a media server, and getTimestamp() becomes
    * an incoming call's callee account string.
    */
   private final CallMetrics accountProvider;
   private final Context context;
   /**
    * Holds the IPCallStat and IPCallDotStat of the current call; the record*CallStats methods
    * start it and send a partial report when the media stream is accepted, and reportCallStat
    * sends the final report from stopCall.
    */
   final CallStatManager statReporter;
   /**
    * Main-looper handler for the call timeout, the ping, the reconnect task and the hold
    * pause/resume tasks; the media timeout, media release, offline monitor and accept tasks go on
    * ThreadHandlers.getReqHandler() instead, so each must be removed from the handler it was
    * posted to.
    */
   final Handler handler;
   /**
    * Within this class only handleIncomingCall reads it, to report onError while no call is
    * active; it may be null.
    */
   CallUiEventListener uiListener;
   /**
    * Owns the media and video managers; every new session is built over them, and media is
    * released and rebound whenever a call is created.
    */
   final IpCallController mediaManager;
   /**
    * Prefix for all log lines; appendLogTag extends it.
    */
   String logTag = "sdk-call";
   /**
    * Set in the constructor to a placeholder with id -1 in TERMINATED and replaced by a new object
    * for each call, so callbacks are matched against whichever call was created last.
    */
   CallSessionImpl session;
   /**
    * Remote service whose methods throw android.os.RemoteException; each wrapper below catches it,
    * and most copy the field to a local and skip the call when it is null.
    */
   private ICallManager callService;
   /**
    * Held from shouldAcceptStream until stopCall; null while no lock is held.
    */
   private WifiManager.WifiLock wifiLock;
   /**
    * Posted 30 s after the network drops before a call is established; removed as soon as the
    * network is back.
    */
   private Runnable callTimeoutTask = new CallTimeoutTask(this);
   /**
    * Package-visible counter; resetPingCount sets it to 0 only for the current call id.
    */
   AtomicInteger pingCount = new AtomicInteger();
   /**
    * Posted 1 s after the media stream is accepted; stopCall removes it.
    */
   Runnable pingTask = new CallPingTask(this);
   /**
    * Registered with PhoneStateMonitor in the constructor and not removed anywhere in this class.
    */
   private PhoneStateMonitor.OnCallStateListener sdkListener = new CallStatusListener(this);
   /**
    * Armed for 8 s on media status 1 with the current session id written into it, and removed on
    * media status 3 or media event 3.
    */
   Runnable mediaTimeoutTask = new MsDisconnectTimeoutTask(this);
   /**
    * Posted 30 s after each stopCall; a new outgoing or incoming call removes it first, and
    * releaseMediaSdk runs it right away.
    */
   Runnable releaseMediaTask = new CallEndTask(this);
   /**
    * Tracks peer-requested and system-call holds for the current call; stopCall resets it.
    */
   final CallHoldState holdState;

   /**
    * Order matters: the media controller is built before the placeholder session because the
    * session takes its media and video managers, and initEventListener needs callService already
    * set. The placeholder is TERMINATED, so every state-checking handler ignores callbacks until a
    * real call exists. With a null callService no listener or screen size reaches any service, and
    * nothing here retries it.
    */
   public CallController(Context context, CallStatManager statReporter, ICallManager callService, CallMetrics accountProvider) {
      this.context = context.getApplicationContext();
      this.callService = callService;
      this.accountProvider = accountProvider;
      this.statReporter = statReporter;
      this.handler = new Handler(Looper.getMainLooper());
      this.holdState = new CallController.CallHoldState();
      this.mediaManager = new IpCallController(this.context, this.handler, this);
      this.session = new CallSessionImpl(-1, CallType.AUDIO_ONLY, CallType.AUDIO_ONLY, CallDirection.OUTGOING, new CallParams(), this, this.mediaManager.getMediaManager(), this.mediaManager.getVideoManager());
      this.session.setState(CallState.TERMINATED);
      this.initEventListener();
      PhoneStateMonitor.getInstance().addListener(this.sdkListener);
      NetworkReceiver.getInstance().addNetworkStateListener(this);
   }

   /**
    * Only swaps the reference; the listener and screen size reach a service only through
    * initEventListener, which is public.
    */
   public void setCallService(ICallManager callService) {
      if (this.callService != callService) {
         this.callService = callService;
      }

   }

   public void setCallMode(int mode) {
      this.mediaManager.setLimitVersion(mode);
   }

   /**
    * Forwards a stat pair built elsewhere; a RemoteException is logged and the stats are dropped.
    */
   public void reportStat(int seqId, IPCallStat callStat, IPCallDotStat dotStat) {
      ICallManager service = this.callService;
      if (service != null) {
         try {
            service.reportStat(seqId, callStat, dotStat);
         } catch (RemoteException e) {
            SvcLog.error(this.logTag, "sendStat failed", e);
         }

      }
   }

   /**
    * Handler.postDelayed adds another pending post each time, while the removeCallbacks in
    * cancelCallTimeout drops all of them.
    */
   private void scheduleCallTimeout() {
      this.handler.postDelayed(this.callTimeoutTask, 30000L);
   }

   private void cancelCallTimeout() {
      this.handler.removeCallbacks(this.callTimeoutTask);
   }

   @Override
   public void onNetworkStateChanged(boolean available) {
      // With the network gone, a call that is not yet established gets a 30 s timeout. An
      // established or reconnecting call instead resends its network type once the network is
      // back. The network coming back always cancels the timeout.
      if (this.session != null) {
         if (this.session.getState() != CallState.TERMINATED) {
            if (this.session.getState() != CallState.ESTABLISHED && this.session.getState() != CallState.RECONNECTING && !available) {
               this.scheduleCallTimeout();
            } else {
               // Also reached when the network goes down during an established or reconnecting
               // call; refreshNetworkType(false) does nothing then.
               this.refreshNetworkType(available);
            }
         }
      }

      if (available) {
         this.cancelCallTimeout();
      }

   }

   /**
    * True while the peer has paused the call or a local system call is going on; either flag alone
    * is enough.
    */
   public boolean isInCallHoldState() {
      boolean ret = false;
      if (this.holdState.peerPaused.get() || this.holdState.hasCall.get()) {
         SvcLog.info(this.logTag, "isInCallHoldState peerPause(" + this.holdState.peerPaused.get() + ") hasCall(" + this.holdState.hasCall.get() + ")");
         ret = true;
      }

      return ret;
   }

   public void setUiListener(CallUiEventListener uiListener) {
      this.uiListener = uiListener;
   }

   /**
    * Raw string command to the service; nothing reports a failure back to the caller.
    */
   public void sendCallData(String data) {
      ICallManager service = this.callService;
      if (service != null) {
         try {
            service.sendCommand(data);
         } catch (RemoteException e) {
            e.printStackTrace();
         }
      }

   }

   /**
    * Returns true only when auto switching is enabled in the params and the next mode is nonzero;
    * the next mode comes from nextPstn2PstnCallMode() on a microphone error and from
    * nextCallMode() otherwise. On a switch the call is ended with stopCall reason 12288 and notify
    * true, and listeners get event 34, which dispatchCallEvent turns into onCallModeChange.
    * Example: isMicErr true with a nonzero next mode sets buffer size and stop reason 4352, false
    * sets 3328. Without a switch nothing changes and the caller decides how to end the call.
    */
   boolean doAutoSwitchCallMode(int callId, boolean isMicErr) {
      CallParams params = this.session.getParams();
      int autoSwitchCallMode = isMicErr ? params.nextPstn2PstnCallMode() : params.nextCallMode();
      SvcLog.info(this.logTag, "do starCallModeAutoSwitch callId(" + CallUtils.toUnsignedLong(callId) + ") isMicErr(" + isMicErr + ") nextCallMode(" + autoSwitchCallMode + ")");
      boolean hasSwitch = false;
      if (params.mEnableAutoSwitchCallMode && autoSwitchCallMode != 0) {
         hasSwitch = true;
         if (isMicErr) {
            this.session.setBufferSize(4352);
            this.statReporter.getCallStat().stopReason = 4352;
         } else {
            this.session.setBufferSize(3328);
            this.statReporter.getCallStat().stopReason = 3328;
         }

         // Marking TERMINATED first makes the state-checking handlers ignore callbacks that arrive
         // for this id while the call is being stopped.
         this.session.setState(CallState.TERMINATED);
         this.stopCall(callId, 12288, true);
         this.notifyCallEvent(34);
      }

      return hasSwitch;
   }

   /**
    * Arms OutgoingOfflineTimeoutTask on the request handler for timeoutMs, but only for the
    * current outgoing call that is not TERMINATED; the task gets this controller and the call id.
    */
   public boolean startPeerOfflineMonitor(int callId, int timeoutMs) {
      if (this.session.getState() == CallState.TERMINATED || this.session.getSid() != callId || this.session.getDirection() != CallDirection.OUTGOING) {
         SvcLog.warn(this.logTag, "startCallOutPeerOfflineMonitor return false state(" + this.session.getState() + ") direction(" + this.session.getDirection() + ") inner(" + CallUtils.toUnsignedLong(this.session.getSid()) + ") callId(" + CallUtils.toUnsignedLong(callId) + ")");
         return false;
      } else {
         SvcLog.info(this.logTag, "startCallOutPeerOfflineMonitor callId(" + CallUtils.toUnsignedLong(callId) + ") timeoutMs(" + timeoutMs + ")");
         ThreadHandlers.getReqHandler().postDelayed(new OutgoingOfflineTimeoutTask(this, callId), timeoutMs);
         return false;
      }
   }

   /**
    * Registers a CallStateStub, wrapped in CallEventDispatcher, as the service listener, then
    * reports the screen size. Example: a portrait 1080x1920 display sends (1080, 1920); in
    * landscape heightPixels is 1080 and widthPixels 1920, so the else branch sends the same pair.
    * Any exception is logged and skips the remaining steps.
    */
   public void initEventListener() {
      SvcLog.info(this.logTag, "setEventListener.");

      try {
         this.registerCallListener(new CallStateStub(this));
         Resources resources = this.context.getResources();
         if (resources != null) {
            DisplayMetrics displayMetrics = resources.getDisplayMetrics();
            if (displayMetrics != null) {
               // Always pass the shorter side first.
               if (displayMetrics.heightPixels > displayMetrics.widthPixels) {
                  this.queryLinkConnected(displayMetrics.widthPixels, displayMetrics.heightPixels);
               } else {
                  this.queryLinkConnected(displayMetrics.heightPixels, displayMetrics.widthPixels);
               }
            }
         }
      } catch (Exception e) {
         SvcLog.error(this.logTag, "set event listener failed", e);
      }

   }

   /**
    * False when the service or listener is null or the remote call throws; the listener reaches
    * the service only inside a CallEventDispatcher bound to this controller.
    */
   private boolean registerCallListener(CallListener listener) {
      boolean ret = false;
      ICallManager service = this.callService;
      if (service != null && listener != null) {
         try {
            service.setListener(new CallEventDispatcher(this, listener));
            ret = true;
         } catch (RemoteException e) {
            SvcLog.error(this.logTag, "set call listener failed", e);
            ret = false;
         }
      }

      return ret;
   }

   /**
    * Ignored when no call exists (session id -1) or the id belongs to another call, so a late
    * reset from an old call cannot zero the current counter.
    */
   final void resetPingCount(int callId) {
      int currentCallId = this.session.getSid();
      if (currentCallId == -1 || callId != currentCallId) {
         SvcLog.info(this.logTag, "resetCallPingCount but ssrcId(" + callId + ") != mSsrcId(" + currentCallId + ")");
      } else {
         this.pingCount.set(0);
      }
   }

   /**
    * A single delayed post, not a repeating timer; cancelPing removes it if it has not run yet.
    */
   private void schedulePing() {
      this.handler.postDelayed(this.pingTask, 1000L);
   }

   private void cancelPing() {
      this.handler.removeCallbacks(this.pingTask);
   }

   /**
    * Handles the callee's alerting for the current outgoing call. It stores the callee uid and
    * RTT, moves to ALERTING, hands the peer's version, feature mask and platform to the media
    * controller and applies the alerting state with the peer decoder config. updateMediaFeatures
    * runs only when the session is not isActive(). Stats get the peer uid and alerting time before
    * listeners receive event 1, which dispatchCallEvent maps to onCancel.
    */
   void handleAlerting(CallAlertingInfo alertingInfo) {
      SvcLog.info(this.logTag, "handleAlerting");
      if (this.session.getSid() != alertingInfo.mSSrcId) {
         SvcLog.warn(this.logTag, "handleAlerting return in SSrcId = " + alertingInfo.mSSrcId + ", internalCall ssrcId = " + this.session.getSid());
      } else if (this.session.getState() == CallState.TERMINATED) {
         SvcLog.warn(this.logTag, "handleAlerting return for state is Terminated");
      } else {
         CallParams params = this.session.getParams();
         params.mCalleeUid = alertingInfo.mFromUid;
         params.mCalleeRtt = alertingInfo.mPeerRTT;
         this.session.setState(CallState.ALERTING);
         this.mediaManager.setPeerUVersion(alertingInfo.mPeerUVersion);
         this.mediaManager.setPeerMediaMask(alertingInfo.mPeerMediaFeatureMask);
         this.mediaManager.setPeerPlatform(alertingInfo.mPeerPlatform);
         int peerProto = NetUtil.getProtoVersion(alertingInfo.mPeerUVersion);
         SvcLog.info(this.logTag, "mPeerUVersion = " + alertingInfo.mPeerUVersion + ", mPeerPlatform = " + alertingInfo.mPeerPlatform + ", mPeerRTT = " + alertingInfo.mPeerRTT + ", mPeerMediaFeatureMask = " + alertingInfo.mPeerMediaFeatureMask + ", mPeerProto = " + peerProto);
         boolean isReconnect = this.session.isActive();
         this.mediaManager.applyAlertingState(isReconnect, this.session.getInitialType(), alertingInfo.mDecoderCfg);
         if (!isReconnect) {
            this.updateMediaFeatures();
         }

         this.statReporter.getCallStat().peerUid = alertingInfo.mFromUid;
         this.statReporter.getCallStat().palertingTs = (int)this.statReporter.elapsedSinceStart();
         this.notifyCallEvent(1);
         // Callee RTT above the configured maximum: try another call mode.
         if (params.mMaxRtt > 0 && params.mCalleeRtt > 0 && params.mCalleeRtt > params.mMaxRtt) {
            // Example: mMaxRtt 300 with a callee RTT of 450 calls doAutoSwitchCallMode, which ends
            // the call only if auto switching is enabled; when either value is 0 the check is
            // skipped.
            this.doAutoSwitchCallMode(this.session.getSid(), false);
         }

      }
   }

   /**
    * Peer rejected the current call. Its reason becomes both the buffer size and the stop reason;
    * stopCall then sends 5632 with notifyApp false, and listeners get event 6 (onUpdate).
    */
   void handleReject(CallRejectInfo rejectInfo) {
      SvcLog.info(this.logTag, "handleReject reason:" + rejectInfo.mReason);
      if (this.session.getSid() != rejectInfo.mSSrcId) {
         SvcLog.warn(this.logTag, "handleReject return in SSrcId = " + rejectInfo.mSSrcId + ", internalCall ssrcId = " + this.session.getSid());
      } else if (this.session.getState() == CallState.TERMINATED) {
         SvcLog.warn(this.logTag, "handleReject return for state is Terminated");
      } else {
         this.session.setBufferSize(rejectInfo.mReason);
         this.session.setState(CallState.TERMINATED);
         this.statReporter.getCallStat().stopReason = rejectInfo.mReason;
         this.statReporter.getCallStat().callPressAcceptOrReject = 5;
         this.statReporter.getCallStat().startCallResTs = (int)this.statReporter.elapsedSinceStart();
         this.statReporter.getDotStat().callFlag |= 0;
         this.stopCall(rejectInfo.mSSrcId, 5632, false);
         this.notifyCallEvent(6);
      }
   }

   /**
    * Accept type 2 asks for audio and video, but the call falls back to audio only when the media
    * controller reports video not ready. After the peer's network type and remote size are applied
    * and media is resumed, the session is CONNECTING and listeners get event 3 (onIdle). It goes
    * straight to ESTABLISHED with event 4 only when getDuration() returns 3; otherwise
    * handleMSSDKStatusNotify moves it there on media status 3.
    */
   void handleAccept(CallAcceptInfo acceptInfo) {
      SvcLog.info(this.logTag, "handleAccept");
      if (this.session.getSid() != acceptInfo.mSSrcId) {
         SvcLog.warn(this.logTag, "handleAccept return in SSrcId = " + acceptInfo.mSSrcId + ", internalCall ssrcId = " + this.session.getSid());
      } else if (this.session.getState() == CallState.TERMINATED) {
         SvcLog.warn(this.logTag, "handleAccept return for state is Terminated");
      } else {
         CallType currentType = acceptInfo.mCallAcceptType == 2 ? CallType.AUDIO_VIDEO : CallType.AUDIO_ONLY;
         if (currentType == CallType.AUDIO_VIDEO && !this.mediaManager.isVideoReady()) {
            currentType = CallType.AUDIO_ONLY;
         }

         this.session.setCurrentType(currentType);
         this.mediaManager.setPeerInfo(acceptInfo.mNetworkType, acceptInfo.mRemoteW, acceptInfo.mRemoteH, true);
         this.mediaManager.updateMediaConfig();
         this.mediaManager.setMediaRunning(this.mediaManager.isMediaConnected());
         this.mediaManager.resumeMedia();
         this.mediaManager.applyMediaQuality();
         this.session.setState(CallState.CONNECTING);
         this.statReporter.getCallStat().startCallResTs = (int)this.statReporter.elapsedSinceStart();
         this.statReporter.getCallStat().callPressAcceptOrReject = 4;
         this.statReporter.getCallStat().remoteNetType = acceptInfo.mNetworkType;
         this.statReporter.getDotStat().callFlag |= 2;
         this.mediaManager.onCallConnected();
         this.notifyCallEvent(3);
         if (this.mediaManager.getDuration() == 3) {
            this.session.setState(CallState.ESTABLISHED);
            this.notifyCallEvent(4);
            this.mediaManager.markStatsStart();
         }

      }
   }

   /**
    * Peer ended the current call. The given reason is stored as buffer size and stop reason, the
    * receive time is stamped only when notifyApp is true, and stopCall always sends 5632 with
    * notify true whatever notifyApp is.
    */
   void handleEnd2(int callId, int stopReason, boolean notifyApp) {
      SvcLog.info(this.logTag, "handleEnd(),reason=" + stopReason);
      if (this.session.getSid() != callId) {
         SvcLog.warn(this.logTag, "handleEnd return in SSrcId = " + callId + ", internalCall ssrcId = " + this.session.getSid());
      } else if (this.session.getState() == CallState.TERMINATED) {
         SvcLog.warn(this.logTag, "handleEnd return for CallState = TERMINATED");
      } else {
         this.session.setBufferSize(stopReason);
         this.session.setState(CallState.TERMINATED);
         this.statReporter.getCallStat().stopReason = stopReason;
         if (notifyApp) {
            this.statReporter.getCallStat().mRecvPStopCallTs = (int)this.statReporter.elapsedSinceStart();
         }

         this.stopCall(callId, 5632, true);
         this.notifyCallEvent(6);
      }
   }

   /**
    * Stores the media session id and replaces the media server list with the single msInfo before
    * starting media. Peer version, mask and platform are taken here only for incoming calls;
    * outgoing calls got them in handleAlerting. Request and response times are kept only when both
    * are nonzero, so a partial pair leaves the earlier values in place.
    */
   void handleStartAV(CallStartAVInfo startAVInfo, PYYMediaServerInfo msInfo) {
      SvcLog.info(this.logTag, "handleStartAV reqTs = " + (startAVInfo == null ? 0L : startAVInfo.mReqTs) + " resTs = " + (startAVInfo == null ? 0L : startAVInfo.mResTs));
      if (this.session.getSid() != startAVInfo.mSSrcId) {
         SvcLog.warn(this.logTag, "handleStartAV return for SSrcId = " + startAVInfo.mSSrcId + ", internalCall ssrcId = " + this.session.getSid());
      } else if (this.session.getState() == CallState.TERMINATED) {
         SvcLog.warn(this.logTag, "handleStartAV return for state is Terminated");
      } else {
         if (this.session.getDirection() == CallDirection.INCOMING) {
            this.mediaManager.setPeerUVersion(startAVInfo.mPeerUVersion);
            this.mediaManager.setPeerMediaMask(startAVInfo.mPeerMediaFeatureMask);
            this.mediaManager.setPeerPlatform(startAVInfo.mPeerPlatform);
         }

         CallParams params = this.session.getParams();
         params.mSid = startAVInfo.mSid;
         params.mMsInfos.clear();
         params.mMsInfos.add(msInfo);
         if (startAVInfo.mReqTs != 0L && startAVInfo.mResTs != 0L) {
            params.mQueryReqTs = startAVInfo.mReqTs;
            params.mQueryResTs = startAVInfo.mResTs;
         }

         this.doStartAV(startAVInfo.mSSrcId);
      }
   }

   /**
    * Reports onError for the incoming id only while no call is active and a UI listener is set;
    * otherwise it does nothing.
    */
   void handleIncomingCall(CallStartUIInfo uiInfo) {
      SvcLog.debug("P2pCallActivity", "handleIncomingCall callId:" + uiInfo.mSsrcid);
      int callId = uiInfo.mSsrcid;
      if (!this.isCallActive() && this.uiListener != null) {
         this.uiListener.onError(callId);
      }

   }

   void handleCallTick(int ssrcId, int capabilities, long bandwidth) {
      if (this.session.getSid() == ssrcId) {
         this.session.getCallKey();
      }

   }

   void handleNoop(int callId, String data, int code, long ts) {
   }

   /**
    * Ends the current call on an idle notice: a phone-call idle uses stop reason 1280 and stopCall
    * reason 9984, any other uses 256 and 5632. The stop reason is written to the stats first and
    * then copied into the session's buffer size.
    */
   void handleCallIdle(int ssrcId, boolean isPhoneCall) {
      if (this.session.getSid() == ssrcId && this.session.getState() != CallState.TERMINATED) {
         this.statReporter.getCallStat().stopReason = isPhoneCall ? 1280 : 256;
         this.session.setBufferSize(this.statReporter.getCallStat().stopReason);
         this.session.setState(CallState.TERMINATED);
         int stopCallReason = isPhoneCall ? 9984 : 5632;
         this.stopCall(this.session.getSid(), stopCallReason, true);
         this.notifyCallEvent(6);
      } else {
         SvcLog.warn(this.logTag, "handleCallIdle return for SSrcId = " + ssrcId + ", internalCall ssrcId = " + this.session.getSid());
      }

   }

   /**
    * Ends any non-terminated call for a phone call with stop reason 768 and stopCall reason 6144.
    * Here stopCall runs before the session is marked TERMINATED, and stopCall checks only the id,
    * so a session with a negative id is marked TERMINATED without any stop request.
    */
   final void dropForPhoneCall() {
      if (this.session.getState() != CallState.TERMINATED) {
         this.statReporter.getCallStat().stopReason = 768;
         this.stopCall(this.session.getSid(), 6144, true);
         this.session.setBufferSize(768);
         this.session.setState(CallState.TERMINATED);
         this.notifyCallEvent(6);
         SvcLog.notice(this.logTag, "#drop yycall session as a phone call comes.");
      }

   }

   /**
    * Dispatches a peer message whose mInfo holds the type at index 0 and the value at index 1, for
    * the current active call only. Network type and decoder config values are parsed with
    * Integer.valueOf, so a non-numeric value throws NumberFormatException out of this method.
    * Types not listed here reach listeners as event 11 (onExtraInfo) with the raw type and value.
    */
   void handleExchange(CallExChangeInfo info) {
      if (info.mSSrcId != this.session.getSid()) {
         int currentSsrcId = this.session.getSid();
         SvcLog.info(this.logTag, "handleExchange but ssrcId(" + info.mSSrcId + ") != mSsrcId(" + currentSsrcId + ")");
      } else if (!this.isCallActive()) {
         SvcLog.info(this.logTag, "handleExchange but mInternalCall has ended.");
      } else {
         String type = info.mInfo.get(0);
         String data = info.mInfo.get(1);
         if ("exchangeNetworkType".equals(type)) {
            int myNetworkType = DeviceInfoUtils.getNetworkTypeId(this.context);
            int peerNetWorkType = Integer.valueOf(info.mInfo.get(1));
            SvcLog.debug(this.logTag, "updatePeersNetworkType: " + myNetworkType + ", " + peerNetWorkType);
            // The peer's network type feeds the media config; quality is reapplied only once the
            // call is ESTABLISHED.
            this.mediaManager.setPeerNetworkType(peerNetWorkType);
            this.mediaManager.updateMediaConfig();
            if (this.session != null && this.session.getState() == CallState.ESTABLISHED) {
               this.mediaManager.applyMediaQuality();
            }
         } else if ("startVideoCall".equals(type)) {
            this.mediaManager.setAudioEnabled(true);
            if (!this.mediaManager.isVideoStarted() && this.mediaManager.startVideo()) {
               this.regetMsListRequest(this.session.getParams().mSid, this.session.getSid());
            }

            this.mediaManager.stopVideo();
            // Event 8 calls onRemoteCameraOpen and clears the media controller's
            // remote-video-closed flag.
            this.notifyCallEvent(8);
         } else if ("stopVideoCall".equals(type)) {
            // Event 9 calls onRemoteCameraClose and sets that flag.
            this.notifyCallEvent(9);
         } else if ("pauseCall".equals(type)) {
            // A value of "1" takes the pause path and any other value the resume path; see
            // CallHoldState.
            this.holdState.onRemoteHoldRequest(data);
         } else if ("pauseCallAck".equals(type)) {
            this.holdState.onRemoteHoldAck(data);
         } else if ("exchangeDecoderConfig".equals(type)) {
            int peerCfg = Integer.valueOf(info.mInfo.get(1));
            SvcLog.debug(this.logTag, "updatePeersDecoderCfg: " + peerCfg);
            this.mediaManager.setPeerDecoderCfg(peerCfg);
         } else {
            this.dispatchCallEvent(11, type, data);
         }
      }
   }

   /**
    * Push-status reply for an outgoing call still in setup (not isActive, not TERMINATED);
    * incoming or active calls are ignored without a log. pushStatusType is 1 when bit 0 of status
    * is set and no switch is asked, else 2: status 3 gives 1, status 2 gives 2. pushTs keeps the
    * first positive elapsed time, and a switch request then goes to doAutoSwitchCallMode.
    */
   void handleCallStatusRes(int ssrc, int status, boolean bSwitchCallMode) {
      if (this.session.getSid() == ssrc && this.session.getState() != CallState.TERMINATED) {
         if (!this.session.isActive()) {
            if (this.session.getDirection() == CallDirection.OUTGOING) {
               SvcLog.info(this.logTag, "handleCallStatusRes ssrcId = " + ssrc + ", status = " + status + ", doSwitchCall = " + bSwitchCallMode);
               if (bSwitchCallMode) {
                  this.statReporter.getCallStat().pushStatusType = 2;
               } else {
                  boolean isOnline = (status & 1) == 1;
                  if (isOnline) {
                     this.statReporter.getCallStat().pushStatusType = 1;
                  } else {
                     this.statReporter.getCallStat().pushStatusType = 2;
                  }
               }

               int time = (int)this.statReporter.elapsedSinceStart();
               if (this.statReporter.getCallStat().pushTs == 0 && time > 0) {
                  this.statReporter.getCallStat().pushTs = time;
               }

               if (bSwitchCallMode) {
                  this.doAutoSwitchCallMode(ssrc, false);
               }
            }
         }
      } else {
         SvcLog.warn(this.logTag, "handleCallStatusRes return for SSrcId = " + ssrc + ", internalCall ssrcId = " + this.session.getSid());
      }
   }

   /**
    * Matched on the media session id (params.mSid), not on the call id, because only sid is given.
    */
   void handleRegetMSRes(int sid, PYYMediaServerInfo info) {
      SvcLog.info(this.logTag, "CallController.handleRegetMSRes");
      int currentSid = this.session.getParams().mSid;
      if (sid != currentSid) {
         SvcLog.warn(this.logTag, "handleRegetMSRes return in sid = " + sid + ", internalCall sid = " + currentSid);
      } else {
         this.mediaManager.updateServerAddrs(info);
      }

   }

   public void resetMedia() {
      this.mediaManager.release();
   }

   /**
    * Sends the call-out request and only then replaces the session. Extras and the caller account
    * go as JSON in calleeExternInfo under "extras_info_map" and "number"; a JSON error is logged
    * and whatever was added is still sent. Call types map to mode 0 for audio only and 2
    * otherwise. A refused or failed request returns null and keeps the previous session. On
    * success the new session is INITIATING, media is released and rebound to the new id as
    * outgoing, and the peer network type starts at 5 until setPeerInfo or an exchangeNetworkType
    * message replaces it.
    */
   public ICallSession makeOutgoingCall(int ssrcId, Map<String, Object> extrasInfoMap, byte[] callerExternInfo, CallParams params, CallType actualType, CallType initType) {
      JSONObject json = new JSONObject();

      try {
         if (extrasInfoMap != null && !extrasInfoMap.isEmpty()) {
            json.put("extras_info_map", new JSONObject(extrasInfoMap));
         }

         json.put("number", params.mCallerAccount);
      } catch (JSONException e) {
         SvcLog.error(this.logTag, "call make json failed", e);
      }

      byte[] calleeExternInfo = TextUtils.isEmpty(json.toString()) ? "".getBytes() : json.toString().getBytes();
      int actualMode = actualType == CallType.AUDIO_ONLY ? 0 : 2;
      int initMode = initType == CallType.AUDIO_ONLY ? 0 : 2;
      if (!this.sendCallOutRequest(ssrcId, params.mCallerAccount, params.mCalleeAccount, actualMode, initMode, calleeExternInfo, callerExternInfo, params)) {
         SvcLog.notice(this.logTag, "call out ssrcId(" + CallUtils.toUnsignedLong(ssrcId) + ") failed.");
         return null;
      } else {
         // Cancels a media release still pending from the previous call's stopCall so it cannot
         // run during this call.
         ThreadHandlers.getReqHandler().removeCallbacks(this.releaseMediaTask);
         this.session = new CallSessionImpl(ssrcId, actualType, initType, CallDirection.OUTGOING, params, this, this.mediaManager.getMediaManager(), this.mediaManager.getVideoManager());
         this.session.setState(CallState.INITIATING);
         this.mediaManager.release();
         this.mediaManager.setCallInfo(false, this.getLinkInfo(), this.session.getInitialType());
         this.mediaManager.bindMedia(ssrcId, this.session.getInitialType(), false, this.session.isActive());
         this.mediaManager.setPeerNetworkType(5);
         return this.session;
      }
   }

   /**
    * Any state other than TERMINATED counts as active, including INITIATING, RINGING and ALERTING.
    */
   private boolean isCallActive() {
      return this.session.getState() != CallState.TERMINATED;
   }

   /**
    * Builds the ringing session for an incoming call id from the service's CallStartUIInfo;
    * returns null when the service is missing or refuses. Type 0 means audio only, anything else
    * audio and video. The caller extras use the same JSON keys makeOutgoingCall writes: "number"
    * gives the caller account and "extras_info_map" is copied key by key. A parse error is logged
    * and keeps what was read before it, so the account may stay empty.
    */
   public ICallSession getIncomingCall(int ssrcId) {
      CallStartUIInfo uiInfo = new CallStartUIInfo();
      if (!this.getIncomingCallRequest(uiInfo, ssrcId)) {
         return null;
      } else {
         CallType actualCallType = uiInfo.mCalltype == 0 ? CallType.AUDIO_ONLY : CallType.AUDIO_VIDEO;
         CallType initCallType = uiInfo.mInitCalltype == 0 ? CallType.AUDIO_ONLY : CallType.AUDIO_VIDEO;
         String callerAccount = "";
         byte[] callerExternInfo = uiInfo.mCallerExternInfo;
         Map<String, Object> extrasInfoMap = new HashMap<>();
         if (uiInfo.mCallerExtras != null) {
            try {
               JSONObject json = new JSONObject(new String(uiInfo.mCallerExtras));
               callerAccount = json.optString("number", "");
               if (json.has("extras_info_map")) {
                  JSONObject map = json.getJSONObject("extras_info_map");
                  Iterator<String> it = map.keys();

                  while(it.hasNext()) {
                     String key = it.next();
                     extrasInfoMap.put(key, map.get(key));
                  }
               }
            } catch (JSONException e) {
               SvcLog.error(this.logTag, "parse caller extras failed", e);
            }
         }

         ThreadHandlers.getReqHandler().removeCallbacks(this.releaseMediaTask);
         SvcLog.info(this.logTag, "getIncomingCall fromNumber(" + callerAccount + ") extraInfo(" + extrasInfoMap + ")");
         CallParams params = new CallParams();
         params.mSid = uiInfo.mSid;
         params.mCallerUid = uiInfo.mUid;
         // The local side is the callee, so its uid and account come from the account provider.
         params.mCalleeUid = this.accountProvider.getState();
         params.mCallerAccount = callerAccount;
         params.mCalleeAccount = this.accountProvider.getTimestamp() + "";
         params.mCallerExternInfo = callerExternInfo;
         params.mCallerExtrasInfoMap = extrasInfoMap;
         params.mCallerUidAppIdType = uiInfo.mUidAppIdType;
         // The session is RINGING with the peer's id from mDsrcid; media is released and rebound
         // as incoming, and the peer's network type, decoder config and video size are applied
         // before the session is returned.
         this.session = new CallSessionImpl(uiInfo.mSsrcid, actualCallType, initCallType, CallDirection.INCOMING, params, this, this.mediaManager.getMediaManager(), this.mediaManager.getVideoManager());
         this.session.setState(CallState.RINGING);
         this.session.setPeerId(uiInfo.mDsrcid);
         this.mediaManager.release();
         this.mediaManager.setCallInfo(true, this.getLinkInfo(), this.session.getInitialType());
         this.mediaManager.bindMedia(uiInfo.mSsrcid, this.session.getInitialType(), true, false);
         this.mediaManager.setPeerNetworkType(uiInfo.mNetworkType);
         this.mediaManager.setPeerDecoderCfg(uiInfo.mDecoderCfg);
         this.mediaManager.setPeerInfo(uiInfo.mNetworkType, uiInfo.mWidth, uiInfo.mHeight, false);
         return this.session;
      }
   }

   /**
    * Answers the ringing call. The session moves to CONNECTING first; an audio-only answer then
    * sends a stop-video request and any other type a start-video request, and both are refused for
    * an audio-only initial type. CallAcceptTask is posted 500 ms later on the request handler.
    * Answers for another id or in any state but RINGING are logged and dropped, so a second answer
    * is ignored.
    */
   @Override
   public void onTypeChanged(ICallSession remoteSession, CallType callType) {
      if (remoteSession.getSid() != this.session.getSid()) {
         SvcLog.warn(this.logTag, "answer call but callId not correct, in callId = " + remoteSession.getSid() + " internal callId = " + this.session.getSid());
      } else if (this.session.getState() != CallState.RINGING) {
         SvcLog.warn(this.logTag, "answer call but CallState is not ringing, CallState = " + this.session.getState());
      } else {
         this.session.setState(CallState.CONNECTING);
         if (callType == CallType.AUDIO_ONLY) {
            this.onEnded(this.session);
         } else {
            this.onReady(this.session);
         }

         ThreadHandlers.getReqHandler().postDelayed(new CallAcceptTask(this, remoteSession), 500L);
      }
   }

   /**
    * Hangs up the current call. While RINGING the call is first declined through answerCallRequest
    * with the initial mode, using stat reason 3584; otherwise the reason is 256. Extras can
    * override the pair (stat reason, stopCall reason): manual switch gives (1792, 12544), busy for
    * a local system call gives (768, 6144), and because busy is checked last it wins when both are
    * "true". The default stopCall reason is 5632, and the peer is notified only when the session
    * is not isActive().
    */
   @Override
   public void onExtrasChanged(ICallSession remoteSession, Map<String, String> extrasInfoMap) {
      if (remoteSession.getSid() == this.session.getSid() && this.session.getState() != CallState.TERMINATED) {
         boolean notifyRemote = !remoteSession.isActive();
         int reason;
         if (this.session.getState() == CallState.RINGING) {
            int callMode = this.session.getInitialType() == CallType.AUDIO_ONLY ? 0 : 2;
            this.answerCallRequest(false, remoteSession.getSid(), callMode);
            this.statReporter.getCallStat().callPressAcceptOrReject = 2;
            reason = 3584;
         } else {
            this.statReporter.getCallStat().callPressAcceptOrReject = 3;
            reason = 256;
         }

         boolean manualSwitch = false;
         if (extrasInfoMap != null && extrasInfoMap.containsKey("extra_key_boolean_manual_switch")) {
            try {
               manualSwitch = Boolean.parseBoolean(extrasInfoMap.get("extra_key_boolean_manual_switch"));
            } catch (Exception e) {
               e.printStackTrace();
               manualSwitch = false;
            }
         }

         int reason2 = 5632;
         if (manualSwitch) {
            reason = 1792;
            reason2 = 12544;
         }

         boolean busyForSystemCall = false;
         if (extrasInfoMap != null && extrasInfoMap.containsKey("extra_key_boolean_busy_for_local_system_call")) {
            try {
               busyForSystemCall = Boolean.parseBoolean(extrasInfoMap.get("extra_key_boolean_busy_for_local_system_call"));
            } catch (Exception e) {
               e.printStackTrace();
            }
         }

         if (busyForSystemCall) {
            reason = 768;
            reason2 = 6144;
         }

         this.statReporter.getCallStat().stopReason = reason;
         this.stopCall(this.session.getSid(), reason2, notifyRemote);
         if (this.session.getState() != CallState.TERMINATED) {
            this.session.setBufferSize(reason);
            this.session.setState(CallState.TERMINATED);
         }
      } else {
         SvcLog.warn(this.logTag, "handup call but callId not Correct, in callId = " + remoteSession.getSid() + " internal callId = " + this.session.getSid() + " state = " + this.session.getState());
      }

   }

   @Override
   public void onReady(ICallSession remoteSession) {
      this.requestVideoStart(remoteSession.getSid());
   }

   @Override
   public void onEnded(ICallSession remoteSession) {
      this.requestVideoStop(remoteSession.getSid());
   }

   /**
    * Sends a typed message to the peer of the current active call: the caller uid for incoming
    * calls, the callee uid for outgoing ones. Video start and stop, network type and hold acks all
    * go through here, and the service's result is dropped.
    */
   @Override
   public void onMessage(ICallSession remoteSession, String type, String data) {
      int ssrcId = remoteSession.getSid();
      if (ssrcId != this.session.getSid()) {
         int currentSsrcId = this.session.getSid();
         SvcLog.info(this.logTag, "exchangeInfo but ssrcId(" + ssrcId + ") != mSsrcId(" + currentSsrcId + ")");
      } else if (!this.isCallActive()) {
         SvcLog.info(this.logTag, "exchangeInfo but mInternalCall has ended.");
      } else {
         int calleeUid = this.session.getParams().mCalleeUid;
         int receiverId = this.session.getDirection() == CallDirection.INCOMING ? this.session.getParams().mCallerUid : calleeUid;
         this.exchangeInfoRequest(receiverId, type, data, ssrcId);
      }
   }

   /**
    * Applies a media SDK status code to the current call; codes other than 1, 3, 4, 5, 11, 12 and
    * 13 are ignored, and nothing runs once the call is TERMINATED.
    */
   private void handleMSSDKStatusNotify(int status) {
      if (this.session.getState() == CallState.TERMINATED) {
         SvcLog.warn(this.logTag, "handleMSSDKStatusNotify return for state is Terminated");
      } else {
         // Status 3: the first occurrence stamps the first-voice times. CONNECTING and
         // RECONNECTING both become ESTABLISHED, but event 4 and markStatsStart happen only for
         // CONNECTING, so a reconnect does not restart stats. An incoming call in CONNECTING also
         // gets media resumed and switched to call mode here.
         if (status == 3) {
            if (this.statReporter.getCallStat().recvFirstVoiceTs == 0) {
               this.statReporter.getCallStat().recvFirstVoiceTs = (int)this.statReporter.elapsedSinceStart();
               this.statReporter.getDotStat().firstVoiceTime = System.currentTimeMillis();
            }

            if (this.session.getState() == CallState.CONNECTING || this.session.getState() == CallState.RECONNECTING) {
               if (this.session.getState() == CallState.CONNECTING && this.session.getDirection() == CallDirection.INCOMING) {
                  this.mediaManager.setMediaRunning(false);
                  this.mediaManager.resumeMedia();
                  this.mediaManager.switchToCallMode(true);
                  this.mediaManager.applyMediaQuality();
               }

               boolean isConnecting = this.session.getState() == CallState.CONNECTING;
               this.session.setState(CallState.ESTABLISHED);
               if (isConnecting) {
                  this.notifyCallEvent(4);
                  this.mediaManager.markStatsStart();
               }
            }

            // Cancels a pending media timeout armed by status 1.
            ThreadHandlers.getReqHandler().removeCallbacks(this.mediaTimeoutTask);
         } else if (status == 4) {
            // Status 4 only downgrades an ESTABLISHED call to RECONNECTING and sends event 5
            // (onNetworkChanged); other states stay as they are.
            if (this.session.getState() == CallState.ESTABLISHED) {
               this.session.setState(CallState.RECONNECTING);
               this.notifyCallEvent(5);
            }
         } else if (status == 1) {
            // Status 1 restarts the 8 s media timeout: the old post is removed, the current
            // session id is written into the task and it is posted again, so repeated status 1
            // codes never stack.
            ThreadHandlers.getReqHandler().removeCallbacks(this.mediaTimeoutTask);
            ((MsDisconnectTimeoutTask) this.mediaTimeoutTask).sid = this.session.getSid();
            ThreadHandlers.getReqHandler().postDelayed(this.mediaTimeoutTask, 8000L);
         } else if (status == 5) {
            // Status 5 ends the call with stop reason 3840 and stopCall reason 8960.
            this.session.setBufferSize(3840);
            this.session.setState(CallState.TERMINATED);
            this.statReporter.getCallStat().stopReason = 3840;
            this.stopCall(this.session.getSid(), 8960, true);
            this.notifyCallEvent(6);
         } else if (status == 12) {
            // Statuses 12, 11 and 13 map to events 16, 17 and 18 (onMediaStagePending,
            // onMediaStageActive, onMediaStopped).
            this.notifyCallEvent(16);
         } else if (status == 11) {
            this.notifyCallEvent(17);
         } else if (status == 13) {
            this.notifyCallEvent(18);
         }

      }
   }

   /**
    * Applies a media SDK event code; unlisted codes are ignored, and most listed ones only forward
    * a listener event: 21 to 10, 24 to 14, 25 to 15, 27 to 25, 4 to 13, 5 to 26, 6 to 27, 7 to 28,
    * 8 to 29, 9 to 30, 10 to 31, 11 to 32.
    */
   private void handleMSSDKEventNotify(int event) {
      if (this.session.getState() == CallState.TERMINATED) {
         SvcLog.warn(this.logTag, "handleMSSDKEventNotify return for state is Terminated");
      } else {
         if (event == 1) {
            // Event 1 asks the service for a new media server list, but only when the media
            // session id is neither 0 nor -1.
            if (this.session.getState() != CallState.TERMINATED) {
               int sid = this.session.getParams().mSid;
               if (sid != 0 && sid != -1) {
                  this.regetMsListRequest(sid, this.session.getSid());
               }
            }
         } else if (event == 2) {
            // Event 2 first tries a mode switch marked as a microphone error; without one the call
            // ends with stop reason 4352 and stopCall reason 9472.
            boolean hasSwitch = this.doAutoSwitchCallMode(this.session.getSid(), true);
            if (!hasSwitch) {
               this.session.setBufferSize(4352);
               this.session.setState(CallState.TERMINATED);
               this.statReporter.getCallStat().stopReason = 4352;
               this.stopCall(this.session.getSid(), 9472, true);
               this.notifyCallEvent(6);
            }
         } else if (event == 3) {
            // Event 3 stamps the media login time and, like status 3, cancels the media timeout.
            this.statReporter.getCallStat().loginMsTs = (int)this.statReporter.elapsedSinceStart();
            ThreadHandlers.getReqHandler().removeCallbacks(this.mediaTimeoutTask);
         } else if (event == 21) {
            this.notifyCallEvent(10);
         } else if (event == 24) {
            this.notifyCallEvent(14);
         } else if (event == 25) {
            this.notifyCallEvent(15);
         } else if (event == 27) {
            this.notifyCallEvent(25);
         } else if (event == 4) {
            this.notifyCallEvent(13);
         } else if (event == 5) {
            this.notifyCallEvent(26);
         } else if (event == 6) {
            this.notifyCallEvent(27);
         } else if (event == 7) {
            this.notifyCallEvent(28);
         } else if (event == 8) {
            this.notifyCallEvent(29);
         } else if (event == 9) {
            this.notifyCallEvent(30);
         } else if (event == 10) {
            this.notifyCallEvent(31);
         } else if (event == 11) {
            this.notifyCallEvent(32);
         }

      }
   }

   /**
    * Each callback carries one status code and one event code, handled in that order. If the
    * status ends the call, for example status 5, the event handler sees TERMINATED and returns
    * without acting.
    */
   @Override
   public void onPeerSizeChanged(boolean isVideo, int sub, int listenTo) {
      SvcLog.info(this.logTag, "onMSSDKStatusChange isAudio:" + isVideo + ", status:" + sub + ", event:" + listenTo + ", callstate:" + this.session.getState());
      this.handleMSSDKStatusNotify(sub);
      this.handleMSSDKEventNotify(listenTo);
   }

   /**
    * Reached when media SDK binding finishes for seqId. Returns true only when the id matches, the
    * call is not TERMINATED, binding succeeded and the service's isAlive(seqId) is true; the
    * result is then true for both directions. On that path it records start stats by direction,
    * starts the 1 s ping, takes the Wi-Fi lock and posts CallReconnectTask on the main handler.
    */
   @Override
   public boolean shouldAcceptStream(boolean success, int seqId) {
      boolean shouldAccept = false;
      SvcLog.info(this.logTag, "onMSSDKBound success = " + success + " SSrcId = " + seqId);
      if (this.session.getSid() != seqId) {
         int currentSsrcId = this.session.getSid();
         SvcLog.info(this.logTag, "onCallInited but ssrcId(" + seqId + ") != mSsrcId(" + currentSsrcId + ")");
      } else if (this.session.getState() == CallState.TERMINATED) {
         SvcLog.warn(this.logTag, "onMSSDKBound return for state is Terminated");
      } else if (!success) {
         SvcLog.info(this.logTag, "onMSSDKBound success = false");
      } else if (!this.notifyUiStarted(seqId)) {
         SvcLog.info(this.logTag, "CallLet.onUIStarted return false");
      } else {
         SvcLog.info(this.logTag, "CallLet.onUIStarted");
         shouldAccept = this.session.getDirection() == CallDirection.INCOMING;
         if (shouldAccept) {
            this.recordIncomingCallStats();
         } else {
            this.recordOutgoingCallStats();
         }

         this.schedulePing();
         this.lockWifiAndCpu();
         this.handler.post(new CallReconnectTask(this, seqId));
         this.statReporter.getDotStat().mediaSdkStartCompleteTime = System.currentTimeMillis();
         shouldAccept = true;
      }

      return shouldAccept;
   }

   /**
    * Passes the server's call configs straight to the media controller.
    */
   void handleCallConfigs(MssdkCallConfigsInfo configsInfo) {
      SvcLog.info(this.logTag, "onMSSDKCallConfigRequestRes configsInfo " + configsInfo.toString());
      this.mediaManager.onMssdkConfigResponse(configsInfo);
   }

   /**
    * Starts media for the current call from the stored server list. Returns false for another id,
    * a TERMINATED call or media already started; otherwise true, even when nothing was applied
    * because the media session id is 0 or -1 or no server matches the local uid. When
    * applyMediaServerInfo asks for final stats, incoming calls also apply the incoming state and
    * the channel timing is recorded.
    */
   final boolean doStartAV(int callId) {
      if (callId == this.session.getSid() && this.session.getState() != CallState.TERMINATED) {
         if (this.mediaManager.isMediaStarted()) {
            SvcLog.warn(this.logTag, "doStartAV return for ms has started ssrcId(" + callId + "," + this.session.getSid() + ") state(" + this.session.getState() + ")");
            return false;
         } else {
            CallType callType = this.session.getInitialType();
            CallParams params = this.session.getParams();
            PYYMediaServerInfo mediaServerInfo = params.pickUpMsInfoByUid(this.accountProvider.getState());
            int msSid = params.mSid;
            long reqTs = params.mQueryReqTs;
            long resTs = params.mQueryResTs;
            boolean isReconnect = this.session.isActive();
            boolean isInitEnableStartVideo = this.isVideoInitEnabled();
            SvcLog.info(this.logTag, "doStartAV ssrcId = " + CallUtils.toUnsignedLong(callId) + " sid = " + msSid + " reqTs = " + reqTs + " resTs = " + resTs);
            if (msSid != 0 && msSid != -1 && mediaServerInfo != null) {
               this.statReporter.getCallStat().sid = params.mSid;
               boolean needReportFinalStats = this.mediaManager.applyMediaServerInfo(isReconnect, isInitEnableStartVideo, msSid, mediaServerInfo, callType);
               if (needReportFinalStats) {
                  if (this.session.getDirection() == CallDirection.INCOMING) {
                     this.mediaManager.applyIncomingState(this.session.getInitialType(), this.mediaManager.getPeerHeight());
                  }

                  // Example: reqTs 1000 and resTs 1250 record 250. The caller stores the raw
                  // difference; the callee stores 0 when resTs is 0 or the difference is negative.
                  if (this.statReporter.getCallStat().isCaller) {
                     this.statReporter.getCallStat().reqChannelTs = (int)(resTs - reqTs);
                  } else {
                     int tempJoinChannelTs = (int)(resTs - reqTs);
                     tempJoinChannelTs = resTs != 0L && tempJoinChannelTs >= 0 ? tempJoinChannelTs : 0;
                     this.statReporter.getCallStat().joinChannelTs = tempJoinChannelTs;
                  }
               }
            }

            return true;
         }
      } else {
         SvcLog.warn(this.logTag, "doStartAV return ssrcId(" + callId + "," + this.session.getSid() + ") state(" + this.session.getState() + ")");
         return false;
      }
   }

   /**
    * Always false for an isActive() session. Otherwise true when audio is enabled in the media
    * controller, when the call type is not audio only, or when the network type id is 1.
    */
   private boolean isVideoInitEnabled() {
      boolean initEnableStartVideo = false;
      if (!this.session.isActive()) {
         if (this.mediaManager.isAudioEnabled()) {
            initEnableStartVideo = true;
         } else if (this.session.getType() != CallType.AUDIO_ONLY || DeviceInfoUtils.getNetworkTypeId(this.context) == 1) {
            initEnableStartVideo = true;
         }
      }

      SvcLog.info(this.logTag, "isInitEnableStartVideo = " + initEnableStartVideo);
      return initEnableStartVideo;
   }

   /**
    * Refused for another id, an audio-only initial type or an isActive() session. When accepted,
    * audio is enabled in the media controller, a new media server list is requested if video was
    * not started yet, and the peer is sent "startVideoCall".
    */
   public boolean requestVideoStart(int seqid) {
      if (seqid != this.session.getSid()) {
         int currentSsrcId = this.session.getSid();
         SvcLog.info(this.logTag, "requestVideoStart but ssrcId(" + seqid + ") != mSsrcId(" + currentSsrcId + ")");
         return false;
      } else if (this.session.getInitialType() == CallType.AUDIO_ONLY) {
         SvcLog.info(this.logTag, "requestVideoStart but calltype not support");
         return false;
      } else if (this.session.isActive()) {
         SvcLog.info(this.logTag, "requestVideoStart but voipcall not support");
         return false;
      } else {
         this.mediaManager.setAudioEnabled(true);
         if (!this.mediaManager.isVideoStarted()) {
            this.mediaManager.startVideo();
            this.regetMsListRequest(this.session.getParams().mSid, this.session.getSid());
         }

         this.mediaManager.stopVideo();
         this.onMessage(this.session, "startVideoCall", "");
         return true;
      }
   }

   /**
    * Refused for another id or an audio-only initial type; otherwise sends "stopVideoCall" to the
    * peer.
    */
   public boolean requestVideoStop(int seqId) {
      if (seqId != this.session.getSid()) {
         int currentSsrcId = this.session.getSid();
         SvcLog.info(this.logTag, "requestVideoStop but ssrcId(" + seqId + ") != mSsrcId(" + currentSsrcId + ")");
         return false;
      } else if (this.session.getInitialType() == CallType.AUDIO_ONLY) {
         SvcLog.info(this.logTag, "requestVideoStop but calltype not support");
         return false;
      } else {
         this.onMessage(this.session, "stopVideoCall", "");
         return true;
      }
   }

   /**
    * Acts only when the network is available: it sends the local network type to the peer and
    * reapplies media quality for an ESTABLISHED call. The peer's type is read only for the log.
    */
   private void refreshNetworkType(boolean bRun) {
      if (bRun) {
         int myNetworkType = DeviceInfoUtils.getNetworkTypeId(this.context);
         int peerNetworkType = this.mediaManager.getPeerNetworkType();
         SvcLog.info(this.logTag, "refreshNetworkType myType:" + myNetworkType + ", hisType:" + peerNetworkType);
         if (this.session != null) {
            this.exchangeNetworkType(this.session.getSid(), myNetworkType);
         }

         if (this.session != null && this.session.getState() == CallState.ESTABLISHED) {
            this.mediaManager.applyMediaQuality();
         }

      }
   }

   /**
    * Sends the network type as a decimal string, which handleExchange on the receiving end parses
    * with Integer.valueOf.
    */
   private boolean exchangeNetworkType(int callId, int myNetworkType) {
      if (callId != this.session.getSid()) {
         int currentSsrcId = this.session.getSid();
         SvcLog.info(this.logTag, "exchangeNetworkType but ssrcId(" + callId + ") != mSsrcId(" + currentSsrcId + ")");
         return false;
      } else {
         SvcLog.debug(this.logTag, "exchangeNetworkType: " + myNetworkType);
         this.onMessage(this.session, "exchangeNetworkType", myNetworkType + "");
         return true;
      }
   }

   /**
    * Sent to the callee uid with the config as a decimal string; refused for another id or a
    * TERMINATED call.
    */
   private boolean exchangeDecoderConfig(int callId, int myDecoderCfg) {
      if (callId != this.session.getSid()) {
         int currentSsrcId = this.session.getSid();
         SvcLog.info(this.logTag, "exchangeDecoderConfig but ssrcId(" + callId + ") != mSsrcId(" + currentSsrcId + ")");
         return false;
      } else if (this.session.getState() == CallState.TERMINATED) {
         SvcLog.info(this.logTag, "exchangeDecoderConfig but callstate is terminated.");
         return false;
      } else {
         SvcLog.debug(this.logTag, "exchangeDecoderCfg: " + myDecoderCfg);
         String desc = myDecoderCfg + "";
         int calleeUid = this.session.getParams().mCalleeUid;
         this.exchangeInfoRequest(calleeUid, "exchangeDecoderConfig", desc, callId);
         return true;
      }
   }

   /**
    * Compares the service's getState() value with the media controller's getPeerWidth(); when they
    * differ the latter is sent through exchangeDecoderConfig, and it goes to callService.setMode
    * in either case. Runs only for a call that is not TERMINATED, and a RemoteException from
    * either service call stops the method.
    */
   final void updateMediaFeatures() {
      if (this.session.getState() != CallState.TERMINATED) {
         try {
            int myDecoderCfg = this.callService.getState();
            int peerDecoderConfig = this.mediaManager.getPeerWidth();
            if (peerDecoderConfig != myDecoderCfg) {
               this.exchangeDecoderConfig(this.session.getSid(), peerDecoderConfig);
            }

            this.callService.setMode(peerDecoderConfig);
         } catch (RemoteException e) {
            e.printStackTrace();
         }

      }
   }

   /**
    * Completes and sends the final stats. The peer is the callee for outgoing calls and the caller
    * for incoming ones, and its phone is the digits of that account, or 0 when none remain.
    * mediaType is 7 for an isActive() session, 2 for audio only and 3 otherwise. callAllTs is
    * written only for a positive elapsed time, and the media controller adds its statistics before
    * reportFinal.
    */
   private void reportCallStat() {
      IPCallDotStat dotStat = this.statReporter.getDotStat();
      if (this.session.getDirection() == CallDirection.OUTGOING) {
         dotStat.peerUid = this.session.getParams().mCalleeUid;
         String tmpN = DeviceInfoUtils.extractDigits(this.session.getParams().mCalleeAccount);
         dotStat.peerPhone = TextUtils.isEmpty(tmpN) ? 0L : Long.parseLong(tmpN);
      } else {
         dotStat.peerUid = this.session.getParams().mCallerUid;
         String tmpN = DeviceInfoUtils.extractDigits(this.session.getParams().mCallerAccount);
         dotStat.peerPhone = TextUtils.isEmpty(tmpN) ? 0L : Long.parseLong(tmpN);
      }

      // The send time is stamped only when no peer stop was received, so a call ended by the peer
      // keeps only its receive time.
      if (dotStat.pStopCallReceiveTime == 0L) {
         dotStat.pStopCallSendTime = System.currentTimeMillis();
      }

      LinkInfo linkInfo = this.getLinkInfo();
      IPCallStat callStat = this.statReporter.getCallStat();
      callStat.isLinkdConnected = linkInfo.mIsLinkConnected;
      callStat.isNetworkAvailable = DeviceInfoUtils.isNetworkAvailable(this.context);
      if (this.session.isActive()) {
         callStat.mediaType = 7;
      } else if (this.session != null && this.session.getType() == CallType.AUDIO_ONLY) {
         callStat.mediaType = 2;
      } else {
         callStat.mediaType = 3;
      }

      long elapsed = this.statReporter.elapsedSinceStart();
      if (elapsed > 0L) {
         callStat.callAllTs = (int)elapsed;
      }

      callStat.proxyIp = linkInfo.mLinkProxyIp;
      this.mediaManager.stopStatistics(callStat, dotStat);
      SvcLog.debug(this.logTag, "[call-stat]sending~~");
      this.statReporter.reportFinal();
   }

   /**
    * Common end path; it does nothing for a negative id or another call's id. Order matters: the
    * ping and Wi-Fi lock go first, reportCallStat reads the session's params, direction and type
    * so it runs before session.reset(), and the service gets the stop request with the reason and
    * notify flag before the session and hold state are reset.
    */
   final void stopCall(int seqId, int stopCallReason, boolean notifyApp) {
      if (seqId < 0) {
         SvcLog.info(this.logTag, "stopCall but ssrcId < 0 maybe has been reset");
      } else if (seqId != this.session.getSid()) {
         SvcLog.info(this.logTag, "stopCall but ssrcId(" + seqId + ") != mSsrcId(" + this.session.getSid() + ")");
      } else {
         this.cancelPing();
         this.unlockWifiAndCpu();
         this.reportCallStat();
         this.stopCallRequest(stopCallReason, seqId, notifyApp);
         this.session.reset();
         this.holdState.reset();
         // The media SDK is released later unless a new call cancels it first.
         ThreadHandlers.getReqHandler().postDelayed(this.releaseMediaTask, 30000L);
      }
   }

   /**
    * Removes the delayed release and posts it at once, so it runs a single time now instead of 30
    * s after stopCall.
    */
   public void releaseMediaSdk() {
      SvcLog.info(this.logTag, "call relaeasMediaSdk.");
      ThreadHandlers.getReqHandler().removeCallbacks(this.releaseMediaTask);
      ThreadHandlers.getReqHandler().post(this.releaseMediaTask);
   }

   /**
    * Listener events carry no type or data; only event 11 uses them.
    */
   final void notifyCallEvent(int event) {
      this.dispatchCallEvent(event, "", "");
   }

   // Maps an internal event code to the matching listener callback.
   private void dispatchCallEvent(int event, String type, String data) {
      // Without a listener list the event is dropped with a warning.
      if (this.session.mListeners == null) {
         SvcLog.warn(this.logTag, "notifyCallListener return for CallListener null, event:" + event);
      } else {
         // Iteration holds the list's monitor, so code that changes the list under the same lock
         // waits until every listener has been called.
         synchronized(this.session.mListeners) {
            SvcLog.info(this.logTag, "notifyCallListener event:" + event);

            for (CallEventListener listener : this.session.mListeners) {
               switch(event) {
               case 1:
                  listener.onCancel(this.session);
                  break;
               case 2:
                  listener.onEnded(this.session);
                  break;
               case 3:
                  listener.onIdle(this.session);
                  break;
               case 4:
                  listener.onStatReport(this.session);
                  break;
               case 5:
                  listener.onNetworkChanged(this.session);
                  break;
               case 6:
                  listener.onUpdate(this.session);
                  break;
               // Cases 8 and 9 also update the media controller's remote-video-closed flag, once
               // per listener.
               case 8:
                  listener.onRemoteCameraOpen(this.session);
                  this.mediaManager.setRemoteVideoClosed(false);
                  break;
               case 9:
                  listener.onRemoteCameraClose(this.session);
                  this.mediaManager.setRemoteVideoClosed(true);
                  break;
               case 10:
                  listener.onVideoFirstIFrameReceived(this.session);
                  break;
               case 11:
                  listener.onExtraInfo(this.session, type, data);
                  break;
               case 12:
                  listener.onMSSDKBound(this.session);
                  break;
               case 13:
                  listener.onMSRecorderStarted(this.session);
                  break;
               case 14:
                  listener.onVideoBadQuality(this.session);
                  break;
               case 15:
                  listener.onVideoQualityRecovered(this.session);
                  break;
               case 16:
                  listener.onMediaStagePending(this.session);
                  break;
               case 17:
                  listener.onMediaStageActive(this.session);
                  break;
               case 18:
                  listener.onMediaStopped(this.session);
                  break;
               case 20:
                  listener.onCallRemotePause(this.session);
                  break;
               case 21:
                  listener.onCallRemoteResume(this.session);
                  break;
               case 22:
                  listener.onCallRemoteEndSinceSystemCall(this.session);
                  break;
               case 23:
                  listener.onRemoteVideoStopped(this.session);
                  break;
               case 24:
                  listener.onRemoteVideoStarted(this.session);
                  break;
               case 25:
                  listener.onMediaStageReady(this.session);
                  break;
               case 26:
                  listener.onMuteChanged(this.session, false);
                  break;
               case 27:
                  listener.onMuteChanged(this.session, true);
                  break;
               // Events 28 and 30 both report speaker off, 29 and 31 both speaker on.
               case 28:
               case 30:
                  listener.onSpeakerChanged(this.session, false);
                  break;
               case 29:
               case 31:
                  listener.onSpeakerChanged(this.session, true);
                  break;
               case 32:
                  listener.onMsFirstVoiceReceived(this.session);
                  break;
               // Codes 7, 19, 33 and any unlisted code do nothing; case 34 still matches although
               // it follows default, because a switch jumps to the matching label whatever its
               // position.
               default:
                  break;
               // onCallModeChange gets nextCallMode() as read at dispatch time.
               case 34:
                  listener.onCallModeChange(this.session, this.session.getParams().nextCallMode());
               }
            }

         }
      }
   }

   /**
    * Releases any lock already held first, so at most one Wi-Fi lock is owned.
    * getSystemService("wifi") is the WIFI_SERVICE lookup; a failure is logged and the call goes on
    * without the lock.
    */
   private void lockWifiAndCpu() {
      this.unlockWifiAndCpu();
      SvcLog.info(this.logTag, "lockWiFiAndCpu");

      try {
         WifiManager mgr = (WifiManager)this.context.getSystemService("wifi");
         this.wifiLock = mgr.createWifiLock("lorlator_wifilock");
         this.wifiLock.acquire();
      } catch (Exception e) {
         SvcLog.error(this.logTag, "lock wifi failed", e);
      }

   }

   /**
    * Releases and clears the lock and does nothing when none is held, so stopCall can call it on
    * every path.
    */
   private void unlockWifiAndCpu() {
      SvcLog.info(this.logTag, "unlockWifiAndCpu");
      if (this.wifiLock != null) {
         this.wifiLock.release();
         this.wifiLock = null;
      }

   }

   /**
    * Starts the outgoing call's stats with the callee uid, media session id, call id and call key,
    * then fills peer network type, service and VIP fields, and for a call that is not isActive()
    * the callee's online state and version. Phone numbers are the digits of each account; a value
    * Long.valueOf cannot parse is printed and left unset. A RemoteException from any step skips
    * the rest, including reportPartial.
    */
   private void recordOutgoingCallStats() {
      try {
         CallParams params = this.session.getParams();
         this.statReporter.start(false, this.session.isActive(), params.mCalleeUid, params.mSid, this.session.getSid(), this.session.getCallKey());
         this.statReporter.getCallStat().remoteNetType = (short)this.mediaManager.getPeerNetworkType();
         this.statReporter.getCallStat().serviceId = params != null ? params.mCallServiceId : 0;
         this.statReporter.getCallStat().isVip = params != null ? params.mIsVip : false;
         this.statReporter.getCallStat().isVipTrial = params != null ? DeviceInfoUtils.isVipTrialLine(params.mVipTrialAllocRes) : false;
         if (!this.session.isActive()) {
            this.statReporter.getCallStat().mCalleeOnlineState = params != null ? params.mCalleeOnlineSt : 0;
            this.statReporter.getCallStat().mCalleeOnlineUVersion = params != null ? params.mCalleeUVersion : 0;
         }

         String number;
         if (!TextUtils.isEmpty(params.mCalleeAccount)) {
            number = DeviceInfoUtils.extractDigits(params.mCalleeAccount);
            if (!TextUtils.isEmpty(number)) {
               try {
                  this.statReporter.getCallStat().calleePhone = Long.valueOf(number);
               } catch (Exception e) {
                  e.printStackTrace();
               }
            }
         }

         if (!TextUtils.isEmpty(params.mCallerAccount)) {
            number = DeviceInfoUtils.extractDigits(params.mCallerAccount);
            if (!TextUtils.isEmpty(number)) {
               try {
                  this.statReporter.getCallStat().callerPhone = Long.valueOf(number);
               } catch (Exception e) {
                  e.printStackTrace();
               }
            }
         }

         this.statReporter.reportPartial();
         this.statReporter.getDotStat().mediaSdkStartTime = this.mediaManager.getAudioStartTime();
      } catch (RemoteException e) {
         e.printStackTrace();
      }

   }

   /**
    * Same as the outgoing version but started with the incoming flag and the caller uid, and
    * without service, VIP or online-state fields.
    */
   private void recordIncomingCallStats() {
      try {
         CallParams params = this.session.getParams();
         this.statReporter.start(true, false, params.mCallerUid, params.mSid, this.session.getSid(), this.session.getCallKey());
         this.statReporter.getCallStat().remoteNetType = (short)this.mediaManager.getPeerNetworkType();
         String number;
         if (!TextUtils.isEmpty(params.mCalleeAccount)) {
            number = DeviceInfoUtils.extractDigits(params.mCalleeAccount);
            if (!TextUtils.isEmpty(number)) {
               try {
                  this.statReporter.getCallStat().calleePhone = Long.valueOf(number);
               } catch (Exception e) {
                  e.printStackTrace();
               }
            }
         }

         if (!TextUtils.isEmpty(params.mCallerAccount)) {
            number = DeviceInfoUtils.extractDigits(params.mCallerAccount);
            if (!TextUtils.isEmpty(number)) {
               try {
                  this.statReporter.getCallStat().callerPhone = Long.valueOf(number);
               } catch (Exception e) {
                  e.printStackTrace();
               }
            }
         }

         this.statReporter.reportPartial();
         this.statReporter.getDotStat().mediaSdkStartTime = this.mediaManager.getAudioStartTime();
      } catch (RemoteException e) {
         e.printStackTrace();
      }

   }

   /**
    * Rejects before any session exists for the id, so only the service is told; the session, stats
    * and timers are left alone.
    */
   public void rejectIncomingCallBeforeStartUI(int seqId, int rejectReason) {
      SvcLog.info(this.logTag, "rejectIncomingCallBeforeStartUI callId=" + CallUtils.toUnsignedLong(seqId) + " reason=" + rejectReason);
      this.stopCallRequest(rejectReason, seqId, false);
   }

   /**
    * A return of 1 from startCall means refusal; any other value counts as success, and a
    * RemoteException as failure.
    */
   private boolean sendCallOutRequest(int seqId, String callerAccount, String calleeAccount, int actualCallType, int initCallType, byte[] calleeExternInfo, byte[] callerExternInfo, CallParams callerParams) {
      boolean success = false;

      try {
         int ret = this.callService.startCall(seqId, callerAccount, calleeAccount, actualCallType, initCallType, calleeExternInfo, callerExternInfo, callerParams);
         success = ret != 1;
      } catch (RemoteException e) {
         e.printStackTrace();
      }

      return success;
   }

   /**
    * Same convention: 1 means failure, and a missing service or a RemoteException also gives
    * false.
    */
   boolean answerCallRequest(boolean isVoiceCall, int callId, int callMode) {
      boolean success = false;
      ICallManager service = this.callService;
      if (service != null) {
         try {
            int ret = service.joinChannel(isVoiceCall, callId, callMode);
            success = ret != 1;
         } catch (RemoteException e) {
            SvcLog.error(this.logTag, "answerCall failed", e);
         }
      }

      return success;
   }

   /**
    * The stop request goes through the service's setMuted with the reason, call id and notify
    * flag; its boolean result is returned as is.
    */
   boolean stopCallRequest(int stopReason, int callId, boolean notifyApp) {
      boolean success = false;
      ICallManager service = this.callService;
      if (service != null) {
         try {
            success = service.setMuted(stopReason, callId, notifyApp);
         } catch (RemoteException e) {
            SvcLog.error(this.logTag, "stopCall failed", e);
         }
      }

      return success;
   }

   /**
    * Asks the service isAlive(seqId); shouldAcceptStream accepts the stream only when this is
    * true.
    */
   private boolean notifyUiStarted(int seqId) {
      boolean alive = false;
      ICallManager service = this.callService;
      if (service != null) {
         try {
            alive = service.isAlive(seqId);
         } catch (RemoteException e) {
            SvcLog.error(this.logTag, "onUIStarted failed", e);
         }
      }

      return alive;
   }

   /**
    * Wrapper over the service's isStarted(seqId); false without a service or on RemoteException.
    */
   final boolean uiPingRequest(int seqId) {
      boolean success = false;
      ICallManager service = this.callService;
      if (service != null) {
         try {
            success = service.isStarted(seqId);
         } catch (RemoteException e) {
            SvcLog.error(this.logTag, "onUIPing failed", e);
         }
      }

      return success;
   }

   /**
    * Wrapper over the service's isEnabled(seqId); false without a service or on RemoteException.
    */
   final boolean ackCallMsgRequest(int seqId) {
      boolean success = false;
      ICallManager service = this.callService;
      if (service != null) {
         try {
            success = service.isEnabled(seqId);
         } catch (RemoteException e) {
            SvcLog.error(this.logTag, "ackCallMsg failed", e);
         }
      }

      return success;
   }

   /**
    * Wrapper over sendMessage, used by onMessage and exchangeDecoderConfig; false without a
    * service or on RemoteException.
    */
   private boolean exchangeInfoRequest(int receiverId, String type, String data, int seqId) {
      boolean success = false;
      ICallManager service = this.callService;
      if (service != null) {
         try {
            success = service.sendMessage(receiverId, type, data, seqId);
         } catch (RemoteException e) {
            SvcLog.error(this.logTag, "exChangeInfo failed", e);
         }
      }

      return success;
   }

   /**
    * Asks the service for a fresh media server list through setOption(sid, callId); false without
    * a service.
    */
   private boolean regetMsListRequest(int sid, int callId) {
      boolean success = false;
      ICallManager service = this.callService;
      if (service == null) {
         success = false;
      } else {
         try {
            success = service.setOption(sid, callId);
         } catch (RemoteException e) {
            SvcLog.error(this.logTag, "regetMsList failed", e);
            success = true;
         }
      }

      return success;
   }

   /**
    * Lets the service fill uiInfo for callId; false without a service or on RemoteException, and
    * getIncomingCall then returns null.
    */
   private boolean getIncomingCallRequest(CallStartUIInfo uiInfo, int callId) {
      boolean success = false;
      ICallManager service = this.callService;
      if (service == null) {
         success = false;
      } else {
         try {
            success = service.fillStartInfo(uiInfo, callId);
         } catch (RemoteException e) {
            SvcLog.error(this.logTag, "getIncomingCall failed", e);
            success = false;
         }
      }

      return success;
   }

   /**
    * Always returns a new LinkInfo; when the service is missing or throws, its fields keep their
    * defaults.
    */
   private LinkInfo getLinkInfo() {
      LinkInfo linkInfo = new LinkInfo();
      ICallManager service = this.callService;
      if (service != null) {
         try {
            service.fillLinkInfo(linkInfo);
         } catch (RemoteException e) {
            SvcLog.error(this.logTag, "getLinkInfo failed", e);
         }
      }

      return linkInfo;
   }

   /**
    * Sends the screen size through the service's setStat; true once the remote call returns.
    */
   private boolean queryLinkConnected(int width, int height) {
      boolean success = false;
      ICallManager service = this.callService;
      if (service != null) {
         try {
            service.setStat(width, height);
            success = true;
         } catch (RemoteException e) {
            SvcLog.error(this.logTag, "isLinkConnected failed", e);
         }
      }

      return success;
   }

   /**
    * Each call appends the tag here, in the media controller and in the stat reporter, so calling
    * it twice appends it twice.
    */
   public void appendLogTag(String tag) {
      StringBuilder sb = new StringBuilder();
      this.logTag = sb.append(this.logTag).append(tag).toString();
      this.mediaManager.appendLogTag(tag);
      this.statReporter.appendTag(tag);
   }

   public void pauseMedia() {
      if (this.mediaManager != null) {
         this.mediaManager.resetVideoSession();
      }

   }

   public void sendMediaData(byte[] data) {
      if (this.mediaManager != null) {
         this.mediaManager.setVideoCookie(data);
      }

   }

   /**
    * Hold logic for two sources: the peer's pauseCall messages and local system calls reported
    * through onSystemCallStart and onSystemCallEnd. Either source enters the local hold; leaving
    * it needs both clear, since a peer resume exits only when the phone is idle and a system-call
    * end exits only when the peer is not paused. The posted tasks are kept so a peer ack can
    * cancel them.
    */
   class CallHoldState {
      final CallController controller = CallController.this;
      /**
       * PauseCallTask posted when a system call starts; a peer ack of "1" removes it if it has not
       * run.
       */
      Runnable systemStartTask;
      /**
       * ResumeCallTask posted when a system call ends; a peer ack with any other value removes it
       * if it has not run.
       */
      Runnable systemEndTask;
      /**
       * Set by a peer pause request and cleared by a resume request.
       */
      private AtomicBoolean peerPaused;
      /**
       * True between onSystemCallStart and onSystemCallEnd.
       */
      private AtomicBoolean hasCall;
      /**
       * When a system call ends with no active IP call, event 22 is sent only if this is true;
       * onSystemCallStart and reset set it to true.
       */
      private AtomicBoolean endNotifyPending;
      /**
       * Media-connected value captured when the hold is entered; exitLocalHold calls
       * setMediaRunning(false) only if it was false.
       */
      private AtomicBoolean localMuted;
      /**
       * Video capture paused state captured at hold entry, true when there is no video manager;
       * exitLocalHold resumes capture only when it was false, so capture paused before the hold
       * stays paused.
       */
      private AtomicBoolean resumeNeeded;
      /**
       * Makes enterLocalHold take its snapshot and mute only once; only reset() clears it.
       */
      private AtomicBoolean holdEntered;

      /**
       * Starting values match reset().
       */
      private CallHoldState() {
         this.peerPaused = new AtomicBoolean(false);
         this.hasCall = new AtomicBoolean(false);
         this.endNotifyPending = new AtomicBoolean(true);
         this.localMuted = new AtomicBoolean(false);
         this.resumeNeeded = new AtomicBoolean(true);
         this.holdEntered = new AtomicBoolean(false);
         this.systemStartTask = null;
         this.systemEndTask = null;
      }

      /**
       * Called from stopCall; the two task fields are not cleared here.
       */
      private void reset() {
         this.peerPaused.set(false);
         this.hasCall.set(false);
         this.endNotifyPending.set(true);
         this.localMuted.set(false);
         this.resumeNeeded.set(true);
         this.holdEntered.set(false);
      }

      /**
       * Snapshots the media and capture state before muting so exitLocalHold can restore it; a
       * second hold source arriving while this flag is set changes nothing.
       */
      private void enterLocalHold() {
         if (!this.holdEntered.get()) {
            this.holdEntered.set(true);
            this.localMuted.set(CallController.this.mediaManager.isMediaConnected());
            this.resumeNeeded.set(true);
            if (CallController.this.mediaManager.getVideoManager() != null) {
               this.resumeNeeded.set(CallController.this.mediaManager.getVideoManager().isCapturePaused());
            }

            CallController.this.mediaManager.setMediaCapture(true);
            CallController.this.mediaManager.muteVideo(true);
            CallController.this.mediaManager.setMediaRunning(true);
            CallController.this.mediaManager.pauseVideoCapture();
         }

      }

      /**
       * Lifts the capture and video mute in every case, and restores running media and video
       * capture from the snapshot.
       */
      private void exitLocalHold() {
         CallController.this.mediaManager.setMediaCapture(false);
         CallController.this.mediaManager.muteVideo(false);
         if (!this.localMuted.get()) {
            CallController.this.mediaManager.setMediaRunning(false);
         }

         if (!this.resumeNeeded.get()) {
            CallController.this.mediaManager.resumeVideoCapture();
         }

      }

      /**
       * Answers every request with a pauseCallAck of "1" or "0". A value of "1" sends event 20
       * (onCallRemotePause) and enters the hold; any other value, including null, sends event 21
       * (onCallRemoteResume) and leaves the hold only when PhoneStateMonitor reports idle, so an
       * ongoing local system call keeps it.
       */
      public void onRemoteHoldRequest(String value) {
         SvcLog.info(CallController.this.logTag, "handleRemoteCallHoldRequest value(" + value + ")");
         if ("1".equals(value)) {
            if (CallController.this.session != null) {
               CallController.this.onMessage(CallController.this.session, "pauseCallAck", "1");
            }

            CallController.this.notifyCallEvent(20);
            this.peerPaused.set(true);
            this.enterLocalHold();
         } else {
            if (CallController.this.session != null) {
               CallController.this.onMessage(CallController.this.session, "pauseCallAck", "0");
            }

            this.peerPaused.set(false);
            CallController.this.notifyCallEvent(21);
            if (PhoneStateMonitor.getInstance().isIdle()) {
               this.exitLocalHold();
            }
         }

      }

      /**
       * An ack of "1" removes a pause task that has not run yet, any other value a pending resume
       * task.
       */
      public void onRemoteHoldAck(String value) {
         SvcLog.info(CallController.this.logTag, "handleRemoteCallHoldRequestAck value(" + value + ")");
         if ("1".equals(value)) {
            if (this.systemStartTask != null) {
               CallController.this.handler.removeCallbacks(this.systemStartTask);
               this.systemStartTask = null;
            }
         } else if (this.systemEndTask != null) {
            CallController.this.handler.removeCallbacks(this.systemEndTask);
            this.systemEndTask = null;
         }

      }

      /**
       * Runs once per system call because of hasCall. It posts PauseCallTask on the main handler,
       * sends event 23 (onRemoteVideoStopped) and enters the local hold.
       */
      public void onSystemCallStart() {
         if (!this.hasCall.get()) {
            SvcLog.info(CallController.this.logTag, "handleSystemCallStart");
            this.endNotifyPending.set(true);
            this.hasCall.set(true);
            this.systemStartTask = new PauseCallTask(this);
            CallController.this.handler.post(this.systemStartTask);
            CallController.this.notifyCallEvent(23);
            this.enterLocalHold();
         }
      }

      /**
       * Does nothing unless a system call was recorded. With no active IP call, listeners get
       * event 22 if endNotifyPending is set. Otherwise ResumeCallTask is posted, and the hold is
       * left with event 24 only when the peer is not paused; for example, after the peer sent
       * pauseCall "1", the hold stays until the peer sends another value.
       */
      public void onSystemCallEnd() {
         if (this.hasCall.get()) {
            SvcLog.info(CallController.this.logTag, "handleSystemCallEnd");
            this.hasCall.set(false);
            if (!CallController.this.isCallActive()) {
               if (this.endNotifyPending.get()) {
                  CallController.this.notifyCallEvent(22);
               }
            } else {
               SvcLog.info(CallController.this.logTag, "handleSystemCallEnd 1");
               this.systemEndTask = new ResumeCallTask(this);
               CallController.this.handler.post(this.systemEndTask);
               if (!this.peerPaused.get()) {
                  CallController.this.notifyCallEvent(24);
                  this.exitLocalHold();
               }
            }
         } else {
            this.hasCall.set(false);
         }

      }
   }
}
