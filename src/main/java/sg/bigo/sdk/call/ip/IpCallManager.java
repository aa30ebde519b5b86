/*
 * Runs the call side of a binder service. It holds at most one live CallSession, and it starts,
 * answers and stops calls for a UI client and relays session events back to that client. Events
 * are wrapped as CallMessage objects in one queue and pushed to the registered CallListener one at
 * a time. Each must be acked through isEnabled before the next is pushed, and nothing is pushed
 * until the UI reports itself started through isAlive. A 15-second timer task is restarted on each
 * sign from the UI, and onUiAliveTimeout stops the live session and queues an idle message. Peer
 * and device settings sit in a shared CallConfigHolder, and an optional IpCallHost takes host-side
 * requests.
 */
package sg.bigo.sdk.call.ip;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.RemoteException;
import android.os.SystemClock;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;

import sg.bigo.sdk.call.CallProcessor;
import sg.bigo.sdk.call.CallUtils;
import sg.bigo.sdk.call.channel.ChannelRequester;
import sg.bigo.sdk.call.data.CallAcceptInfo;
import sg.bigo.sdk.call.data.CallAlertingInfo;
import sg.bigo.sdk.call.data.CallEndInfo;
import sg.bigo.sdk.call.data.CallExChangeInfo;
import sg.bigo.sdk.call.data.CallParams;
import sg.bigo.sdk.call.data.CallRejectInfo;
import sg.bigo.sdk.call.data.CallStartAVInfo;
import sg.bigo.sdk.call.data.CallStartUIInfo;
import sg.bigo.sdk.call.data.CallUidUser;
import sg.bigo.sdk.call.data.LinkInfo;
import sg.bigo.sdk.call.data.MssdkCallConfigsInfo;
import sg.bigo.sdk.call.proto.CallPeerInfo;
import sg.bigo.sdk.call.proto.PYYMediaServerInfo;
import sg.bigo.sdk.call.stat.IPCallDotStat;
import sg.bigo.sdk.call.stat.IPCallStat;
import sg.bigo.svcapi.AppInfo;
import sg.bigo.svcapi.Connection;
import sg.bigo.svcapi.NetUtil;
import sg.bigo.svcapi.callback.PacketCallback;
import sg.bigo.svcapi.log.SvcLog;
import sg.bigo.svcapi.proxy.IProxyInfo;
import sg.bigo.svcapi.util.DeviceInfoUtils;
import sg.bigo.svcapi.util.ThreadHandlers;

/**
 * Binder methods report to the caller through return codes, while session events go out through
 * the listener queue below.
 */
public class IpCallManager extends ICallManager.Stub {

    /**
     * Receives the outcome of sendWithCallback; with no host set, it gets the original key back as
     * the code along with an empty string.
     */
    public interface ResultCallback {
        void onResult(int code, String value);
    }

    /**
     * Set through setHost. Until then getHostStatus returns 0, sendWithCallback answers at once,
     * and the miss-call and reset requests do nothing.
     */
    public interface IpCallHost {
        int getStatus();

        void sendWithCallback(int key, ResultCallback callback);

        void resetState();

        void sendMissCall(int uid, int targetUid, int sid, int ssrcid);

        boolean isReady();
    }

    /**
     * One queued event for the UI. messageId picks the listener method in notifyUi, and the
     * meaning of data and extra depends on it: for 5, data is the media server and extra the start
     * info; for 7, data is the boxed ssrc and extra the stop flag; for 9, extra is the boxed sid;
     * for 10, data is the code and extra a wall-clock time.
     */
    public static class CallMessage {
        Object extra;
        Object data;
        int ssrcId;
        int messageId;
    }

    final AppInfo appInfo;
    final Connection connection;
    final ChannelRequester channelRequester;
    final Context context;
    /**
     * Queried only in getProcessorState.
     */
    CallProcessor callProcessor;
    PacketCallback packetCallback;
    final CallSignalingHandler callSignalingHandler;

    final CallConfigHolder callConfigHolder;

    /**
     * The one live session. Null means idle, and getStateValue then reports state 1.
     */
    CallSession callSession;
    /**
     * Set only by setMuted when it stops a session; onUiAliveTimeout drops its session without
     * saving it here.
     */
    CallSession mLastCallSession;

    IpCallHost host;

    /**
     * Guarded by its own monitor. The head is the message currently offered to the UI. It stays
     * there until it is acked through isEnabled or the queue is cleared by setMuted or
     * notifyCallIdle.
     */
    private final LinkedList<CallMessage> mQueueMessages = new LinkedList<>();
    /**
     * Gate for notifyUi. It is set by isAlive and reset to false when a call starts, when a call
     * is stopped through setMuted, and when a call goes idle.
     */
    boolean uiStarted = false;
    /**
     * One shared Runnable instance, so removeCallbacks in cancelTimeout finds any pending post
     * before scheduleTimeout adds a new one.
     */
    Runnable aliveTimeoutTask = new UiAliveTimeoutTask(this);

