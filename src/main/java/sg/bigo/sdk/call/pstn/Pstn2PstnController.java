/*
 * Service-side PSTNCallManager that starts PSTN-to-PSTN calls and relays server packets back to
 * clients. Mode 3 calls go through the channel requester. Mode 4 calls are sent as a request
 * packet, and their listener, request and call id wait in three maps keyed by sequence id until
 * the response packet or a TimeoutTask removes them. Incoming bill pushes are acknowledged,
 * converted to Pstn2PstnBillData and delivered to the registered push listener, and also sent as a
 * package-local broadcast if an action was saved. Link results arrive wrapped in a forwarded
 * packet and go only to the push listener.
 */
package sg.bigo.sdk.call.pstn;

import android.content.Context;
import android.content.Intent;
import android.os.RemoteException;
import android.text.TextUtils;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.HashMap;

import sg.bigo.sdk.call.CallUtils;
import sg.bigo.sdk.call.channel.ChannelRequester;
import sg.bigo.sdk.call.data.CallParams;
import sg.bigo.sdk.call.data.CallType;
import sg.bigo.sdk.call.data.Pstn2PstnBillData;
import sg.bigo.sdk.call.proto.AppSidUidResult;
import sg.bigo.sdk.call.proto.CallBillInfo;
import sg.bigo.sdk.call.proto.CallBillPush;
import sg.bigo.sdk.call.proto.CallPayloadRequest;
import sg.bigo.sdk.call.proto.CallRequestInfo;
import sg.bigo.sdk.call.stat.PSTNCallStat;
import sg.bigo.svcapi.AppInfo;
import sg.bigo.svcapi.Connection;
import sg.bigo.svcapi.SvcConfig;
import sg.bigo.svcapi.log.SvcLog;
import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.PacketListener;
import sg.bigo.svcapi.proto.ProtoMarshaller;
import sg.bigo.svcapi.proto.ReportUri;
import sg.bigo.svcapi.proto.packet.BytesPacket;
import sg.bigo.svcapi.callback.PacketCallback;
import sg.bigo.svcapi.util.ThreadHandlers;

public class Pstn2PstnController extends PSTNCallManager.Stub implements PacketListener {
    /**
     * Holds a single push listener: each registerListener call replaces the previous one, and
     * pushes are dropped while it is null.
     */
    private IPSTNCallPushListener listener;
    private Context context;
    private AppInfo appInfo;

    private Connection sender;
    private PacketCallback statReporter;
    private ChannelRequester callProxy;

    /**
     * The three maps share seqId keys and are filled together in sendPstn2Pstn3rdCall. The
     * response handler and TimeoutTask each remove all three entries, so whichever runs first
     * notifies the listener and the later one finds nothing.
     */
    HashMap<Integer, Object> pendingRequests = new HashMap<>();
    HashMap<Integer, Object> pendingCallbacks = new HashMap<>();
    HashMap<Integer, String> pendingCallIds = new HashMap<>();

    public Pstn2PstnController(Context context, AppInfo appInfo, Connection sender, ChannelRequester callProxy, PacketCallback statReporter) {
        this.context = context.getApplicationContext();
        this.appInfo = appInfo;
        this.sender = sender;
        this.callProxy = callProxy;
        this.statReporter = statReporter;

        // Subscribes to the three command codes that onData handles: the call response, the bill
        // push and the forwarded packet.
        this.sender.register(1024541, this);
        this.sender.register(1024797, this);
        this.sender.register(2340, this);
    }

