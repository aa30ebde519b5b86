/*
 * Delivers a long and a map to GetRdRoomUInfoListener.onUserInfo when run.
 */
package com.yy.iheima.outlets;

import java.util.Map;

final class RoomUserInfoMapTask implements Runnable {

    final com.yy.sdk.module.chatroom.GetRdRoomUInfoListener target;
    final long time;
    final Map map;

    RoomUserInfoMapTask(com.yy.sdk.module.chatroom.GetRdRoomUInfoListener target, long time, Map map) {
        this.target = target;
        this.time = time;
        this.map = map;
    }

    @Override
    public void run() {
        try {
            this.target.onUserInfo(this.time, this.map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
