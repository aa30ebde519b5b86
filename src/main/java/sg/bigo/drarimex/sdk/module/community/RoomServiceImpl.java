package sg.bigo.drarimex.sdk.module.community;

import android.content.Context;
import android.os.RemoteException;

import java.util.List;

import sg.bigo.drarimex.sdk.config.AppConfig;
import sg.bigo.drarimex.sdk.service.MapResultListener;
import sg.bigo.drarimex.sdk.util.AppLog;
import sg.bigo.svcapi.service.ServiceClient;

/**
 * The community room module of the service. Answering the users who asked to be added from a
 * room needs the community server, which cannot be reached: the reply fails with code 9 (service
 * unavailable).
 */
public class RoomServiceImpl extends RoomService.Stub {
    static final int RES_UNAVAILABLE = 9;

    private final Context context;
    private final AppConfig config;
    private final ServiceClient client;

    public RoomServiceImpl(Context context, AppConfig config, ServiceClient client) {
        this.context = context;
        this.config = config;
        this.client = client;
    }

    @Override
    public void replyRoomAddMe(List owners, String roomId, MapResultListener listener) throws RemoteException {
        AppLog.i("RoomServiceImpl", "replyRoomAddMe " + roomId + " for " + (owners == null ? 0 : owners.size()));
        if (listener != null) {
            listener.onFailure(RES_UNAVAILABLE);
        }
    }
}