    /**
     * Builds the signaling handler and config holder, then fills peerInfo. platform is fixed at 2,
     * uVersion comes from the current network type and protocol level, and extraData comes from
     * the global net flags.
     */
    public IpCallManager(Context ctx, AppInfo app, Connection conn, ChannelRequester callChannel, CallProcessor callProcessor, PacketCallback packetCallback) {
        this.context = ctx;
        this.appInfo = app;
        this.connection = conn;
        this.channelRequester = callChannel;
        this.callProcessor = callProcessor;
        this.packetCallback = packetCallback;
        this.callSignalingHandler = new CallSignalingHandler(context, appInfo, connection, channelRequester, this);

        this.callConfigHolder = new CallConfigHolder(context);
        callConfigHolder.peerInfo.platform = 2;
        int netType = NetUtil.toNetType(DeviceInfoUtils.getNetworkTypeId(context));
        callConfigHolder.peerInfo.uVersion = NetUtil.toNetFlags(netType, NetUtil.PROTO_LEVEL);
        callConfigHolder.peerInfo.extraData = NetUtil.getNetFlags();
        // Restores the resolution last saved by setStat. A missing or zero width or height leaves
        // peerInfo's size at its defaults; otherwise setStat also writes the same values back.
        SharedPreferences pref = ctx.getSharedPreferences("phone_resolution", Context.MODE_PRIVATE);
        int w = pref.getInt("phone_resolution_width", 0);
        int h = pref.getInt("phone_resolution_height", 0);
        if (!(w == 0 || h == 0)) {
            setStat(w, h);
        }
    }

    public void setHost(IpCallHost host) {
        this.host = host;
    }

    /**
     * Reports 0 while no host is set.
     */
    public int getHostStatus() {
        if (host != null) {
            return host.getStatus();
        }
        return 0;
    }

    /**
     * With no host, the callback runs at once on the calling thread.
     */
    public void sendWithCallback(int key, ResultCallback callback) {
        if (host != null) {
            host.sendWithCallback(key, callback);
        } else {
            callback.onResult(key, "");
        }
    }

    public void sendMissCallMessage() {
        SvcLog.d("sdk-call", "sendMissCallMessage.");
        // Sends only when both a session and a host exist. The host receives the session's ssrcId
        // in its sid parameter, and the session's port, which startCall fills with the initial
        // call type, in its ssrcid parameter.
        if (!(callSession == null || host == null)) {
            host.sendMissCall(appInfo.getUid(), callSession.callInfo.targetUid, callSession.callInfo.ssrcId, callSession.callInfo.port);
        }
    }

    public void resetHost() {
        if (host != null) {
            host.resetState();
        }
    }

    /**
     * Holds one mutable CallPeerInfo. The manager writes width, height and decoderCfg straight
     * into peerInfo, and updateNetInfo refreshes its network fields before each outgoing call.
     */
    public static class CallConfigHolder {
        public CallPeerInfo peerInfo = new CallPeerInfo();
        private final Context appContext;

        public CallConfigHolder(Context context) {
            // Keeps only the application context, which lives as long as the process, for the
            // network lookups in updateNetInfo.
            this.appContext = context.getApplicationContext();
        }

        public int getPlatform() {
            return this.peerInfo.platform;
        }

        public int getUVersion() {
            return this.peerInfo.uVersion;
        }

        public int getDecoderCfg() {
            return this.peerInfo.decoderCfg;
        }

        public void setCallSeqId(int seq) {
            this.peerInfo.callSeqId = seq;
        }

        public void setCallReason(int reason) {
            this.peerInfo.callReason = reason;
        }

        public void updateNetInfo() {
            // Stores the network type id narrowed to a byte, then derives uVersion from that
            // stored byte, so uVersion matches net after every call.
            this.peerInfo.net = (byte) DeviceInfoUtils.getNetworkTypeId(this.appContext);
            this.peerInfo.uVersion = NetUtil.toNetFlags(NetUtil.toNetType(this.peerInfo.net), NetUtil.PROTO_LEVEL);
        }

        public int getExtraData() {
            return this.peerInfo.extraData;
        }
    }

    /**
     * Returns the new call's ssrc on success, and 1 when another call is in progress. A session in
     * state 7 is first stopped locally with reason 6912 and dropped, so it never blocks a new
     * call. A missing session, or one in state 10 or 1, counts as free.
     */
    @Override
    public int startCall(int ssrc, String fromPhoneNum, String toPhoneNum, int calltype, int initCalltype, byte[] callerExtras, byte[] callerExternInfo, CallParams connrequest) throws RemoteException {
        int i;
        if (this.callSession != null && this.callSession.getState() == 7) {
            this.callSession.stopCallLocal(6912, true);
            this.callSession = null;
        }
        if (this.callSession == null || this.callSession.getState() == 10 || this.callSession.getState() == 1) {
            SvcLog.v("sdk-call", "startCall ssrcid=" + CallUtils.toUnsignedLong(ssrc));
            this.callConfigHolder.updateNetInfo();
            // CallSessionInfo fields are reused here: sequence holds the call type and port holds
            // the initial call type. fillStartInfo reads them back the same way.
            CallSessionInfo callSession = new CallSessionInfo(this.appInfo.getUid());
            callSession.sequence = calltype;
            callSession.port = initCalltype;
            callSession.uid = this.appInfo.getUid();
            callSession.ssrcId = ssrc;
            callSession.fromAccount = fromPhoneNum;
            callSession.toAccount = toPhoneNum;
            callSession.callerExtras = callerExtras;
            callSession.callerExternInfo = callerExternInfo;
            // In mode 2 the callee comes from the media server list rather than from mCallUidUser,
            // and the session starts muted.
            boolean isIP2PSTNCall = connrequest.mCurCallMode == 2;
            CallUidUser user;
            if (isIP2PSTNCall) {
                if (connrequest.mMsInfos != null && connrequest.mMsInfos.size() > 0) {
                    // The remote party is the media server entry that is not this user.
                    int remoteUid = 0;
                    // If several entries differ from this user, the last one wins. A list holding
                    // only this user's entry adds no callee.
                    for (int idx = 0; idx < connrequest.mMsInfos.size(); idx++) {
                        if (connrequest.mMsInfos.get(idx).mSrcId != this.appInfo.getUid()) {
                            remoteUid = connrequest.mMsInfos.get(idx).mSrcId;
                            SvcLog.i("sdk-call", "startCall isIp2PstanCall remoteUid(" + CallUtils.toUnsignedLong(remoteUid) + ")");
                        }
                    }
                    if (remoteUid != 0) {
                        user = new CallUidUser();
                        user.uid = remoteUid;
                        user.uidType = 0;
                        user.mPagingAccount = callSession.toAccount;
                        callSession.uidUsers.add(user);
                    }
                }
            } else {
                // Every listed user is copied, and all of them get the same paging account,
                // mCalleeAccount.
                for (CallUidUser callUidUser : connrequest.mCallUidUser) {
                    user = new CallUidUser();
                    user.uid = callUidUser.uid;
                    user.uidType = callUidUser.uidType;
                    user.mPagingAccount = connrequest.mCalleeAccount;
                    callSession.uidUsers.add(user);
                }
            }
            // The first user becomes the target. With no users, targetUid keeps whatever the
            // CallSessionInfo constructor gave it.
            if (callSession.uidUsers.size() > 0) {
                callSession.targetUid = callSession.uidUsers.get(0).uid;
            }
            callSession.sid = connrequest.mSid;
            callSession.msInfos = connrequest.mMsInfos;
            // Cancel before scheduling so that only one timer post is pending and the 15 s window
            // starts fresh for this call.
            cancelTimeout();
            scheduleTimeout(15000);
            this.callSession = new CallSession(this, callSession, this.context, this.appInfo, this.connection, this.channelRequester);
            this.callSession.setMuted(isIP2PSTNCall);
            this.callSession.startCall();
            // Cleared after the session starts, so the new call's queued events wait until the UI
            // calls isAlive.
            this.uiStarted = false;
            i = callSession.ssrcId;
        } else {
            SvcLog.w("sdk-call", "createCall return for state not Idle State=" + getStateValue());
            i = 1;
        }
        return i;
    }