    private void sendPstn2Pstn3rdCall(String callId, CallParams params, PSTNCallListener callback) {
        // A fresh sequence id ties the request to both its response and its timeout task.
        int seqId = sender.nextSeqId();
        CallRequestInfo requestInfo = new CallRequestInfo();
        requestInfo.seqId = seqId;
        requestInfo.callerUid = appInfo.getUid();

        // Numbers are sent without the +86 country prefix
        String strCaller = params.mCallerAccount.trim();
        // Example: "+86123" becomes "123", while a number without the prefix is sent unchanged.
        if (strCaller != null && strCaller.startsWith("+86")) {
            strCaller = strCaller.substring("+86".length());
        }

        String strPeer = params.mCalleeAccount.trim();
        if (strPeer != null && strPeer.startsWith("+86")) {
            strPeer = strPeer.substring("+86".length());
        }

        // getBytes encodes with the platform default charset.
        requestInfo.callerPhone = strCaller.getBytes();
        requestInfo.calleeUid = params.mCalleeUid;
        requestInfo.calleePhone = strPeer.getBytes();
        requestInfo.appId = appInfo.getAppId();
        requestInfo.showPhone = 1;
        requestInfo.spType = params.mPstn2Pstn3RDSpType;
        requestInfo.allocateRes = params.mVipTrialAllocRes;
        // A zero key adds no extra entry; any other key puts its key/value pair into extraIntInfo.
        if (params.mPstn2Pstn3RDJindouKey != 0) {
            requestInfo.extraIntInfo.put(params.mPstn2Pstn3RDJindouKey, params.mPstn2Pstn3RDJindouValue);
        }

        SvcLog.d("sdk-call", "sendPstn2Pstn3rdCall request " + requestInfo.toString());

        // The pending state is stored before the packet is sent, so even a quick response finds
        // its entries.
        this.pendingRequests.put(seqId, requestInfo);
        this.pendingCallbacks.put(seqId, callback);
        this.pendingCallIds.put(seqId, callId);

        this.sender.send(ProtoMarshaller.marshall(CallRequestInfo.uri, requestInfo), 1024541, 5);
        // The timeout is twice SvcConfig.TIMEOUT. If no response has removed the entries by then,
        // TimeoutTask reports the call as ended.
        ThreadHandlers.getReqHandler().postDelayed(new TimeoutTask(this, seqId, callId), SvcConfig.TIMEOUT * 2);
    }

    @Override
    public void registerListener(IPSTNCallPushListener listener) {
        this.listener = listener;
    }

    @Override
    public void cancelCall(String strBoardCast) {
        SvcLog.d("sdk-call", "setPstn2PstnPushCallBillBoardCast boardCast = " + strBoardCast);
        CallUtils.savePushBoardCast(context, strBoardCast);
    }

    @Override
    public void startCall(int nCallMode, String strCallId, CallParams params, PSTNCallListener callback) {
        if (nCallMode == 3) {
            callProxy.requestChannel(sender.nextSeqId(), nCallMode, CallType.AUDIO_ONLY, params, new DialResultCallback(this, callback, strCallId, params));
        } else if (nCallMode == 4) {
            sendPstn2Pstn3rdCall(strCallId, params, callback);
        } else {
            SvcLog.e("sdk-call", "startPstn2PstnCall fail callmode(" + nCallMode + ") err with strcallId(" + strCallId + ")");
        }
    }


    @Override
    public void reportStat(PSTNCallStat callStat) {
        SvcLog.d("sdk-call", "pstncallmanager sendPstn2PstnStat callStat=" + callStat.toString());
        this.statReporter.report(callStat, ReportUri.CALL_STAT, callStat.sequenceId);
    }

