/*
 * Each run works out what is left of the 10-second window. It notifies every room listener when
 * the whole-second count changes or the window has ended. While time remains it posts the
 * manager's countDownTask again after 150 ms.
 */
package com.yy.iheima.chat.call;

import com.yy.sdk.util.BaseLogger;

/**
 * Repeating countdown for a campaign that lasts 10 seconds from manager.consultTime, polled
 * every 150 ms.
 */
class CampaignCountDownTask implements Runnable {
    final CallManager manager;

    CampaignCountDownTask(CallManager m) {
        manager = m;
    }

    @Override
    public void run() {
        // the count down lasts 10 seconds from the campaign start
        final long left = manager.consultTime + 10000L - System.currentTimeMillis();
        final boolean going = left > 0;
        // The cast binds before the division, so (int) left is what gets divided: 9850 ms gives 9,
        // and -50 ms gives 0 with going false.
        final int time = (int) left / 1000;
        // When the window has ended, a notice with going false is sent even if the count did not
        // change.
        if (going == false || time != manager.campaignCountDown) {
            manager.campaignCountDown = time;
            BaseLogger.info("GroupCallManager", "mCampaignCountDown " + time);
            synchronized (manager.chatRoomListeners) {
                for (ChatRoomListener crl : manager.chatRoomListeners) {
                    crl.onVideoStateChanged(going, manager.consultGid, manager.consultRid, time);
                }
            }
        }

        // Pending posts are removed first, so each run leaves at most one post of countDownTask
        // queued.
        manager.mainHandler.removeCallbacks(manager.countDownTask);
        if (going) {
            manager.mainHandler.postDelayed(manager.countDownTask, 150L);
        } else {
            BaseLogger.info("GroupCallManager", "mCampaignCountDown stop ");
        }
    }

};
