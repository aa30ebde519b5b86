package com.yy.mobile.ui.channel;

import android.view.View;

import com.garvato.core.CoreManager;

/**
 * A tap on the private message tip opens the private chat of that message.
 */
class ChatMessageClickListener implements View.OnClickListener {
    private final ChatFragment fragment;

    ChatMessageClickListener(ChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The tip always hides, even when no chat can be opened below.
        fragment.cancelMessageTipTimer();
        fragment.hideChatMessage();
        // Without a last message or outside a ChannelActivity the tip only hides.
        if (fragment.lastOneChatMessage != null && fragment.getActivity() instanceof ChannelActivity) {
            // The message is stored in the channel core before the private chat opens.
            CoreManager.getChannelCore().setPrivateChatMessage(fragment.lastOneChatMessage);
            ((ChannelActivity) fragment.getActivity()).showPrivateChat(fragment.lastOneChatMessage);
        }
    }
}
