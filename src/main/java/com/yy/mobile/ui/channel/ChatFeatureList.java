package com.yy.mobile.ui.channel;

import com.yy.mobile.richtext.RichTextManager;

import java.util.ArrayList;

/**
 * The rich text the channel chat shows: emoticons, channel and group tickets, pictures and voice.
 */
class ChatFeatureList extends ArrayList<RichTextManager.Feature> {
    /**
     * ArrayList is Serializable, so this subclass declares a fixed serial version.
     */
    private static final long serialVersionUID = 1L;

    ChatFeatureList(ChatFragment fragment) {
        add(RichTextManager.Feature.EMOTICON);
        add(RichTextManager.Feature.CHANNELAIRTICKET);
        add(RichTextManager.Feature.GROUPTICKET);
        add(RichTextManager.Feature.IMAGE);
        add(RichTextManager.Feature.VOICE);
    }
}
