/*
 * Posted to the main handler by PickNoticeRunnable for each notice it picks; it asks the model to
 * show that event for 6000 ms.
 */
package sg.bigo.xhalo.iheima.chatroom.data;

import sg.bigo.drarimex.iheima.chatroom.ChatRoomEvent;

class NoticeDispatchRunnable implements Runnable {
    final ChatRoomEvent event;
    final PickNoticeRunnable pickNotice;

    NoticeDispatchRunnable(PickNoticeRunnable pickNoticeRunnable, ChatRoomEvent chatRoomEvent) {
        this.pickNotice = pickNoticeRunnable;
        this.event = chatRoomEvent;
    }

    @Override
    public void run() {
        this.pickNotice.owner.notifyRoomEventShow(this.event, 6000L);
    }
}
