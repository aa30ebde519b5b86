/*
 * Handles the user-info reply for room members by deciding which newly joined uids get announced.
 * It reads and prunes the model's joinTimes and unknownUids under memberLock. Then, outside the
 * lock, it passes the selected uids to handleMembersShown and calls scheduleRefresh.
 */
package sg.bigo.xhalo.iheima.chatroom.data;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import sg.bigo.xhalo.iheima.chatroom.x.z.EmptyRandomRoomStatsListener;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;

class RandomUserInfoCallback extends EmptyRandomRoomStatsListener {
    final RandomChatRoomModel owner;

    RandomUserInfoCallback(RandomChatRoomModel randomChatRoomModel) {
        this.owner = randomChatRoomModel;
    }

    @Override
    public void onGetRandomRoomUserInfo(long groupId, Map userInfo) {
        // Decremented on every reply, including a null or non-HashMap one, which then returns
        // without touching the member state.
        this.owner.unknownFetchCount.decrementAndGet();
        if (userInfo != null && (userInfo instanceof HashMap)) {
            HashMap tmpUserInfo = (HashMap) userInfo;
            LevelLogUtil.debug(RandomChatRoomModel.TAG, "onGetRandomRoomUserInfo# gid:" + groupId + " userInfo key:" + userInfo.keySet() + " userInfo value:" + userInfo.values());
            List<Integer> inRoomUids = new ArrayList();
            synchronized (this.owner.memberLock) {
                long now = System.currentTimeMillis();
                List<Integer> toRemoveKeys = new ArrayList();
                for (Map.Entry entry : (Set<Map.Entry>) tmpUserInfo.entrySet()) {
                    // Keys are cast to Integer, and uids with no recorded join time are skipped
                    // and left untouched here; a uid that joined at 1000 ms and is answered at
                    // 9000 ms is 8000 ms old, so it is removed but not announced.
                    if (this.owner.joinTimes.get(((Integer) entry.getKey()).intValue()) != null) {
                        // Only users whose info arrived within 7 seconds are announced
                        if (now - (this.owner.joinTimes.get(((Integer) entry.getKey()).intValue())).longValue() <= 7000) {
                            inRoomUids.add((Integer) entry.getKey());
                        } else {
                            LevelLogUtil.debug(RandomChatRoomModel.TAG, "onGetRandomRoomUserInfo# uid fetch name time too long, don't notify:" + entry.getKey());
                        }
                        toRemoveKeys.add((Integer) entry.getKey());
                    }
                }
                // Announced and late uids are removed alike, so a repeated reply for the same uid
                // finds no join time and is ignored.
                for (Integer aboutLeaveUid : toRemoveKeys) {
                    this.owner.joinTimes.remove(aboutLeaveUid);
                    this.owner.unknownUids.remove(aboutLeaveUid);
                }
                if (LevelLogUtil.debuggable) {
                    LevelLogUtil.debug(RandomChatRoomModel.TAG, "onGetRandomRoomUserInfo# toRemoveUid:" + toRemoveKeys + " toNotifyInRoomUids:" + inRoomUids + " mUnknowedUids:" + this.owner.unknownUids + " mInRoomWaittingFetchUids:" + this.owner.formatKeys(this.owner.joinTimes));
                }
            }
            this.owner.handleMembersShown(inRoomUids);
            this.owner.scheduleRefresh();
        }
    }
}
