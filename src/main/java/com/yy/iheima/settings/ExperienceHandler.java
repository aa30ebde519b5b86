package com.yy.iheima.settings;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * Main-thread handler of the experience card. It holds the fragment weakly, so a posted message
 * never keeps a closed screen alive; {@link #MSG_RELOAD} reloads the entries from the local store.
 */
class ExperienceHandler extends Handler {
    static final int MSG_RELOAD = 1;

    private final WeakReference<ExperienceProfileFragment> fragmentRef;

    ExperienceHandler(ExperienceProfileFragment fragment) {
        super(Looper.getMainLooper());
        fragmentRef = new WeakReference<ExperienceProfileFragment>(fragment);
    }

    @Override
    public void handleMessage(Message msg) {
        ExperienceProfileFragment fragment = fragmentRef.get();
        // The fragment may be gone or detached by the time the message runs. A reload would then
        // have no screen to fill, so the message is dropped.
        if (fragment == null || fragment.getActivity() == null) {
            return;
        }
        if (msg.what == MSG_RELOAD) {
            fragment.loadRelationDetail();
        }
    }
}