    @Override
    public int joinChannel(boolean accept, int ssrc, int type) throws RemoteException {
        SvcLog.v("sdk-call", "answerCall ssrcid=" + CallUtils.toUnsignedLong(ssrc) + ", accept=" + accept + ", type=" + type);
        if (this.callSession != null && ((this.callSession.getState() == 9 || this.callSession.getState() == 8) && this.callSession.callInfo.ssrcId == ssrc)) {
            SvcLog.v("sdk-call", "answerCall mSSrcId==ssrcid");
            this.callSession.answerCall(accept, type);
            return 0;
        }
        return 1;
    }

    @Override
    public boolean setMuted(int reason, int ssrc, boolean recvpstopcall) throws RemoteException {
        SvcLog.v("sdk-call", "stopCall ssrcid=" + CallUtils.toUnsignedLong(ssrc) + ", reason=" + CallUtils.toUnsignedLong(reason));
        if (this.callSession != null && this.callSession.callInfo.ssrcId == ssrc) {
            SvcLog.v("sdk-call", "stopCall mSSrcId==ssrcid");
            // Clearing before stopCallLocal means anything queued during the stop stays queued.
            synchronized (this.mQueueMessages) {
                this.mQueueMessages.clear();
            }
            this.callSession.stopCallLocal(reason, recvpstopcall);
            cancelTimeout();
            this.mLastCallSession = this.callSession;
            this.callSession = null;
            this.uiStarted = false;
        }
        return true;
    }

    @Override
    public boolean isAlive(int ssrc) throws RemoteException {
        SvcLog.v("sdk-call", "onUIStarted ssrcid=" + ssrc + ", state=" + getStateValue());
        this.uiStarted = true;
        cancelTimeout();
        scheduleTimeout(15000);
        if (this.callSession != null) {
            this.callSession.onUiStarted();
        }
        synchronized (this.mQueueMessages) {
            if (!this.mQueueMessages.isEmpty()) {
                notifyUi(this.mQueueMessages.getFirst());
            }
        }
        return true;
    }

    @Override
    public boolean isStarted(int ssrcid) throws RemoteException {
        int curState = -1;
        if (this.callSession != null) {
            curState = this.callSession.callInfo.ssrcId;
        }
        SvcLog.d("sdk-call", "onUIPing ssrcid =" + ssrcid + ", curSSrcid = " + curState);
        if (curState == ssrcid) {
            cancelTimeout();
            scheduleTimeout(15000);
            if (this.mCallListener != null) {
                try {
                    this.mCallListener.onCode(ssrcid);
                } catch (RemoteException re) {
                    SvcLog.d("sdk-call", "call listener on call ping res failed", re);
                }
            }
            if (getStateValue() == 1) {
                return false;
            }
            return true;
        }
        SvcLog.w("sdk-call", "onUIPing error ssrcid =" + ssrcid + ", curSSrcid = " + curState);
        return false;
    }

    @Override
    public boolean sendMessage(int targetUid, String key, String val, int ssrcId) throws RemoteException {
        SvcLog.v("sdk-call", "exChangeInfo, to=" + (((long) targetUid) & 0xffffffffL) + ", ssrcid=" + (((long) ssrcId) & 0xffffffffL));
        if (this.callSession == null || this.callSession.callInfo.targetUid != targetUid || this.callSession.getState() == 1 || this.callSession.getState() == 10) {
            SvcLog.w("sdk-call", "exChangeInfo sesion not exist to=" + targetUid);
            return false;
        }
        // Map key 0 carries the key and map key 1 carries the value.
        HashMap<Integer, String> info = new HashMap<>();
        info.put(Integer.valueOf(0), key);
        info.put(Integer.valueOf(1), val);
        SvcLog.v("sdk-call", "exChangeInfo confirm to send, action=" + key + ", val=" + val);
        this.callSession.exchangeInfo(targetUid, info);
        return true;
    }

