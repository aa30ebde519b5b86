/*
 * Turns the user's frozen status into display state for the frozen screen. It stores the expire
 * time, sets the frozen-length text, splits the time left into fields on the activity and starts
 * the countdown. Failures are ignored.
 */
package com.yy.iheima.chatroom.random;

import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

import com.yy.sdk.util.BaseLogger;
import com.yy.sdk.module.chatroom.FrozenStatusListener;
import com.yy.sdk.outlet.GroupLet;
import com.yy.yymeet.R;

class FrozenStatusCallback implements FrozenStatusListener {
    final RandomChatRoomFrozenActivity activity;

    FrozenStatusCallback(RandomChatRoomFrozenActivity randomChatRoomFrozenActivity) {
        this.activity = randomChatRoomFrozenActivity;
    }

    @Override
    public void onFailure(int errCode) throws RemoteException {
    }

    @Override
    public void onFrozenInfo(int sts, int now, int expireTime, int frozenLength) throws RemoteException {
        BaseLogger.debug(RandomChatRoomFrozenActivity.TAG, "sts = " + sts + "now = " + now + "expireTime = " + expireTime + "frozenLength = " + frozenLength);
        // A status of 0 opens the assigning screen and finishes this one; the lines after it still
        // run.
        if (sts == 0) {
            Intent intent = new Intent(this.activity.getApplicationContext(), RandomChatRoomAssigningActivity.class);
            this.activity.startActivity(intent);
            this.activity.finish();
        }
        GroupLet.setRandomRoomFrozenTime(expireTime);
        // Lengths over a day are shown in whole days and lengths over an hour in whole hours,
        // rounded down. For example, 90000 seconds shows 1 day and 7200 shows 2 hours, while an
        // hour or less leaves the text unchanged.
        if (frozenLength > 86400) {
            this.activity.frozenLengthText.setText(this.activity.getString(R.string.random_chatroom_frozen_time2, new Object[]{Integer.valueOf(frozenLength / 86400)}));
        } else if (frozenLength > 3600) {
            this.activity.frozenLengthText.setText(this.activity.getString(R.string.random_chatroom_frozen_time1, new Object[]{Integer.valueOf(frozenLength / 3600)}));
        }
        // remaining frozen seconds, split into days, hours, minutes and seconds
        expireTime -= now;
        // Each branch sets only the fields it needs. For example, 90061 seconds left gives 1 day,
        // 1 hour, 1 minute and 1 second, and 120 gives 2 minutes and 0 seconds. Exactly 86400
        // falls to the hour branch and gives 24 hours.
        if (expireTime > 86400) {
            this.activity.days = expireTime / 86400;
            this.activity.hours = (expireTime % 86400) / 3600;
            this.activity.minutes = ((expireTime % 86400) % 3600) / 60;
            this.activity.seconds = ((expireTime % 86400) % 3600) % 60;
        } else if (expireTime > 3600) {
            this.activity.hours = expireTime / 3600;
            this.activity.minutes = (expireTime % 3600) / 60;
            this.activity.seconds = (expireTime % 3600) % 60;
        } else if (expireTime > 60) {
            this.activity.minutes = expireTime / 60;
            this.activity.seconds = expireTime % 60;
        } else {
            this.activity.seconds = expireTime;
        }
        BaseLogger.debug(RandomChatRoomFrozenActivity.TAG, "mDay = " + this.activity.days + "mHour = " + this.activity.hours + "mMin = " + this.activity.minutes + "mSecond = " + this.activity.seconds);
        this.activity.startCountdown();
    }

    @Override
    public IBinder asBinder() {
        return null;
    }
}
