package com.garvato.core.ent;

import android.os.Looper;

import com.bratevik.sdk.ISvc;
import com.bratevik.sdk.ProtoSdk;
import com.bratevik.svc.SvcEvent;
import com.bratevik.svc.SvcRequest;
import com.garvato.core.BaseCore;
import com.garvato.core.CoreManager;
import com.garvato.core.Env;
import com.garvato.core.channel.ChannelCore;
import com.garvato.core.ent.protos.EntProtocol;
import com.garvato.core.ent.protos.PMobcli;
import com.garvato.core.utils.SvcConstants;
import com.yy.mobile.util.log.LiveChannelLog;
import com.yy.mobile.yyprotocol.core.ByteArrayHolder;
import com.yy.mobile.yyprotocol.core.ProtocolPacket;
import com.yy.mobile.yyprotocol.core.Uint16;

/**
 * The entertainment service core: wraps each request in a MobPacket and sends it as service data
 * of the entertainment type; decodes the service data that comes back into the registered message
 * classes and hands them to IEntClient.onReceive. A request made while the service channel is not
 * ready fails at once with EntNoConnectionError (and the channel is asked to connect).
 */
public class EntCoreImpl extends BaseCore {
    private static final String TAG = "EntCoreImpl";

    IEntClient.SvcConnectState svcConnectState;
    boolean needRestoreChannel;
    private final ISvc svc;

    public EntCoreImpl() {
        svc = ProtoSdk.instance().getSvc();
        svcConnectState = IEntClient.SvcConnectState.toSvcConnectState(svc.getChannelState());
        sdkHandlerManager.add(new SvcEventHandler(this, Looper.getMainLooper()));
        svc.watch(sdkHandlerManager);
    }

    public IEntClient.SvcConnectState getSvcConnectState() {
        return svcConnectState;
    }

    public void send(EntProtocol request) {
        // A request is never queued or retried. When the channel is not ready, the request is
        // logged, a connect is triggered, and the request fails at once.
        if (svc.getChannelState() != SvcEvent.ETSvcChannelState.READY) {
            LiveChannelLog.info(TAG, "svc not ready, state " + svc.getChannelState() + ", request fails: " + request.getClass().getSimpleName());
            connect();
            notifyClients(IEntClient.class, "onError", request, new EntNoConnectionError("service channel not ready"));
            return;
        }
        PMobcli.MobPacket packet = new PMobcli.MobPacket();
        packet.head.serviceId = new Uint16(request.getServiceId().intValue());
        packet.head.methodId = new Uint16(request.getMessageUri().intValue());
        packet.head.setPlatform();
        packet.head.setDeviceId();
        packet.head.setVersion();
        // The flag passed is true only under the Product service setting.
        packet.head.setAppData(Env.getInstance().getSvcSetting() == Env.SvcSetting.Product);
        ChannelCore channel = CoreManager.getChannelCore();
        // The sub channel id is set only when a channel core and its current info exist; otherwise
        // the head keeps its default.
        if (channel != null && channel.getCurrentChannelInfo() != null) {
            packet.head.setSubcid(channel.getCurrentChannelInfo().subSid);
        }
        ProtocolPacket body = new ProtocolPacket();
        request.writeTo(body);
        // A request that writes nothing still sends an empty body, never null.
        packet.body = body.getBytes() == null ? new byte[0] : body.getBytes();
        ByteArrayHolder holder = new ByteArrayHolder();
        packet.marshall(holder);
        // A nonzero return is reported as EntError. A zero return only means the request was
        // handed over; any reply comes back later as service data.
        if (svc.sendRequest(new SvcRequest.SvcDataReq(SvcConstants.ENT_SVC_TYPE, holder.getBytes())) != 0) {
            notifyClients(IEntClient.class, "onError", request, new EntError("send failed"));
        }
    }

    /** Asks the service module to subscribe to the entertainment service, which opens the link. */
    private void connect() {
        SvcRequest.SvcSubscribeReq req = new SvcRequest.SvcSubscribeReq();
        req.svcTypes.add(SvcConstants.ENT_SVC_TYPE);
        // The return value is ignored here; the request that triggered the connect has already
        // failed regardless.
        svc.sendRequest(req);
    }

    /** Decodes one packet of entertainment service data off the handler's thread. */
    static class SvcDataTask implements Runnable {
        private final EntCoreImpl core;
        private final SvcEvent.ETSvcData data;

        SvcDataTask(EntCoreImpl core, SvcEvent.ETSvcData data) {
            this.core = core;
            this.data = data;
        }

        @Override
        public void run() {
            PMobcli.MobPacket packet = new PMobcli.MobPacket();
            try {
                ByteArrayHolder holder = new ByteArrayHolder();
                holder.setBytes(data.data);
                // A malformed packet is logged and dropped; clients hear nothing about it.
                packet.unmarshall(holder);
            } catch (RuntimeException e) {
                LiveChannelLog.error(TAG, "bad ent packet: " + e);
                return;
            }
            // The service id and method id together pick the message class. Unknown pairs are
            // skipped and logged only at debug level.
            EntProtocol message = EntProtocolRegistry.create(packet.head.serviceId.intValue(), packet.head.methodId.intValue());
            if (message == null) {
                LiveChannelLog.debug(TAG, "no message for service " + packet.head.serviceId + " uri " + packet.head.methodId);
                return;
            }
            ProtocolPacket body = new ProtocolPacket();
            body.setBytes(packet.body);
            try {
                // A body that fails to decode is dropped, so clients only ever receive fully read
                // messages.
                message.readFrom(body);
            } catch (RuntimeException e) {
                LiveChannelLog.error(TAG, "bad ent message " + message.getClass().getSimpleName() + ": " + e);
                return;
            }
            core.notifyClients(IEntClient.class, "onReceive", message);
        }
    }
}
