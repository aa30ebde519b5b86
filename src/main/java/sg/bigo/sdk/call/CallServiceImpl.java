package sg.bigo.sdk.call;

import android.content.Context;
import android.os.RemoteException;

import sg.bigo.sdk.call.channel.CallChannelManager;
import sg.bigo.sdk.call.data.CallParams;
import sg.bigo.sdk.call.data.CallType;
import sg.bigo.sdk.call.ip.ICallManager;
import sg.bigo.sdk.call.ip.IpCallManager;
import sg.bigo.sdk.call.pstn.PSTNCallManager;
import sg.bigo.sdk.call.pstn.Pstn2PstnController;
import sg.bigo.svcapi.AppInfo;
import sg.bigo.svcapi.Connection;
import sg.bigo.svcapi.callback.PacketCallback;
import sg.bigo.svcapi.log.SvcLog;
import sg.bigo.svcapi.report.PushRouter;

/**
 * Service-side implementation of CallProcessor that owns the channel router and both call
 * controllers.
 */
public class CallServiceImpl extends CallProcessor.Stub {
    final CallChannelManager callRouter;
    final Context context;
    final AppInfo appInfo;
    final Connection connection;
    final IpCallManager ipCallService;
    final Pstn2PstnController pstnCallService;
    int serverTs = 0;
    int clientTs = 0;
    int callId = -1;

    public CallServiceImpl(final Context context, final AppInfo appInfo,
                           Connection connection, PacketCallback processor) {
        super();

        // The application context is kept for the monitor, while the managers receive the context
        // as it was passed in.
        this.context = context.getApplicationContext();
        this.appInfo = appInfo;
        this.connection = connection;
        this.callRouter = new CallChannelManager(context, appInfo, connection,
                new ForwardingListener(this));
        this.ipCallService = new IpCallManager(context, appInfo, connection,
                this.callRouter, this, processor);
        this.pstnCallService = new Pstn2PstnController(context, appInfo, connection,
                this.callRouter, processor);
        PhoneStateMonitor.getInstance().startListening(this.context);
    }

    public void setIpCallback(IpCallManager.IpCallHost callback) {
        ipCallService.setHost(callback);
    }

    public void setSignalListener(PushRouter pl) {
        callRouter.setListener(pl);
    }

    @Override
    public int getCallState() {
        // getCallState returns a newly generated call id, not a call state.
        // AppInfo gives both clocks in ms; the id is built in seconds.
        int serverTs = (int) (appInfo.getServerTs() / 1000L);
        int clientTs = (int) (appInfo.getClientTs() / 1000L);

        if (this.serverTs != serverTs) {
            // A server time of 0 never replaces the cached pair, so the last known sync stays in
            // use.
            if (serverTs != 0) {
                this.serverTs = serverTs;
                this.clientTs = clientTs;
            }
        }

        // with a known server time, derive the id from the server clock; else use local time
        if (this.serverTs != 0) {
            // Seconds elapsed since the client timestamp are added to the current server
            // timestamp. For example, clientTs 1000 at local time 1030 s with serverTs 5000 gives
            // 5030. The client timestamp is the local wall clock at the sync, so the elapsed time
            // is measured on the same clock.
            long late = (System.currentTimeMillis() / 1000L) - this.clientTs;
            this.callId = ((int) (late)) + this.serverTs;
        } else {
            this.callId = (int) (System.currentTimeMillis() / 1000L);
        }

        // Keeps the id positive. Zero stays zero, and Math.abs(Integer.MIN_VALUE) is still
        // negative.
        if (this.callId <= 0) {
            this.callId = Math.abs(this.callId);
        }

        SvcLog.debug("sdk-call", "genCallSSrcId serverTs(" + serverTs + ") clientTs(" +
                clientTs + ") callId(" + this.callId + ")");
        return this.callId;
    }

    @Override
    public void startCall(CallParams params, CallProcessorListener listener) {
        final int senderUid = appInfo.getUid();

        // Every call started here is requested as AUDIO_ONLY.
        callRouter.requestChannel(senderUid, 0, CallType.AUDIO_ONLY, params,
                new CallResultHandler(this, listener, params));
    }

    @Override
    public ICallManager getIpCall() throws RemoteException {
        return ipCallService;
    }

    @Override
    public PSTNCallManager getStats() throws RemoteException {
        return pstnCallService;
    }

    @Override
    public void setEnabled(boolean enabled) {
        CallUtils.setEnabled(enabled);
    }
}
