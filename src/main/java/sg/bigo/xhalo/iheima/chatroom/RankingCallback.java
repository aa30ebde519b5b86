/*
 * Receives top-user changes from RoomRankingManager. For a non-zero uid, it posts a
 * RankingRunnable to the activity handler so the update runs there.
 */
package sg.bigo.xhalo.iheima.chatroom;

import sg.bigo.xhalo.iheima.chatroom.events.RoomRankingManager;

class RankingCallback implements RoomRankingManager.RoomRankingCallback {

    final ChatRoomActivity activity;

    RankingCallback(ChatRoomActivity act) {
        this.activity = act;
    }

    @Override
    public void onTopUserChanged(long roomId, int timeType, int uid, int lastUid) {
        if (uid != 0) {
            this.activity.handler.post(new RankingRunnable(this, uid));
        }
    }
}
