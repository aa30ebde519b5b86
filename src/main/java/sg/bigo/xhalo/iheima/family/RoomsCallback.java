/*
 * Receives a room map from a remote chat room callback stub and posts RoomsUpdateTask to the
 * activity's handler, so the member adapter gets the map on that thread; errors are only logged.
 */
package sg.bigo.xhalo.iheima.family;

import android.os.RemoteException;

import java.util.Map;

import sg.bigo.drarimex.iheima.util.LevelLogUtil;
import sg.bigo.drarimex.sdk.module.chatroom.ChatRoomCallback;

class RoomsCallback extends ChatRoomCallback.Stub {
    final FamilyDetailInfoActivity activity;

    RoomsCallback(FamilyDetailInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRoomsLoaded(Map rooms) throws RemoteException {
        LevelLogUtil.debug(activity.TAG, "pullRoomsViaUsers onOpSuccess");
        activity.handler.post(new RoomsUpdateTask(this, rooms));
    }

    @Override
    public void onError(int errorId) throws RemoteException {
        LevelLogUtil.debug(activity.TAG, "pullRoomsViaUsers onFailed");
    }
}
