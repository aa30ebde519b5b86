/*
 * Runs one countdown tick on the frozen screen: it steps the remaining time down and redraws it,
 * either as a day count or as hour and minute digit images.
 */
package com.yy.iheima.chatroom.random;

import android.view.View;
import com.yy.yymeet.R;

class CountdownTickTask implements Runnable {
    final CountdownTimerTask timer;

    CountdownTickTask(CountdownTimerTask timer) {
        this.timer = timer;
    }

    @Override
    public void run() {
        this.timer.activity.decrementTime();
        // Minutes and hours are split into single decimal digits for the digit images; for example
        // 47 minutes gives ones 7 and tens 4.
        int oneD = this.timer.activity.minutes % 10;
        int tenD = this.timer.activity.minutes / 10;
        int oneT = this.timer.activity.hours % 10;
        int tenT = this.timer.activity.hours / 10;
        // With at least one day left, only the day text is shown, and it shows days + 1, so 2 days
        // and some hours reads as 3. The digit images are not touched on this path.
        if (this.timer.activity.days >= 1) {
            this.timer.activity.remainDayText.setVisibility(View.VISIBLE);
            this.timer.activity.remainDayText.setText(this.timer.activity.getString(R.string.random_chatroom_remain_frozen_day, new Object[]{Integer.valueOf(this.timer.activity.days + 1)}));
            return;
        }
        this.timer.activity.remainDayText.setVisibility(View.GONE);
        this.timer.activity.minuteOnesImage.setImageResource(RandomChatRoomFrozenActivity.digitResource(this.timer.activity, oneD));
        this.timer.activity.minuteTensImage.setImageResource(RandomChatRoomFrozenActivity.digitResource(this.timer.activity, tenD));
        this.timer.activity.colonImage.setImageResource(R.drawable.count_down_colon);
        this.timer.activity.hourOnesImage.setImageResource(RandomChatRoomFrozenActivity.digitResource(this.timer.activity, oneT));
        this.timer.activity.hourTensImage.setImageResource(RandomChatRoomFrozenActivity.digitResource(this.timer.activity, tenT));
    }
}
