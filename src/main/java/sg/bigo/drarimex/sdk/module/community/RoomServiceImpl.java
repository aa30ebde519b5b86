package sg.bigo.drarimex.sdk.module.community;

import android.content.Context;
import android.os.RemoteException;

import java.nio.ByteBuffer;
import java.util.List;

import sg.bigo.drarimex.sdk.config.AppConfig;
import sg.bigo.drarimex.sdk.module.gift.PendingRequests;
import sg.bigo.drarimex.sdk.protocol.appmodule.AppModuleEntryReq;
import sg.bigo.drarimex.sdk.protocol.appmodule.AppModuleEntryRes;
import sg.bigo.drarimex.sdk.service.MapResultListener;
import sg.bigo.svcapi.proto.PacketListener;
import sg.bigo.svcapi.service.ServiceClient;

/**
 * The module entries of the service: which of the modules asked (red packets 101, 102...) are
 * open, asked of the server (527901) with the caller's extra data; the answer (code 0) is a map of
 * module to 1 (open) or 0.
 */
public class RoomServiceImpl extends RoomService.Stub implements PacketListener {
    static final int URI_MODULE_ENTRY = 527901;
    static final int URI_MODULE_ENTRY_RES = 528157;

    private final Context context;
    private final AppConfig config;
    private final ServiceClient client;
    private final PendingRequests requests;

    public RoomServiceImpl(Context context, AppConfig config, ServiceClient client) {
        this.context = context;
        this.config = config;
        this.client = client;
        requests = new PendingRequests(client);
        // Registered in the constructor, so responses are routed here before any request can be
        // sent.
        client.registerHandler(URI_MODULE_ENTRY_RES, this);
    }

    @Override
    public void replyRoomAddMe(List modules, String externalData, final MapResultListener listener)
            throws RemoteException {
        AppModuleEntryReq req = new AppModuleEntryReq();
        req.appId = config.appId();
        // The sequence number is how the response is matched to this request's Answer in requests.
        req.seqId = client.nextSeq();
        req.uid = config.uid();
        req.clientVer = String.valueOf(config.getClientVersion());
        // modules must not be null, or addAll throws before anything is sent.
        req.modules.addAll(modules);
        req.externalData = externalData;
        requests.send(URI_MODULE_ENTRY, req.seqId, req, URI_MODULE_ENTRY_RES, new PendingRequests.Answer() {
            @Override
            public void on(int code, Object res) throws RemoteException {
                // Only code 0 carries a result; any other code is passed to onFailure as it
                // stands.
                if (code == 0) {
                    listener.onMapResult(((AppModuleEntryRes) res).modulesOpen);
                } else {
                    listener.onFailure(code);
                }
            }
        });
    }

    @Override
    public void onData(int uri, ByteBuffer data, boolean withHeader) {
        // read yields null when the packet cannot be read, and then no pending request is
        // answered.
        AppModuleEntryRes res = PendingRequests.read(data, withHeader, new AppModuleEntryRes());
        if (res != null) {
            // The server's resCode becomes the code that the Answer checks against 0.
            requests.answer(res.seqId, res.resCode, res);
        }
    }
}
