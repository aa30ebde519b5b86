package com.yy.iheima.calllog;

import android.content.Intent;
import android.view.View;

import com.yy.iheima.startup.MIUIPermissionGuideActivity;

/**
 * The "no microphone permission" tip: opens the permission guide.
 */
class NoRecordAudioClickListener implements View.OnClickListener {
    final CallLogFragment fragment;

    NoRecordAudioClickListener(CallLogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The fragment may already be detached, and then has no activity to build the intent from,
        // so the click does nothing.
        if (fragment.getActivity() != null) {
            fragment.startActivity(new Intent(fragment.getActivity(), MIUIPermissionGuideActivity.class));
        }
    }
}
