/*
 * Worker-thread loop that releases queued gift events one every 2000 ms: under giftLock it polls
 * giftEvents, posts a GiftEventRunnable to the main thread and reposts itself. giftPending stays
 * true while the loop keeps rescheduling, and it turns false when the queue is found empty, which
 * ends the loop.
 */
package sg.bigo.xhalo.iheima.chatroom.data;

import sg.bigo.drarimex.iheima.chatroom.ChatRoomEvent;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;

class RoomGiftRunnable implements Runnable {
    final RandomChatRoomModel owner;

    RoomGiftRunnable(RandomChatRoomModel randomChatRoomModel) {
        this.owner = randomChatRoomModel;
    }

    @Override
    public void run() {
        synchronized (this.owner.giftLock) {
            LevelLogUtil.debug(RandomChatRoomModel.TAG, "mNotifyRoomGiftRunnable# NotifyRoomGiftRunnable");
            ChatRoomEvent cmd = this.owner.giftEvents.poll();
            if (cmd != null) {
                this.owner.giftPending = true;
                this.owner.mainHandler.post(new GiftEventRunnable(this, cmd));
                this.owner.workHandler.postDelayed(this, 2000L);
            } else {
                this.owner.giftPending = false;
            }
        }
    }
}
