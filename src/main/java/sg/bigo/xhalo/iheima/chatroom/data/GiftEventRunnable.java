/*
 * Main-thread step of the gift loop: RoomGiftRunnable posts one for each dequeued gift, and it
 * asks the model to show that event for 2000 ms.
 */
package sg.bigo.xhalo.iheima.chatroom.data;

import sg.bigo.drarimex.iheima.chatroom.ChatRoomEvent;

class GiftEventRunnable implements Runnable {
    final ChatRoomEvent event;
    final RoomGiftRunnable owner;

    GiftEventRunnable(RoomGiftRunnable roomGiftRunnable, ChatRoomEvent chatRoomEvent) {
        this.owner = roomGiftRunnable;
        this.event = chatRoomEvent;
    }

    @Override
    public void run() {
        this.owner.owner.notifyGiftEvent(this.event, 2000L);
    }
}
