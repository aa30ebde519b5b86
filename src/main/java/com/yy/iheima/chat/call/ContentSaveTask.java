/*
 * Saves the given VIP info map through the contact utilities, using the activity as context.
 */
package com.yy.iheima.chat.call;

import com.yy.iheima.content.ContactInfoUtils;

import java.util.Map;

class ContentSaveTask implements Runnable {
    final P2pCallActivity activity;
    final Map map;

    ContentSaveTask(P2pCallActivity activity, Map map) {
        this.activity = activity;
        this.map = map;
    }

    @Override
    public void run() {
        ContactInfoUtils.saveVipInfos(activity, map);
    }
}
