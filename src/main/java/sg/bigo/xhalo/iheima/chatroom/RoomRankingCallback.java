/*
 * Receives the top-ranked user of a room from the group service and updates the activity's top
 * ranking; errors are only logged.
 */
package sg.bigo.xhalo.iheima.chatroom;

import android.os.IBinder;
import android.os.RemoteException;

import sg.bigo.drarimex.iheima.util.LevelLogUtil;
import sg.bigo.drarimex.sdk.module.group.GetRoomUserRankingTopListener;

class RoomRankingCallback implements GetRoomUserRankingTopListener {

    final ChatRoomActivity activity;

    RoomRankingCallback(ChatRoomActivity act) {
        this.activity = act;
    }

    @Override
    public void onTopRanking(long roomId, int topUid) throws RemoteException {
        // The uid is masked to its unsigned value for the log.
        LevelLogUtil.info(ChatRoomActivity.TAG, "onGetRoomUserRankingTopSuccess# roomId:" + String.valueOf(roomId) + ", topUid=" + String.valueOf(((long) topUid) & 4294967295L));
        // Results are applied only while the activity is not finishing, for the room it currently
        // shows, and with a non-zero uid, so a late reply for another room is dropped.
        if (!this.activity.isFinishing() && roomId == this.activity.roomInfo.roomId && topUid != 0) {
            ChatRoomActivity.updateTopRanking(this.activity, topUid);
        }
    }

    @Override
    public void onError(int error) throws RemoteException {
        LevelLogUtil.error(ChatRoomActivity.TAG, "onGetRoomUserRankingTopFailed# reson:" + error);
    }

    @Override
    public IBinder asBinder() {
        return null;
    }
}
