package com.yy.iheima.message.loader;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.yy.sdk.module.vip.VIPUserInfo;
import com.yy.sdk.util.ThreadUtil;

/**
 * VIP states changed (a local broadcast of uids, flags and expiry dates): they are kept and the
 * chat records take them in on the work thread.
 */
class VipInfoReceiver extends BroadcastReceiver {
    final ChatMsgManager owner;

    VipInfoReceiver(ChatMsgManager owner) {
        this.owner = owner;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        int[] uids = intent.getIntArrayExtra("key_vip_uid");
        boolean[] states = intent.getBooleanArrayExtra("key_vip_state");
        int[] expires = intent.getIntArrayExtra("key_vip_expire");
        // If any of the three arrays is missing, the whole broadcast is dropped.
        if (uids == null || states == null || expires == null) {
            return;
        }
        synchronized (owner.vipInfoMap) {
            // Arrays of different lengths are read only up to the shortest. For example, 3 uids, 3
            // states and 2 expiries store 2 entries.
            for (int i = 0; i < uids.length && i < states.length && i < expires.length; i++) {
                VIPUserInfo info = new VIPUserInfo();
                // The flag is 1 for a VIP and 0 otherwise.
                info.vipFlag = (short) (states[i] ? 1 : 0);
                info.expireDate = expires[i];
                owner.vipInfoMap.put(uids[i], info);
            }
        }
        // A queued run that has not started yet is replaced, so broadcasts in quick succession
        // update the records once.
        ThreadUtil.getWorkHandler().removeCallbacks(owner.vipTask);
        ThreadUtil.getWorkHandler().post(owner.vipTask);
    }
}