    private void handlePstn2Pstn3rdRes(CallBillInfo info) {
        // All three entries for the sequence id are removed whether or not a listener is found, so
        // a later TimeoutTask finds nothing. A response with an unknown or already timed-out seqId
        // is ignored.
        String strCallId = this.pendingCallIds.remove(info.seqId);
        this.pendingRequests.remove(info.seqId);
        Object callback = this.pendingCallbacks.remove(info.seqId);
        if (callback != null && callback instanceof PSTNCallListener) {
            SvcLog.d("sdk-call", "handlePstn2Pstn3rdRes res:" + info.toString());
            // Only the result code and bill id are filled in; the other params keep their
            // defaults.
            CallParams callParams = new CallParams();
            callParams.mResCode = info.rescode;
            if (info.billCallId != null) {
                callParams.mBillId = new String(info.billCallId);
            }

            PSTNCallListener listener = (PSTNCallListener)callback;

            try {
                listener.onCallStarted(strCallId, callParams);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

    }

    private void handleBillPush(CallBillPush billInfo, boolean isFromOnline) {
        SvcLog.d("sdk-call", "handleOnPstn2PstnCallBillPush " + billInfo.toString() + " isFromOnline(" + isFromOnline + ")");

        // The acknowledgement carrying the bill call id goes out first, before the listener or the
        // broadcast is notified, so it is sent even if those fail.
        CallPayloadRequest ack = new CallPayloadRequest();
        ack.payload = billInfo.billCallId;
        ack.seqId = this.appInfo.getUid();
        ack.status = this.appInfo.getAppId();
        this.sender.send(ProtoMarshaller.marshall(CallPayloadRequest.uri, ack));

        // Null byte fields become empty strings rather than null.
        String strCallId = "";
        if (billInfo.billCallId != null) {
            strCallId = new String(billInfo.billCallId);
        }

        Pstn2PstnBillData data = new Pstn2PstnBillData();
        data.billCallId = strCallId;
        data.callerUid = billInfo.callerUid;
        String strCaller = "";
        if (billInfo.callerPhone != null) {
            strCaller = new String(billInfo.callerPhone);
        }

        data.callerPhone = strCaller;
        data.calleeUid = billInfo.calleeUid;
        String strCallee = "";
        if (billInfo.calleePhone != null) {
            strCallee = new String(billInfo.calleePhone);
        }

        data.calleePhone = strCallee;
        data.startTs = billInfo.startTs;
        data.answerTs = billInfo.answerTs;
        data.endTs = billInfo.endTs;
        // Talk time counts only after an answer. For example, answerTs 100 and endTs 160 give 60,
        // while answerTs 0, or an endTs not after answerTs, gives 0.
        data.duringTs = billInfo.answerTs > 0 && billInfo.endTs > billInfo.answerTs ? billInfo.endTs - billInfo.answerTs : 0;
        data.state = billInfo.state;
        data.myUid = this.appInfo.getUid();
        SvcLog.d("sdk-call", "onPstn2PstnCallBillPush notify data: " + data.toString());
        if (this.listener != null) {
            try {
                this.listener.onBillPush(data);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        // The broadcast goes out only when cancelCall has stored a nonempty action, and setPackage
        // limits delivery to this app's own package.
        String strBoardCast = CallUtils.getPushBoardCast(this.context);
        SvcLog.d("sdk-call", "send online push call bill = " + strBoardCast);
        if (!TextUtils.isEmpty(strBoardCast)) {
            Intent intentFilter = new Intent(strBoardCast);
            intentFilter.putExtra("pushCallBill", data);
            intentFilter.setPackage(this.context.getPackageName());
            SvcLog.i("sdk-call", "sending push call bill broadcast to package:" + context.getPackageName());
            this.context.sendBroadcast(intentFilter);
        }
    }

    private void handleLinkResult(AppSidUidResult linkResult) {
        SvcLog.d("sdk-call", "handleOnPstn2PstnLinkResult " + linkResult.toString());
        if (this.listener != null) {
            try {
                this.listener.onLinkResult(linkResult.sid, linkResult.resCode);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public void onData(int cmd, ByteBuffer buffer, boolean isBroadcast) {
        // Broadcast packets have their header skipped so that unmarshalling starts at the body.
        if (isBroadcast) {
            ProtoMarshaller.skipHeader(buffer);
        }

        // Each branch unmarshalls its own packet type. A parse failure is logged and the packet
        // dropped without notifying anyone, so a pending mode 4 call then ends only through
        // TimeoutTask.
        if (cmd == 1024541) {
            CallBillInfo billInfo = new CallBillInfo();

            try {
                billInfo.unmarshall(buffer);
            } catch (InvalidProtocolData e) {
                SvcLog.e("sdk-call", "PCS_DialbackCallRequestRes unmarshall fail.");
                return;
            }

            this.handlePstn2Pstn3rdRes(billInfo);
        } else if (cmd == 1024797) {
            CallBillPush billPush = new CallBillPush();

            try {
                billPush.unmarshall(buffer);
            } catch (InvalidProtocolData e) {
                SvcLog.e("sdk-call", "PCS_DialbackCallBillPush unmarshall fail.");
                return;
            }

            this.handleBillPush(billPush, true);
        } else if (cmd == 2340) {
            BytesPacket forwardPkt = new BytesPacket();

            try {
                forwardPkt.unmarshall(buffer);
            } catch (InvalidProtocolData e) {
                SvcLog.e("sdk-call", "PCS_ForwardToPeer unmarshall fail.");
                return;
            }

            // Only inner code 1031938 is decoded, and its payload is read as little-endian.
            if (forwardPkt.code == 1031938) {
                ByteBuffer forwardBuffer = ByteBuffer.wrap(forwardPkt.data);
                forwardBuffer.order(ByteOrder.LITTLE_ENDIAN);
                AppSidUidResult linkResult = new AppSidUidResult();

                try {
                    linkResult.unmarshall(forwardBuffer);
                } catch (InvalidProtocolData e) {
                    SvcLog.e("sdk-call", "PDialBackLinkResult unmarshall fail.");
                    return;
                }

                this.handleLinkResult(linkResult);
            } else {
                // Not a link result: leave the buffer readable for other handlers
                ((Buffer) buffer).rewind();
            }
        }

    }
}
