package com.yy.iheima;

import android.support.v4.app.Fragment;

import com.yy.iheima.calllog.CallLogFragment;

/**
 * Opened from a missed-call notice for a number that cannot be called free: the number is put
 * into the keypad so the user can choose how to call back.
 */
class MissCallTask implements Runnable {
    final FragmentTabs tabs;
    final String phone;

    MissCallTask(FragmentTabs tabs, String phone) {
        this.tabs = tabs;
        this.phone = phone;
    }

    @Override
    public void run() {
        // The task may run after the activity has started closing; its fragments are left alone
        // then.
        if (tabs.isFinishedOrFinishing()) {
            return;
        }
        Fragment f = tabs.getSupportFragmentManager().findFragmentByTag("keypad");
        // A missing fragment, or another fragment type under "keypad", leaves the number unset
        // without an error.
        if (f instanceof CallLogFragment) {
            ((CallLogFragment) f).setPhoneInput(phone);
        }
    }
}