    @Override
    public boolean setOption(int sid, int ssrc) throws RemoteException {
        SvcLog.v("sdk-call", "regetMsList sid=" + CallUtils.toUnsignedLong(sid) + ", ssrcid=" + CallUtils.toUnsignedLong(ssrc));
        if (this.callSession == null || this.callSession.callInfo.sid != sid || this.callSession.callInfo.msInfos == null || this.callSession.callInfo.msInfos.size() <= 0) {
            SvcLog.w("sdk-call", "regetMsList session not exist sid=" + CallUtils.toUnsignedLong(sid));
            return false;
        }
        SvcLog.v("sdk-call", "regetMsList confirm to send");
        this.callSession.sendRegetMs();
        return true;
    }

    @Override
    public boolean sendCommand(String boardcast) throws RemoteException {
        SvcLog.d("sdk-call", "setBgIncomingCallBoardCast boardcast = " + boardcast);
        return CallUtils.saveIncomingBoardCast(this.context, boardcast);
    }

    @Override
    public int getCallMode() throws RemoteException {
        SvcLog.d("sdk-call", "getCallState = " + getStateValue());
        return isExistCall() ? this.callSession.callInfo.ssrcId : 0;
    }

    @Override
    public void setMode(int decoderCfg) throws RemoteException {
        this.callConfigHolder.peerInfo.decoderCfg = decoderCfg;
    }

    @Override
    public int getState() throws RemoteException {
        return this.callConfigHolder.peerInfo.decoderCfg;
    }

    @Override
    public void setStat(int width, int height) {
        SvcLog.d("sdk-call", "setResolution width(" + width + ") height(" + height + ")");
        this.callConfigHolder.peerInfo.width = (short) width;
        this.callConfigHolder.peerInfo.height = (short) height;
        SharedPreferences.Editor pref = this.context.getSharedPreferences("phone_resolution", Context.MODE_PRIVATE).edit();
        pref.putInt("phone_resolution_width", width);
        pref.putInt("phone_resolution_height", height);
        // apply writes the preferences in the background without blocking the caller.
        pref.apply();
    }

    @Override
    public void fillLinkInfo(LinkInfo info) {
        info.mIsLinkConnected = this.connection.isConnected();
        if (this.appInfo.getProxyManager() != null) {
            IProxyInfo proxyInfo = this.appInfo.getProxyManager().getProxyInfo();
            if (proxyInfo != null) {
                info.mLinkProxyIp = proxyInfo.getProxyIp();
                info.mLinkProxyPort = proxyInfo.getProxyPort();
                info.mLinkAuthUserName = proxyInfo.getUserName();
                info.mLinkAuthPassword = proxyInfo.getPassword();
            }
        }
    }

    /**
     * Set only through setListener. While it is null, notifyUi delivers nothing and every message
     * stays queued.
     */
    CallListener mCallListener;

    @Override
    public void setListener(CallListener listener) throws RemoteException {
        SvcLog.d("sdk-call", "setCallListener ok.");
        this.mCallListener = listener;
        CallMessage m = null;
        synchronized (this.mQueueMessages) {
            if (!this.mQueueMessages.isEmpty()) {
                m = this.mQueueMessages.getFirst();
            }
        }
        if (m != null) {
            notifyUi(m);
        }
    }

    CallListener getListener() {
        return this.mCallListener;
    }

    /**
     * Returns the processor's call state, or 0 if the remote call fails.
     */
    public int getProcessorState() {
        int ret = 0;
        try {
            return this.callProcessor.getCallState();
        } catch (RemoteException e) {
            e.printStackTrace();
            return ret;
        }
    }

    /**
     * Looks up the first media server entry whose mSrcId is this user's uid. With no list or no
     * match, nothing is queued. Otherwise the start info takes the peer uVersion from
     * info.direction and is queued as message 5, with the server entry as data.
     */
    public void startAvServer(CallSessionInfo info, long reqts, long rests) {
        SvcLog.d("sdk-call", "startAVServer");
        PYYMediaServerInfo ms = null;
        if (info.msInfos != null) {
            Iterator it = info.msInfos.iterator();
            while (it.hasNext()) {
                PYYMediaServerInfo s = (PYYMediaServerInfo) it.next();
                if (s.mSrcId == this.appInfo.getUid()) {
                    ms = s;
                    break;
                }
            }
        }
        if (ms == null) {
            SvcLog.w("sdk-call", "startAVServer no res find");
            return;
        }
        CallStartAVInfo avinfo = new CallStartAVInfo();
        avinfo.mSid = info.sid;
        avinfo.mSSrcId = info.ssrcId;
        avinfo.mReqTs = reqts;
        avinfo.mResTs = rests;
        avinfo.mPeerPlatform = info.platform;
        avinfo.mPeerUVersion = info.direction;
        avinfo.mPeerUid = info.targetUid;
        avinfo.mPeerMediaFeatureMask = info.mediaFeatureMask;
        SvcLog.v("sdk-call", "startAVServer, sid=" + CallUtils.toUnsignedLong(info.sid) + ", ssrcid=" + CallUtils.toUnsignedLong(info.ssrcId) + " mReqTs=" + avinfo.mReqTs + ", avInfo.mResTs=" + avinfo.mResTs);
        notifyStartAv(avinfo, ms);
    }

