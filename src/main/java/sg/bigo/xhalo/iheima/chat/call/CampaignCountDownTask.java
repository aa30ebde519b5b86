/*
 * Countdown that reports the whole seconds left in a ten-second window after the manager's
 * randomConsultTime to every room listener. While time remains, it keeps manager.consultOwnerTask
 * posted every 150 ms.
 */
package sg.bigo.xhalo.iheima.chat.call;

import sg.bigo.drarimex.sdk.util.AppLog;

class CampaignCountDownTask implements Runnable {
    final GroupCallManager manager;
    CampaignCountDownTask(GroupCallManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        // The window ends 10000 ms after randomConsultTime. For example, 3500 ms in gives a
        // timeLeft of 6500 and a newState of 6; 10200 ms in gives -200 and a newState of 0.
        long timeLeft = manager.randomConsultTime + 10000L - System.currentTimeMillis();
        boolean isOn = timeLeft > 0;
        int newState = (int) timeLeft / 1000;
        // Listeners are told only when the whole-second value changes, and once more on every run
        // after the window has ended.
        if (!isOn || newState != manager.notifyState) {
            manager.notifyState = newState;
            AppLog.info("GroupCallManager", "mCampaignCountDown " + newState);
            synchronized (manager.roomListeners) {
                for (ChatRoomListener roomListener : manager.roomListeners) {
                    roomListener.onRoomTimedEventDetail(isOn, manager.randomGroupId, manager.randomConsultRound, newState);
                }
            }
        }
        // Any pending post is cleared before re-posting, so repeated runs do not stack up posts.
        manager.mainHandler.removeCallbacks(manager.consultOwnerTask);
        if (isOn) {
            // 为了保证时间准确要定时更新界面
            manager.mainHandler.postDelayed(manager.consultOwnerTask, 150L);
        } else {
            AppLog.info("GroupCallManager", "mCampaignCountDown stop ");
        }
    }
}
