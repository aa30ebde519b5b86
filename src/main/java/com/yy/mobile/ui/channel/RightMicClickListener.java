package com.yy.mobile.ui.channel;

import android.view.View;

import com.garvato.core.CoreManager;

/**
 * The right mic button: joins the mic queue ("抢麦") or leaves it ("下麦"), as its state shows.
 */
class RightMicClickListener implements View.OnClickListener {
    private final AudienceFragment fragment;

    RightMicClickListener(AudienceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Login is checked before the network, and either failing ends the tap.
        if (!fragment.checkLogin() || !fragment.checkNetToast()) {
            return;
        }
        // In any other state the tap does nothing.
        if (fragment.micOperateState == AudienceFragment.MicOperteUIState.robMicEnable) {
            CoreManager.getChannelLinkCore().joinMicQueue();
        } else if (fragment.micOperateState == AudienceFragment.MicOperteUIState.downMicEnable) {
            // The mic is closed before the queue is left.
            CoreManager.getChannelLinkCore().closeMic();
            CoreManager.getChannelLinkCore().leaveMicQueue();
        }
    }
}
