/*
 * Runs on the main looper after a message-switch request returns. It first clears local data for
 * the uid when the result asks for it, then reports res and destState to the caller's callback.
 */
package com.yy.sdk.outlet;

import android.os.RemoteException;

import com.yy.iheima.content.ContactDao;
import com.yy.iheima.content.MessageUtils;
import com.yy.iheima.content.ChatUtils;
import com.yy.iheima.outlets.MessageOutlet;
import com.yy.iheima.outlets.YYServiceUnboundException;

import java.util.ArrayList;
import java.util.List;

class MsgCallbackTask implements Runnable {
    final int res;
    final int destState;
    final MsgCallbackAdapter adapter;

    MsgCallbackTask(MsgCallbackAdapter msgCallbackAdapter, int res, int destState) {
        this.adapter = msgCallbackAdapter;
        this.res = res;
        this.destState = destState;
    }

    @Override
    public void run() {
        // Cleanup runs only when res and destState are both 0 and the request had isBoth equal to
        // 1. It clears the uid's friend flag, deletes its chat messages and deactivates its public
        // account. For the messages the uid is widened as unsigned, so an int of -1 becomes
        // 4294967295.
        if (this.res == 0 && this.destState == 0 && this.adapter.isBoth == 1) {
            List<Integer> uids = new ArrayList<>();
            uids.add(Integer.valueOf(this.adapter.uid));
            ContactDao.clearFriendFlagByUids(this.adapter.context, uids);
            MessageUtils.deleteChatMessages(this.adapter.context, ChatUtils.toUnsignedLong(this.adapter.uid));
            // A YYServiceUnboundException here is only printed, so the callback below is still
            // reached.
            try {
                MessageOutlet.deActivePublicAccount(this.adapter.uid);
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
            }
        }
        // The callback is optional: with null, any cleanup above still runs and nothing is
        // reported.
        if (this.adapter.callback != null) {
            try {
                this.adapter.callback.onResult(this.res, this.destState);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }
}
