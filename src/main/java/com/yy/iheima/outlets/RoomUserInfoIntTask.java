/*
 * Defers a GetRdRoomUInfoListener.onFailure call carrying one int until run.
 */
package com.yy.iheima.outlets;

final class RoomUserInfoIntTask implements Runnable {

    final com.yy.sdk.module.chatroom.GetRdRoomUInfoListener target;
    final int index;

    RoomUserInfoIntTask(com.yy.sdk.module.chatroom.GetRdRoomUInfoListener target, int index) {
        this.target = target;
        this.index = index;
    }

    @Override
    public void run() {
        try {
            this.target.onFailure(this.index);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
