/*
 * Worker-thread step that shows periodic notices while no event is on screen, under the same
 * eventLock as PickEventRunnable. It takes nextRoomEvent and records lastUpdate, which
 * PickEventRunnable uses to work out the remaining delay. It then posts the notice to the main
 * thread and reschedules noticeTask after noticeDelay.
 */
package sg.bigo.xhalo.iheima.chatroom.data;

import sg.bigo.drarimex.iheima.chatroom.ChatRoomEvent;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;

class PickNoticeRunnable implements Runnable {
    final RandomChatRoomModel owner;

    PickNoticeRunnable(RandomChatRoomModel randomChatRoomModel) {
        this.owner = randomChatRoomModel;
    }

    @Override
    public void run() {
        synchronized (this.owner.eventLock) {
            LevelLogUtil.debug(RandomChatRoomModel.TAG, "mPickNoticeRunnable# ");
            // While an event is showing this returns without rescheduling, and PickEventRunnable
            // posts noticeTask again once pendingEvents is empty; a null nextRoomEvent also ends
            // the cycle.
            if (!this.owner.eventShowing) {
                LevelLogUtil.debug(RandomChatRoomModel.TAG, "mPickNoticeRunnable# !mWaittingToPickEvent");
                ChatRoomEvent event = this.owner.nextRoomEvent();
                if (event != null) {
                    LevelLogUtil.debug(RandomChatRoomModel.TAG, "mPickNoticeRunnable# to notify notice:" + event);
                    this.owner.lastUpdate = System.currentTimeMillis();
                    this.owner.mainHandler.post(new NoticeDispatchRunnable(this, event));
                    this.owner.workHandler.postDelayed(this.owner.noticeTask, this.owner.noticeDelay);
                }
            }
        }
    }
}
