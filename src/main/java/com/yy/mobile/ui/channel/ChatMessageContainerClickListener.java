package com.yy.mobile.ui.channel;

import android.view.View;

import com.garvato.core.CoreManager;
import com.garvato.core.channel.ChannelOneChat0neMessage;

import java.util.List;

/**
 * A tap on the private message tip of the audience page opens the private chat of the last
 * message received.
 */
class ChatMessageContainerClickListener implements View.OnClickListener {
    private final AudienceFragment fragment;

    ChatMessageContainerClickListener(AudienceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.hideChatMessage();
        List<ChannelOneChat0neMessage> messages = CoreManager.getChannelCore().getOneChatMessages();
        if (messages.isEmpty() || !(fragment.getActivity() instanceof ChannelActivity)) {
            return;
        }
        ChannelOneChat0neMessage last = messages.get(messages.size() - 1);
        CoreManager.getChannelCore().setPrivateChatMessage(last);
        ((ChannelActivity) fragment.getActivity()).showPrivateChat(last);
    }
}
