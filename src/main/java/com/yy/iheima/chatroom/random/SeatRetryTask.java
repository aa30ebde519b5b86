/*
 * Runnable that asks for a seat again: if the activity still has seat index 0 when it runs, it
 * sends a seat move for the current room with arguments 0 and 1; otherwise it only logs.
 */
package com.yy.iheima.chatroom.random;

import com.yy.sdk.util.BaseLogger;

class SeatRetryTask implements Runnable {
    final RandomChatRoomActivity activity;

    SeatRetryTask(RandomChatRoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.mySeatIndex == 0) {
            BaseLogger.info(RandomChatRoomActivity.TAG, "updateTheFreeSeatsInfo still mySeat=0, request mic again");
            RandomChatRoomActivity.sendSeatMove(activity, activity.roomController.getRoomId(), (short) 0, (short) 1);
        }else {
            BaseLogger.info(RandomChatRoomActivity.TAG, "updateTheFreeSeatsInfo mySeat is not 0 now");
        }
    }
}
