package com.yy.mobile.ui.channel.adapter;

import android.view.View;

import com.garvato.core.CoreManager;
import com.garvato.core.channel.ChannelOneChat0neMessage;
import com.garvato.core.channel.audience.AudienceItem;
import com.yy.mobile.ui.channel.ChannelActivity;

/**
 * The "chat" entry of an audience row's menu: opens a private chat with that user.
 */
class AudienceChatClickListener implements View.OnClickListener {
    private final AudienceAdapter adapter;
    private final AudienceItem item;

    AudienceChatClickListener(AudienceAdapter adapter, AudienceItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        // The menu closes before any check, so a refused tap still closes it.
        item.showMenu = false;
        adapter.notifyDataSetChanged();
        if (!adapter.fragment.checkLogin() || !(adapter.fragment.getActivity() instanceof ChannelActivity)) {
            return;
        }
        // No chat with oneself.
        if (item.uid == CoreManager.getAuthCore().getUserId()) {
            return;
        }
        // The target carries only the uids and the peer's nick. The chat reads the peer from
        // toUid, because formUid is me.
        ChannelOneChat0neMessage target = new ChannelOneChat0neMessage();
        target.formUid = CoreManager.getAuthCore().getUserId();
        target.toUid = item.uid;
        target.toNickname = item.name;
        // Stored in the core first. PrivateChatFragment reads it back when it is shown again.
        CoreManager.getChannelCore().setPrivateChatMessage(target);
        ((ChannelActivity) adapter.fragment.getActivity()).showPrivateChat(target);
    }
}
