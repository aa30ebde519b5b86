/*
 * Posted to the main handler by PickEventRunnable for one dequeued event; it shows the event for
 * 2000 ms, the same delay used to schedule hideEventTask.
 */
package sg.bigo.xhalo.iheima.chatroom.data;

import sg.bigo.drarimex.iheima.chatroom.ChatRoomEvent;

class PickEventNotifier implements Runnable {
    final ChatRoomEvent event;
    final PickEventRunnable owner;

    PickEventNotifier(PickEventRunnable pickEventRunnable, ChatRoomEvent chatRoomEvent) {
        this.owner = pickEventRunnable;
        this.event = chatRoomEvent;
    }

    @Override
    public void run() {
        this.owner.owner.notifyRoomEventShow(this.event, 2000L);
    }
}
