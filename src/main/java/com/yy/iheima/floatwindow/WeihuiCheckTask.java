/*
 * Checks whether the phone-book name for the number starts with a fixed official-line prefix, on
 * whatever thread runs this task. It then posts WeihuiDisplayTask with the answer to the service's
 * handler. When skipCheck is set the lookup is skipped and isWeihui stays false, but the display
 * task treats skipCheck itself as a match.
 */
package com.yy.iheima.floatwindow;

import android.text.TextUtils;

import com.yy.iheima.contacts.cache.ContactPool;
import com.yy.iheima.image.avatar.YYAvatar;

class WeihuiCheckTask implements Runnable {
    final FloatingWindowService service;
    final boolean skipCheck;
    final String phone;
    final YYAvatar avatar;

    WeihuiCheckTask(FloatingWindowService service, boolean skipCheck, String phone, YYAvatar avatar) {
        this.service = service;
        this.skipCheck = skipCheck;
        this.phone = phone;
        this.avatar = avatar;
    }

    @Override
    public void run() {
        boolean isWeihui = false;
        if (!this.skipCheck) {
            String name = ContactPool.getInstance().getNameByPhone(this.phone);
            if (!TextUtils.isEmpty(name) && name.startsWith("微会专线")) {
                isWeihui = true;
            }
        }
        if (this.service.handler != null) {
            this.service.handler.post(new WeihuiDisplayTask(this, isWeihui));
        }
    }
}
