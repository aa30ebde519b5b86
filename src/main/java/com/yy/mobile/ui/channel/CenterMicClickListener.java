package com.yy.mobile.ui.channel;

import android.view.View;

import com.garvato.core.CoreManager;

/**
 * The centre mic button: while the user may speak it opens the mic, while speaking it closes it.
 */
class CenterMicClickListener implements View.OnClickListener {
    private final AudienceFragment fragment;

    CenterMicClickListener(AudienceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Sign-in is checked first, so the network toast shows only for a signed-in user.
        if (!fragment.checkLogin() || !fragment.checkNetToast()) {
            return;
        }
        // In any other mic state the tap does nothing.
        if (fragment.micSpeakState == AudienceFragment.MicSpeakUIState.speaking) {
            CoreManager.getChannelLinkCore().closeMic();
        } else if (fragment.micSpeakState == AudienceFragment.MicSpeakUIState.clickSpeaking) {
            CoreManager.getChannelLinkCore().enableMic();
        }
    }
}
