/*
 * Runs on the UI thread after a successful ID bind: it hides the progress, stores the bound ID
 * through the contact and config outlets, and then tells the activity.
 */
package com.yy.iheima.settings;

import com.yy.iheima.content.ContactInfoUtils;
import com.yy.iheima.outlets.ConfigOutlet;
import com.yy.iheima.outlets.YYServiceUnboundException;

class IDSettingBindSuccessTask implements Runnable {
    final IDSettingBindCallback holder;

    IDSettingBindSuccessTask(IDSettingBindCallback holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        holder.activity.hideProgress();
        // If an outlet call throws YYServiceUnboundException, the later calls in this block are
        // skipped and only the trace is printed.
        try {
            ContactInfoUtils.updateAccountId(holder.activity.getApplicationContext(),
                ConfigOutlet.getChannel(), holder.bindId);
            ConfigOutlet.setServerAddress(holder.bindId);
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
        // onIdBound runs whether or not the outlet updates succeeded.
        holder.activity.onIdBound(holder.bindId);
    }

}
