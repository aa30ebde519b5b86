package sg.bigo.xhalo.iheima.chat.message;

import sg.bigo.drarimex.sdk.module.message.MentionUtils;

/**
 * A tap on a mentioned name in a message: that user is mentioned in the input.
 */
class MentionNameCallback implements MentionUtils.MentionSpan.UidClickListener {
    final ChatMessageAdapter owner;

    MentionNameCallback(ChatMessageAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onUidClicked(int uid) {
        // The uid comes from the tapped mention span and is passed on as it is.
        owner.showContactInfo(uid);
    }
}
