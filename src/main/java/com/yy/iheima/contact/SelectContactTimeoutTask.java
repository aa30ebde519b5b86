/*
 * Runs when contact selection times out. Unless the activity is already finishing, it opens the
 * main tabs on the keypad tab and closes this screen.
 */
package com.yy.iheima.contact;

import android.content.Intent;

import com.yy.iheima.FragmentTabs;

class SelectContactTimeoutTask implements Runnable {

    final SelectContactActivity activity;

    SelectContactTimeoutTask(SelectContactActivity word1) {
        activity = word1;
    }

    @Override
    public void run() {
        // This check keeps a late timeout from launching the tabs after the screen has already
        // begun to close.
        if (!activity.isFinishing()) {
            Intent intent = new Intent(activity, FragmentTabs.class);
            intent.putExtra("tab", "keypad");
            activity.startActivity(intent);
            activity.finish();
        }
    }
}
