/*
 * Forwards replyRoomAddMe, with the owners list and room id, to the RoomService from YYGlobals;
 * results reach the MapResultListener through a MapResultAdapter.
 */
package sg.bigo.drarimex.iheima.outlets;

import android.os.RemoteException;

import java.util.List;

import sg.bigo.drarimex.iheima.util.LevelLogUtil;
import sg.bigo.drarimex.sdk.module.community.RoomService;
import sg.bigo.drarimex.sdk.service.MapResultAdapter;
import sg.bigo.drarimex.sdk.service.MapResultListener;

public class RoomReplyOutlet {

    private static final String tag = RoomReplyOutlet.class.getSimpleName();

    public static void replyRoomAddMe(List owners, String roomId,
            MapResultListener l) throws YYServiceUnboundException {
        RoomService mgr = YYGlobals.getServerConfigManager();
        if (mgr == null) {
            LevelLogUtil.warn(tag, "mgr is null in replyRoomAddMeReq");
            // A missing service and a RemoteException both report code 9 to the listener through
            // CallbackPoster, so the caller hears back on both failure paths.
            CallbackPoster.postCResult(l, 9);
            return;
        }
        try {
            mgr.replyRoomAddMe(owners, roomId, new MapResultAdapter(l));
        } catch (RemoteException e) {
            e.printStackTrace();
            CallbackPoster.postCResult(l, 9);
        }
    }
}
