package com.yy.iheima.settings;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.yy.iheima.msgapp.AppResourceInit;

/**
 * The app list was fetched anew ({@link AppResourceInit#ACTION_UPDATE}): the screen showing it
 * reloads (the message-app list, or the recommended-app grid).
 */
class MsgAppUpdateReceiver extends BroadcastReceiver {
    private final MsgAppListAdepter adapter;
    /**
     * Exactly one of adapter and fragment is set, depending on the constructor used.
     */
    private final RecommandAppListFragment fragment;

    MsgAppUpdateReceiver(MsgAppListAdepter adapter) {
        this.adapter = adapter;
        this.fragment = null;
    }

    MsgAppUpdateReceiver(RecommandAppListFragment fragment) {
        this.adapter = null;
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Other actions and a null intent are ignored.
        if (intent == null || !AppResourceInit.ACTION_UPDATE.equals(intent.getAction())) {
            return;
        }
        if (adapter != null) {
            adapter.reloadDownloads();
        } else if (fragment != null && fragment.getActivity() != null) {
            fragment.reloadList();
        }
    }
}
