/*
 * Worker-thread step that drains pendingEvents one at a time under eventLock, sharing eventShowing
 * and lastUpdate with PickNoticeRunnable. A dequeued event is posted to the main thread and
 * hideEventTask is scheduled 2000 ms later. An empty queue clears eventShowing and hands control
 * back to noticeTask.
 */
package sg.bigo.xhalo.iheima.chatroom.data;

import sg.bigo.drarimex.iheima.chatroom.ChatRoomEvent;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;

class PickEventRunnable implements Runnable {
    final RandomChatRoomModel owner;

    PickEventRunnable(RandomChatRoomModel randomChatRoomModel) {
        this.owner = randomChatRoomModel;
    }

    @Override
    public void run() {
        synchronized (this.owner.eventLock) {
            LevelLogUtil.debug(RandomChatRoomModel.TAG, "mPickEventRunnable# PickEventRunnable");
            ChatRoomEvent cmd = this.owner.pendingEvents.poll();
            if (cmd == null) {
                this.owner.eventShowing = false;
                // Time left until the next notice is due since the last one was shown
                long delayTime = 0;
                // lastUpdate 0 means no notice has been shown yet, so the full noticeDelay is
                // waited; with noticeDelay 6000 and the last notice 4000 ms ago the delay is 2000
                // ms, and 7000 ms ago gives -1000, which posts at once.
                if (this.owner.lastUpdate != 0) {
                    delayTime = System.currentTimeMillis() - this.owner.lastUpdate;
                }
                delayTime = this.owner.noticeDelay - delayTime;
                if (delayTime > 0) {
                    LevelLogUtil.debug(RandomChatRoomModel.TAG, "mPickEventRunnable# postDelayed mPickNoticeRunnable delayTime:" + delayTime);
                    this.owner.workHandler.postDelayed(this.owner.noticeTask, delayTime);
                } else {
                    LevelLogUtil.debug(RandomChatRoomModel.TAG, "mPickEventRunnable# post mPickNoticeRunnable immediately");
                    this.owner.workHandler.post(this.owner.noticeTask);
                }
            } else {
                this.owner.mainHandler.post(new PickEventNotifier(this, cmd));
                this.owner.eventShowing = true;
                this.owner.workHandler.postDelayed(this.owner.hideEventTask, 2000L);
            }
        }
    }
}