    /**
     * Delivers directly, not through the queue, and regardless of uiStarted. The listener is tried
     * first. Only when there is none, or it throws, is an Intent with the saved action sent,
     * limited to this app's package and carrying the session id built from uid and msrc plus the
     * ssrc as call_id. The timer restarts in every case, including when no action is saved.
     */
    public void showIncomingCall(int fromUid, int sid, int calltype, int initCalltype, int width, int height, int netType, int ssrc, int msrc, int decoderCfg) {
        int ssrcid = ssrc;
        int uid = fromUid;
        SvcLog.d("sdk-call", "showIncomingCall calltype(" + calltype + ") initCallType(" + initCalltype + ")");
        CallStartUIInfo info = new CallStartUIInfo();
        info.mUid = uid;
        info.mSid = sid;
        info.mCalltype = calltype;
        info.mInitCalltype = initCalltype;
        info.mWidth = width;
        info.mHeight = height;
        info.mDecoderCfg = decoderCfg;
        info.mSsrcid = ssrcid;
        info.mDsrcid = msrc;
        info.mNetworkType = netType;
        boolean uiDone = false;
        if (this.mCallListener != null) {
            try {
                SvcLog.i("sdk-call", "showIncomingCall before onCallIncoming.");
                this.mCallListener.onStartUiInfo(info);
                uiDone = true;
            } catch (RemoteException re) {
                SvcLog.d("sdk-call", "dead call listener, try broadcast instead.", re);
            }
        }
        if (!uiDone) {
            String boardCast = CallUtils.getIncomingBoardCast(this.context);
            if (!TextUtils.isEmpty(boardCast)) {
                String strSessionId = CallUtils.formatUnsignedPair(uid, msrc);
                Intent intent = new Intent(boardCast);
                intent.putExtra("strSessionId", strSessionId);
                intent.putExtra("call_id", ssrcid);
                intent.setPackage(this.context.getPackageName());
                SvcLog.i("sdk-call", "sending incoming call broadcast to package:" + this.context.getPackageName() + ", action:" + boardCast);
                this.context.sendBroadcast(intent);
            }
        }
        cancelTimeout();
        scheduleTimeout(15000);
    }

    /**
     * Calls the listener directly, with no queue and no broadcast fallback. The ssrc travels in
     * mDsrcid, and a RemoteException is only logged.
     */
    public void notifyMissCall(int uid, int sid, int ssrc, int callType, byte[] callerExtras, byte[] callerExternInfo) {
        CallStartUIInfo info = new CallStartUIInfo();
        info.mUid = uid;
        info.mSid = sid;
        info.mCalltype = callType;
        info.mDsrcid = ssrc;
        info.mCallerExtras = callerExtras;
        info.mCallerExternInfo = callerExternInfo;
        if (this.mCallListener != null) {
            try {
                SvcLog.i("sdk-call", "notifyMissCall.");
                this.mCallListener.onStartUi(info);
            } catch (RemoteException re) {
                SvcLog.d("sdk-call", "dead call listener, try broadcast instead.", re);
            }
        }
    }

    /**
     * Builds a callee-side report (isCaller false, call time 0) and hands it to reportStat with
     * type 2, which posts it to another thread.
     */
    public void sendCallLogForIncoming(int sid, int uid, int dsrcid, int reason) {
        IPCallStat callStat = new IPCallStat();
        callStat.appId = this.appInfo.getAppId();
        callStat.locNetType = (short) DeviceInfoUtils.getNetworkTypeId(this.context);
        callStat.clientVersionCode = DeviceInfoUtils.getVersionCode(this.context);
        callStat.stopReason = reason;
        callStat.uid = this.appInfo.getUid();
        callStat.peerUid = uid;
        callStat.isCaller = false;
        callStat.isDebug = CallUtils.enabled;
        callStat.isBackGroundProcReport = true;
        callStat.sid = sid;
        callStat.callAllTs = 0;
        callStat.clientChannel = CallUtils.getChannel(this.context);
        callStat.model = Build.MODEL;
        // sequenceId is wall-clock seconds, and the dot record uses that value plus one; for
        // example, 1000000 gives seq 1000001.
        callStat.sequenceId = (int) (System.currentTimeMillis() / 1000);
        SvcLog.i("sdk-call", "sendCallLogForIncoming:" + callStat.toString());
        IPCallDotStat callStatDotStat = new IPCallDotStat();
        callStatDotStat.uid = callStat.uid;
        callStatDotStat.peerUid = callStat.peerUid;
        callStatDotStat.appId = callStat.appId;
        callStatDotStat.protocolVersion = 1;
        callStatDotStat.seq = callStat.sequenceId + 1;
        callStatDotStat.sessionId = CallUtils.formatUnsignedPair(uid, dsrcid);
        // Sets bit 0 of callFlag.
        callStatDotStat.callFlag |= 1;
        callStatDotStat.callFlag |= 0;
        reportStat(2, callStat, callStatDotStat);
    }

    /**
     * Unpacks the session info using the same field reuse as fillStartInfo: sequence is the call
     * type, port the initial call type, callType the width, state the height, and retryCount the
     * msrc.
     */
    public void onCallArrived(int uid, CallSessionInfo info) {
        SvcLog.i("sdk-call", "CALL_ARRIVED mSid=" + CallUtils.toUnsignedLong(info.sid) + " mFromUid=" + uid + " mSSrcId=" + CallUtils.toUnsignedLong(info.ssrcId) + " mDSrcId=" + CallUtils.toUnsignedLong(info.retryCount));
        showIncomingCall(uid, info.sid, info.sequence, info.port, info.callType, info.state, info.network, info.ssrcId, info.retryCount, info.decoderCfg);
    }

