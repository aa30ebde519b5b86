package sg.bigo.drarimex.sdk.module.redpacket;

import android.content.Context;
import android.os.RemoteException;

import sg.bigo.drarimex.sdk.config.AppConfig;
import sg.bigo.drarimex.sdk.module.redpacketcallback.GenerateRedPacketListener;
import sg.bigo.drarimex.sdk.module.redpacketcallback.GetRedPacketInfoListener;
import sg.bigo.drarimex.sdk.module.redpacketcallback.GetRoomRedPacketInfoListener;
import sg.bigo.drarimex.sdk.module.redpacketcallback.RedPacketEventListener;
import sg.bigo.drarimex.sdk.service.ResultWithResInfoListener;
import sg.bigo.svcapi.service.ServiceClient;

/**
 * The red packet module of the service. Red packets are paid, and no pay service can be reached,
 * so it answers as such a service does when it is not available: every request fails with code 9
 * (service unavailable); the room's red packet event listener is kept for the events of the room.
 */
public class RedPacketManagerImpl extends RedPacketManager.Stub {
    static final int RES_UNAVAILABLE = 9;
    static final String MSG_UNAVAILABLE = "red packet service unavailable";

    private final Context context;
    private final AppConfig config;
    private final ServiceClient client;
    private RedPacketEventListener eventListener;

    public RedPacketManagerImpl(Context context, AppConfig config, ServiceClient client) {
        this.context = context;
        this.config = config;
        this.client = client;
    }

    @Override
    public void postRedPacketQuery(long userId, int channelId, int packetId, int clientType, int version, String token,
            GenerateRedPacketListener listener) throws RemoteException {
        if (listener != null) {
            listener.onGenerateError(RES_UNAVAILABLE, MSG_UNAVAILABLE);
        }
    }

    @Override
    public void postServiceQuery(long userId, String token, ResultWithResInfoListener listener) throws RemoteException {
        if (listener != null) {
            listener.onError(RES_UNAVAILABLE, MSG_UNAVAILABLE);
        }
    }

    @Override
    public void postRedPacketNotify(long userId, String token, GetRedPacketInfoListener listener) throws RemoteException {
        if (listener != null) {
            listener.onRedPacketInfoError(RES_UNAVAILABLE, token);
        }
    }

    @Override
    public void postRedPacketCancel(long userId, GetRoomRedPacketInfoListener listener) throws RemoteException {
        if (listener != null) {
            listener.onRoomInfoResult(RES_UNAVAILABLE, null);
        }
    }

    @Override
    public synchronized void postRedPacketInfo(RedPacketEventListener listener) {
        eventListener = listener;
    }
}
