/*
 * RandomRoomCallback receives RandomRoomFetcher replies for one RandomChatRoomModel and writes
 * them into that model's fields: the owner, the flower counts and the uid names. Name replies are
 * matched with the recorded join times to decide which uids get a join notice. Failures are
 * counted against the model's pending-request counter, and when the last outstanding request ends
 * after a timeout, the still-unknown uids are requested again.
 */
package com.yy.iheima.chatroom.random;

import com.yy.iheima.chatroom.random.callbacks.RandomRoomListenerAdapter;
import com.yy.sdk.util.BaseLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class RandomRoomCallback extends RandomRoomListenerAdapter {
    final RandomChatRoomModel model;

    RandomRoomCallback(RandomChatRoomModel model) {
        this.model = model;
    }

    @Override
    public void onRoomOwnerFetched(long gid, int uid) {
        BaseLogger.debug(RandomChatRoomModel.TAG, "onGetRandomRoomOwner# gid:" + gid + ", owner uid:" + uid
                                        + ", currentRoomId:" + model.roomInfo.roomId);
        if (gid == model.roomInfo.roomId) {
            model.setRoomOwnerUid(uid);
        }
    }

    @Override
    public void onGiftCountFetched(int resCode, int flower_send_count, int flower_recv_count, int room_flower_count) {
        BaseLogger.debug(RandomChatRoomModel.TAG, "onGetGiftByUidSuccess"
                + "flower_send_count:" + flower_send_count
                + ",flower_recv_count:" + flower_recv_count
                + ",room_flower_count:" + room_flower_count);
        model.flowerStats.sendCount = flower_send_count;
        model.flowerStats.recvCount = flower_recv_count;
        model.flowerStats.roomFlowerCount = room_flower_count;
    }

    @Override
    public void onUserInfoFetched(long gid, Map userInfo) {
        model. pendingFetchCount.decrementAndGet();
        if (userInfo != null && userInfo instanceof HashMap) {
            HashMap<Integer, String> userInfoMap = (HashMap) userInfo;
            BaseLogger.debug(RandomChatRoomModel.TAG, "onGetRandomRoomUserInfo# gid:" + gid
                                                + " userInfo key:" + userInfo.keySet()
                                                + " userInfo value:" + userInfo.values());

            List<Integer> toNotifyInRoomUids = new ArrayList<Integer>();
            synchronized (model.dataLock) {
                long currentTimeMillis = System.currentTimeMillis();
                List <Integer> toRemoveUid = new ArrayList<Integer>();
                for (Map.Entry<Integer, String> entry : userInfoMap.entrySet()) {
                    model.uidNames.put(entry.getKey(), entry.getValue());
                    // Every name is stored. A uid with a join time is notified only within 7000 ms
                    // of joining: joined at t, a reply at t+6500 notifies, and one at t+8000 does
                    // not. In both cases the uid leaves both waiting sets.
                    if (model.inRoomFetchTimes.get(entry.getKey()) != null) {
                        Long fetchStartTime = model.inRoomFetchTimes.get(entry.getKey());
                        if (currentTimeMillis - fetchStartTime <= 7000L) {
                            toNotifyInRoomUids.add(entry.getKey());
                        } else {
                            BaseLogger.debug(RandomChatRoomModel.TAG, "onGetRandomRoomUserInfo# uid fetch name time too long, don't notify:" + entry.getKey());
                        }
                        toRemoveUid.add(entry.getKey());
                    }
                }
                for (Integer key : toRemoveUid) {
                    model.inRoomFetchTimes.remove(key);
                    model.unknownUids.remove(key);
                }
                if (BaseLogger.debuggable) {
                    BaseLogger.debug(RandomChatRoomModel.TAG, "onGetRandomRoomUserInfo#"
                            + " toRemoveUid:" + toRemoveUid
                            + " toNotifyInRoomUids:" + toNotifyInRoomUids
                            + " mUnknowedUids:" + model.unknownUids
                            + " mInRoomWaittingFetchUids:" + model.formatKeys(model.inRoomFetchTimes));
                }
            }

            // Called outside dataLock because it queues events through addRoomEvent.
            model.handleMemberInRoomAfterFetch(toNotifyInRoomUids);
            model.scheduleRefresh();
        }
    }

    @Override
    public void onUserInfoFailed(int timeout) {
        BaseLogger.debug(RandomChatRoomModel.TAG, "onGetRandomRoomUserInfoFailed# mFetchingUserInfoRequestCount:" + model.pendingFetchCount.get());
        if (timeout == 13) {//timeout 
            model.fetchTimedOut = true;
        }
        if (model.pendingFetchCount.decrementAndGet() == 0 && model.fetchTimedOut) {
            model.fetchTimedOut = false;
            BaseLogger.debug(RandomChatRoomModel.TAG, "onGetRandomRoomUserInfoFailed# has timeout and currently has no any other fetch request."
                    + " to fetch if mUnknwedUids size > 0."
                    + "  mUnknowedUids size:" + model.unknownUids.size());

            if (model.unknownUids.size() > 0) {
                model.fetchRoomUserInfo(model.unknownUids);
            }
        }
    }
}