    /**
     * Queued as message 2. The peer phone is the first user's paging account, or an empty string
     * when there are no users. The peer RTT comes from info.reason.
     */
    public void notifyAlerting(int uid, CallSessionInfo info) {
        CallAlertingInfo alertInfo = new CallAlertingInfo();
        alertInfo.mFromUid = uid;
        alertInfo.mDecoderCfg = info.decoderCfg;
        alertInfo.mSSrcId = info.ssrcId;
        alertInfo.mPeerPlatform = info.platform;
        alertInfo.mPeerUVersion = info.direction;
        alertInfo.mTimeStamp = SystemClock.elapsedRealtime();
        alertInfo.mPeerRTT = info.reason;
        alertInfo.mPeerPhone = info.uidUsers.size() == 0 ? "" : info.uidUsers.get(0).mPagingAccount;
        alertInfo.mPeerMediaFeatureMask = info.mediaFeatureMask;
        SvcLog.d("sdk-call", "CALL_Alerting mFromUid=" + uid + " mSSrcId=" + CallUtils.toUnsignedLong(info.ssrcId));
        enqueue(2, alertInfo.mSSrcId, alertInfo, null);
    }

    /**
     * Queued as message 4. The log shows only the bits above the low 8 of the reason, so 0x0305
     * logs as 3.
     */
    public void notifyReject(int reson, int uid, int ssrc) {
        CallRejectInfo rejectInfo = new CallRejectInfo();
        rejectInfo.mReason = reson;
        rejectInfo.mFromUid = uid;
        rejectInfo.mSSrcId = ssrc;
        rejectInfo.mTimeStamp = SystemClock.elapsedRealtime();
        SvcLog.i("sdk-call", "CALL_REJECT mReason=" + (rejectInfo.mReason >> 8) + " mFromUid=" + rejectInfo.mFromUid + " mSSrcId=" + CallUtils.toUnsignedLong(ssrc));
        enqueue(4, rejectInfo.mSSrcId, rejectInfo, null);
    }

    /**
     * Queued as message 3. The remote height comes from info.state, the width from info.callType
     * and the accept type from info.pingTimes.
     */
    public void notifyAccept(CallSessionInfo info, int fromUid) {
        CallAcceptInfo acceptInfo = new CallAcceptInfo();
        acceptInfo.mRemoteH = info.state;
        acceptInfo.mRemoteW = info.callType;
        acceptInfo.mFromUid = fromUid;
        acceptInfo.mSSrcId = info.ssrcId;
        acceptInfo.mTimeStamp = SystemClock.elapsedRealtime();
        acceptInfo.mNetworkType = info.network;
        acceptInfo.mCallAcceptType = info.pingTimes;
        SvcLog.i("sdk-call", "CALL_ACCEPT mFromUid=" + acceptInfo.mFromUid + " mSSrcId=" + CallUtils.toUnsignedLong(info.ssrcId) + " mNetworkType=" + info.network + " mCallAcceptType=" + info.pingTimes);
        enqueue(3, acceptInfo.mSSrcId, acceptInfo, null);
    }

    /**
     * Queued as message 6 and logged at both info and error level, with the reason shifted right
     * by 8.
     */
    public void notifyCallEnd(int reason, int uid, int ssrcid, boolean recvpstopcall) {
        CallEndInfo endInfo = new CallEndInfo();
        endInfo.mReason = reason;
        endInfo.mFromUid = uid;
        endInfo.mSSrcId = ssrcid;
        endInfo.mTimeStamp = SystemClock.elapsedRealtime();
        endInfo.mRecvPStopCall = recvpstopcall;
        SvcLog.i("sdk-call", "CALL_END mReason=" + (endInfo.mReason >> 8) + " mFromUid=" + endInfo.mFromUid + " mSSrcId=" + ssrcid + " mRecvPStopCall=" + endInfo.mRecvPStopCall);
        SvcLog.e("sdk-call", "call end reason=" + (endInfo.mReason >> 8) + ", from=" + CallUtils.toUnsignedLong(endInfo.mFromUid));
        enqueue(6, endInfo.mSSrcId, endInfo, null);
    }

    /**
     * Queued as message 11 with no data. notifyUi has no branch for 11, so no listener method runs
     * for it.
     */
    public void notifyAccountChange(int ssrc) {
        SvcLog.i("sdk-call", "CALL_ACCOUNT_CHANGE mSSrcId=" + ssrc);
        enqueue(11, ssrc, null, null);
    }

    /**
     * The server goes in data and the start info in extra; notifyUi reads the ssrc from extra.
     */
    public void notifyStartAv(CallStartAVInfo info, PYYMediaServerInfo ms) {
        enqueue(5, info.mSSrcId, ms, info);
    }

    /**
     * Queued as message 8, carrying the sender, the map and the ssrc.
     */
    public void notifyExchange(int uid, Map<Integer, String> map, int ssrcId) {
        CallExChangeInfo info = new CallExChangeInfo();
        info.mFromUid = uid;
        info.mInfo = map;
        info.mSSrcId = ssrcId;
        SvcLog.d("sdk-call", "notifyCallExchange ");
        enqueue(8, ssrcId, info, null);
    }

    /**
     * Builds a server entry from info, with uid as the source id, ipInfos as media proxies and
     * m8BackupIpList as video proxies. It is queued as message 9 with sid boxed in extra. A null
     * list is counted as size 0, but only in the log.
     */
    public void notifyRegetResult(CallSessionInfo info) {
        PYYMediaServerInfo ms = new PYYMediaServerInfo();
        ms.mSrcId = info.uid;
        ms.mMediaProxyInfo = info.ipInfos;
        ms.mVideoProxyInfo = info.m8BackupIpList;
        StringBuilder append = new StringBuilder().append("CALL_REGETRES mSid=").append(info.sid).append(" ms.size=");
        int i = ms.mMediaProxyInfo == null ? 0 : ms.mMediaProxyInfo.size();
        StringBuilder append2 = append.append(i).append(" vs.size=");
        i = ms.mVideoProxyInfo == null ? 0 : ms.mVideoProxyInfo.size();
        SvcLog.i("sdk-call", append2.append(i).toString());
        enqueue(9, info.ssrcId, ms, Integer.valueOf(info.sid));
    }

