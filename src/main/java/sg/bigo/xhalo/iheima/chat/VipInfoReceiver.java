package sg.bigo.xhalo.iheima.chat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import sg.bigo.drarimex.iheima.content.ChatSession;
import sg.bigo.drarimex.iheima.content.ChatUtils;
import sg.bigo.drarimex.sdk.module.vip.VIPUserInfo;

/**
 * VIP states changed (local broadcast of ContactInfoUtils.updateVipInfos): the loader keeps them
 * and the one-to-one sessions of those users show the new state (pinned = VIP, sortKey = expiry).
 */
class VipInfoReceiver extends BroadcastReceiver {
    final ChatHistoryLoader loader;

    VipInfoReceiver(ChatHistoryLoader loader) {
        this.loader = loader;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        int[] uids = intent.getIntArrayExtra("key_vip_uid");
        boolean[] states = intent.getBooleanArrayExtra("key_vip_state");
        int[] expires = intent.getIntArrayExtra("key_vip_expire");
        // All three arrays are needed. If any one is missing, the whole broadcast is dropped.
        if (uids == null || states == null || expires == null) {
            return;
        }
        boolean changed = false;
        synchronized (loader.chats) {
            // Arrays of unequal length are walked only as far as the shortest one.
            for (int i = 0; i < uids.length && i < states.length && i < expires.length; i++) {
                VIPUserInfo info = new VIPUserInfo();
                // vipFlag is 1 when the state is true and 0 otherwise. The info is kept even when
                // no session is cached for the uid.
                info.vipFlag = (short) (states[i] ? 1 : 0);
                info.expireDate = expires[i];
                loader.vipInfos.put(uids[i], info);
                long chatId = ChatUtils.toUnsignedLong(uids[i]);
                ChatSession chat = loader.chats.get(chatId);
                if (chat == null) {
                    chat = loader.topChats.get(chatId);
                }
                // Only cached sessions change. A uid with none sets no notify.
                if (chat != null) {
                    chat.pinned = states[i];
                    chat.sortKey = expires[i];
                    changed = true;
                }
            }
        }
        // One notify covers the whole broadcast, and it is sent after the lock is released.
        if (changed) {
            loader.scheduleNotify();
        }
    }
}
