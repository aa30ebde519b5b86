package com.yy.mobile.ui.channel.noble;

import com.garvato.core.CoreManager;
import com.garvato.core.noble.EntIdentity;
import com.garvato.core.noble.IEntIdentityClient;
import com.garvato.core.noble.emotion.ChatEmotion;

/**
 * A noble emotion picked in the panel: counted, then sent to the chat (which sends it when the
 * user may, or explains why not).
 */
class EmotionSelectListener implements NobleEmotionFragment.EmotionClickListener {
    private final NobleEmotionFragment fragment;

    EmotionSelectListener(NobleEmotionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onEmotionSelected(ChatEmotion emotion, int position) {
        // A null pick is neither counted nor sent.
        if (emotion == null) {
            return;
        }
        fragment.reportStatistic(emotion.key);
        // An emotion the user's level cannot use still goes on below. The not-usable notice comes
        // first, with false where the count-down sends true.
        if (!emotion.usableBy(EntIdentity.NobleState.lastLevel)) {
            CoreManager.notifyClients(IEntIdentityClient.class, "onEmotionNotUse", false);
        }
        CoreManager.notifyClients(IEntIdentityClient.class, "onEmotionItemClick", emotion.key);
    }
}