    /**
     * Clearing first makes the idle message the head, so it is pushed at once if the UI is
     * started. uiStarted is cleared only afterwards, which lets that push through and holds every
     * later message until isAlive.
     */
    public void notifyCallIdle(int ssrc, boolean recvpstopcall) {
        synchronized (this.mQueueMessages) {
            this.mQueueMessages.clear();
        }
        SvcLog.d("sdk-call", "notifyCallIdle");
        enqueue(7, ssrc, Integer.valueOf(ssrc), Boolean.valueOf(recvpstopcall));
        this.uiStarted = false;
    }

    /**
     * extra is the wall-clock time at queueing, not at delivery.
     */
    public void notifyTimedCode(int ssrc, int code) {
        enqueue(10, ssrc, Integer.valueOf(code), Long.valueOf(System.currentTimeMillis()));
    }

    /**
     * Queued as message 13; notifyUi passes the configs to onConfigs.
     */
    public void notifyConfigs(int ssrc, MssdkCallConfigsInfo configsInfo) {
        enqueue(13, ssrc, configsInfo, null);
    }

    // Messages reach the UI one at a time; the next one is sent once the UI acks the head of the queue.
    private void enqueue(int mesageId, int ssrcId, Object data, Object extra) {
        // notify is true only when this add made the length 1, meaning the queue was empty; later
        // adds wait behind the head. notifyUi runs outside the queue lock, and a message it can't
        // deliver stays at the head for setListener or isAlive.
        CallMessage msg = null;
        boolean notify = false;
        synchronized (this.mQueueMessages) {
            msg = new CallMessage();
            msg.messageId = mesageId;
            msg.ssrcId = ssrcId;
            msg.data = data;
            msg.extra = extra;
            this.mQueueMessages.add(msg);
            if (this.mQueueMessages.size() == 1) {
                notify = true;
            }
        }
        if (notify) {
            notifyUi(msg);
        }
    }

    @Override
    public boolean isEnabled(int msgId) {
        SvcLog.d("sdk-call", "ackCallMsg messageId = " + msgId);
        CallMessage msg = null;
        synchronized (this.mQueueMessages) {
            if (!this.mQueueMessages.isEmpty()) {
                CallMessage f = this.mQueueMessages.getFirst();
                SvcLog.v("sdk-call", "ackCallMsg, messageId=" + msgId + ", first msgId=" + f.messageId);
                if (f.messageId != msgId) {
                    SvcLog.w("sdk-call", "ackCallMsg but messageId is not equal first=" + f.messageId + ", in messageId=" + msgId);
                    return false;
                }
                this.mQueueMessages.removeFirst();
                if (!this.mQueueMessages.isEmpty()) {
                    SvcLog.v("sdk-call", "ackCallMsg, mQueueMessages not empty");
                    msg = this.mQueueMessages.getFirst();
                }
            }
        }
        if (msg != null) {
            notifyUi(msg);
        }
        return true;
    }

    /**
     * Synchronized on the manager, not on the queue, and it never removes the message. Without a
     * listener, before isAlive, or when the listener throws, the message simply stays queued. Ids
     * with no branch, such as 11, call nothing. The local ssrcId serves only the log, and is -1
     * for ids that carry none.
     */
    public synchronized void notifyUi(CallMessage msg) {
        if (this.mCallListener == null) {
            SvcLog.w("sdk-call", "notifyUI but mCallListener = null");
        } else if (this.uiStarted) {
            try {
                int ssrcId;
                SvcLog.d("sdk-call", "notifyUI msg.mMessageId = " + msg.messageId);
                if (msg.messageId == 2) {
                    ssrcId = ((CallAlertingInfo) msg.data).mSSrcId;
                    this.mCallListener.onAlerting((CallAlertingInfo) msg.data);
                } else if (msg.messageId == 3) {
                    ssrcId = ((CallAcceptInfo) msg.data).mSSrcId;
                    this.mCallListener.onAccept((CallAcceptInfo) msg.data);
                } else if (msg.messageId == 4) {
                    ssrcId = ((CallRejectInfo) msg.data).mSSrcId;
                    this.mCallListener.onReject((CallRejectInfo) msg.data);
                } else if (msg.messageId == 5) {
                    ssrcId = ((CallStartAVInfo) msg.extra).mSSrcId;
                    this.mCallListener.onStartAv((CallStartAVInfo) msg.extra, (PYYMediaServerInfo) msg.data);
                } else if (msg.messageId == 6) {
                    ssrcId = ((CallEndInfo) msg.data).mSSrcId;
                    this.mCallListener.onEnd((CallEndInfo) msg.data);
                } else if (msg.messageId == 7) {
                    ssrcId = ((Integer) msg.data).intValue();
                    this.mCallListener.onToggle(((Integer) msg.data).intValue(), ((Boolean) msg.extra).booleanValue());
                } else if (msg.messageId == 8) {
                    ssrcId = ((CallExChangeInfo) msg.data).mSSrcId;
                    this.mCallListener.onExchange((CallExChangeInfo) msg.data);
                } else if (msg.messageId == 9) {
                    this.mCallListener.onMediaServer(((Integer) msg.extra).intValue(), (PYYMediaServerInfo) msg.data);
                    ssrcId = -1;
                } else if (msg.messageId == 10) {
                    this.mCallListener.onTimedCode(msg.ssrcId, ((Integer) msg.data).intValue(), ((Long) msg.extra).longValue());
                    ssrcId = -1;
                } else {
                    if (msg.messageId == 13) {
                        this.mCallListener.onConfigs((MssdkCallConfigsInfo) msg.data);
                    }
                    ssrcId = -1;
                }
                SvcLog.v("sdk-call", "notifyUI, mMessageId=" + msg.messageId + ", ssrcid=" + ssrcId);
            } catch (RemoteException re) {
                SvcLog.d("sdk-call", "notifyUI failed", re);
            }
        } else {
            SvcLog.w("sdk-call", "notifyUI but mUIStarted == false");
        }
    }

