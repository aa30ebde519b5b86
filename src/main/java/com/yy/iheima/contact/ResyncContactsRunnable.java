package com.yy.iheima.contact;

import android.app.Activity;

import com.yy.iheima.ipcoutlets.ServiceClient;

/** Asks for the phone book to be checked again for changes and uploaded when it changed. */
class ResyncContactsRunnable implements Runnable {
    final ContactFragment fragment;

    ResyncContactsRunnable(ContactFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        Activity activity = fragment.getActivity();
        // The runnable may run after the fragment has lost its activity or the activity has begun
        // finishing. In that case nothing is asked.
        if (activity != null && !activity.isFinishing()) {
            ServiceClient.checkContactDirty(activity.getApplicationContext(), true);
        }
    }
}
