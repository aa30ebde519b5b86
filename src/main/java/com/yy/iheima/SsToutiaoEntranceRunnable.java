/*
 * On supported devices, when the preferences report nothing received today, adds a default-text
 * entrance message to the chat list and then marks today as received. A second run the same day
 * therefore posts nothing.
 */
package com.yy.iheima;

import com.yy.iheima.content.MessageUtils;
import com.yy.iheima.datatypes.YYMessage;
import com.yy.iheima.extra.SsToutiaoActivity;
import com.yy.iheima.message.loader.ChatMsgManager;
import com.yy.iheima.sharepreference.AppPreferences;
import com.yy.yymeet.R;
import com.yy.yymeet.ResourceStrings;

class SsToutiaoEntranceRunnable implements Runnable {
    final FragmentTabs.ToutiaoEntrance entrance;

    SsToutiaoEntranceRunnable(FragmentTabs.ToutiaoEntrance entrance) {
        this.entrance = entrance;
    }

    @Override
    public void run() {
        if (SsToutiaoActivity.isSupportedDevice() && AppPreferences.isSstoutiaoNotReceivedToday(this.entrance.tabsActivity.getApplicationContext())) {
            YYMessage msg;
            // The message carries timestamp 0 rather than the current time.
            msg = MessageUtils.buildTextMessage(this.entrance.tabsActivity.getApplicationContext(), ResourceStrings.getString(this.entrance.tabsActivity.getApplicationContext(), R.string.msg_sstoutiao_entrance_default), 0, 0L, 1, false);
            ChatMsgManager.getInstance().addMsg(msg);
            // This is marked only after addMsg, so a throw before it leaves the day still
            // unmarked.
            AppPreferences.markSstoutiaoReceivedNow(this.entrance.tabsActivity.getApplicationContext());
        }
    }
}