    /**
     * Any state except 1 counts, including 10.
     */
    public boolean isExistCall() {
        int state = getStateValue();
        if (state != 1) {
            SvcLog.i("sdk-call", "isExistCall mCallSession state=" + state);
            return true;
        }
        return false;
    }

    public boolean isHostReady() {
        return this.host.isReady();
    }

    /**
     * State 1 is reported both when there is no session and when the session itself is in state 1.
     */
    public int getStateValue() {
        return this.callSession == null ? 1 : this.callSession.getState();
    }

    public CallSession getCallSession() {
        return this.callSession;
    }

    /**
     * Replaces the session without stopping the old one or touching the timer, the queue or
     * uiStarted.
     */
    public void setCallSession(CallSession callSession) {
        this.callSession = callSession;
    }

    /**
     * Stops a live session with reason 9984, queues the idle message, then drops the session. The
     * idle call must come before the null assignment, because its ssrc argument is read from
     * callSession. Unlike setMuted, it does not keep the session in mLastCallSession.
     */
    final void onUiAliveTimeout() {
        SvcLog.v("sdk-call", "onUIAliveTimeout");
        if (this.callSession != null && this.callSession.getState() != 1) {
            SvcLog.v("sdk-call", "onUIAliveTimeout stop current session");
            this.callSession.stopCallLocal(9984, true);
            notifyCallIdle(this.callSession.callInfo.ssrcId, true);
            this.callSession = null;
        }
    }

    /**
     * Posts on the daemon handler. Callers cancel first, so only one post is pending at a time.
     */
    public void scheduleTimeout(int millis) {
        ThreadHandlers.getDaemonHandler().postDelayed(this.aliveTimeoutTask, millis);
    }

    public void cancelTimeout() {
        ThreadHandlers.getDaemonHandler().removeCallbacks(this.aliveTimeoutTask);
    }

    @Override
    public boolean fillStartInfo(CallStartUIInfo info, int inSSRC) {
        int state = getStateValue();
        if (state == 10 || state == 1) {
            SvcLog.w("sdk-call", "getIncomingCall return false callstate = " + state);
            return false;
        } else if (inSSRC != this.callSession.callInfo.ssrcId) {
            SvcLog.w("sdk-call", "getIncomingCall return false cur ssrcid = " + this.callSession.callInfo.ssrcId + ", in ssrcid = " + inSSRC);
            return false;
        } else {
            info.mUid = this.callSession.callInfo.targetUid;
            info.mUidAppIdType = this.callSession.callInfo.startTime;
            info.mSid = this.callSession.callInfo.sid;
            info.mCalltype = this.callSession.callInfo.sequence;
            info.mInitCalltype = this.callSession.callInfo.port;
            info.mWidth = this.callSession.callInfo.callType;
            info.mHeight = this.callSession.callInfo.state;
            info.mDecoderCfg = this.callSession.callInfo.decoderCfg;
            info.mSsrcid = this.callSession.callInfo.ssrcId;
            info.mDsrcid = this.callSession.callInfo.retryCount;
            info.mNetworkType = this.callSession.callInfo.network;
            info.mCallerExtras = this.callSession.callInfo.callerExtras;
            info.mCallerExternInfo = this.callSession.callInfo.callerExternInfo;
            return true;
        }
    }

    @Override
    public void release() throws RemoteException {
        if (isExistCall()) {
            SvcLog.d("sdk-call", "hangupExistedCall.");
            int callid = this.callSession.callInfo.ssrcId;
            notifyAccountChange(callid);
            setMuted(5632, callid, false);
        }
    }

    @Override
    public void reportStat(int type, IPCallStat callStat, IPCallDotStat callStatDotStat) {
        ThreadHandlers.getOtherHandler().post(new SendStatTask(this, type, callStat, callStatDotStat));
    }

    public CallSession getLastSession() {
        return this.mLastCallSession;
    }

    @Override
    public void setConfig(MssdkCallConfigsInfo mssdkCallConfigsInfo) {
        SvcLog.v("sdk-call", "requestMSSDKCallConfigs  ssrcid=" + CallUtils.toUnsignedLong(mssdkCallConfigsInfo.ssrcid));
        if (this.callSession == null || this.callSession.callInfo.ssrcId != mssdkCallConfigsInfo.ssrcid) {
            SvcLog.w("sdk-call", "requestMSSDKCallConfigs session not exist.");
            return;
        }
        SvcLog.v("sdk-call", "requestMSSDKCallConfigs confirm to send");
        this.callSession.requestCallConfigs(mssdkCallConfigsInfo);
    }

    /**
     * Builds a temporary session for this sid and peer, using the processor's call state as ssrcId
     * (0 if that call failed). It runs onInvalidRequestChannel2Res on that session without storing
     * it, so callSession is untouched.
     */
    public void onOutgoingOffline(int sid, int peerUid) {
        CallSessionInfo info = new CallSessionInfo(this.appInfo.getUid());
        info.sid = sid;
        info.uid = this.appInfo.getUid();
        info.targetUid = peerUid;
        info.ssrcId = getProcessorState();
        new CallSession(this, info, this.context, this.appInfo, this.connection, this.channelRequester).onInvalidRequestChannel2Res();
    }
}
