/*
 * Runs one tick of the room-entry countdown on the main thread, using the activity's
 * fullScreenPriorityType as the remaining count. While the count is positive, it is shown on the
 * change button. At zero, the controls are re-enabled, a pending mute is lifted, the mic view is
 * refreshed, a room notice is posted and the timer task is cancelled.
 */
package com.yy.iheima.chatroom.random;

import com.yy.iheima.MyApplication;
import com.yy.iheima.chat.call.CallManager;
import com.yy.iheima.chatroom.RandomChatRoomEvent;
import com.yy.sdk.util.BaseLogger;
import com.yy.yymeet.R;

class EnterRoomCountdown implements Runnable {
    final EnterRoomTimerTask task;

    EnterRoomCountdown(EnterRoomTimerTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        BaseLogger.debug(RandomChatRoomActivity.TAG, "mEnterRoomTimer " + task.activity.fullScreenPriorityType);
        // Example: starting at 3, the ticks show 3, 2 and 1, then the zero tick unlocks the
        // controls and leaves the counter at -1.
        if (task.activity.fullScreenPriorityType > 0) {
            task.activity.changeButton.setText(task.activity.fullScreenPriorityType + "");
        } else if (task.activity.fullScreenPriorityType == 0) {
            task.activity.moreButton.setEnabled(true);
            task.activity.changeButton.setText("换一个");
            if (CallManager.getInstance(MyApplication.getContext()).isMicPending()) {
                CallManager.getInstance(MyApplication.getContext()).setMicPending(false);
                CallManager.getInstance(MyApplication.getContext()).muteAudio(false);
            }
            if (task.activity.micFragment != null) {
                task.activity.micFragment.refresh();
            }
            task.activity.moreButton.setBackgroundResource(R.drawable.btn_enable_mic);

            if (task.activity.roomController != null) {
                RandomChatRoomEvent event = new RandomChatRoomEvent();
                event.mEventType = 9;
                event.setNoticeMsg("可以说话啦，快和大家聊聊");
                task.activity.roomController.addRoomEvent(event);
            }
            // Cancelling stops further scheduling, but a tick already posted can still run and
            // land in the else branch.
            task.activity.countdownTask.cancel();
        } else {
            task.activity.moreButton.setEnabled(true);
            task.activity.changeButton.setText("换一个");
        }
        // The count is decremented on every tick, so it goes negative after zero; the negative
        // branch only restores the buttons.
        task.activity.fullScreenPriorityType--;
    }
}
