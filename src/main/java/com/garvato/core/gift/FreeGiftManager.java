package com.garvato.core.gift;

import com.garvato.core.CoreManager;
import com.garvato.core.channel.ChannelCore;

import java.util.List;

/**
 * The free gifts of the config and the gift lines the user's own gifts add to the channel chat.
 */
public class FreeGiftManager {
    public List<GiftConfigParser.FreeGiftConfigItem> getFreeGiftList() {
        return GiftConfigParser.getInstance().getFreeGifts();
    }

    /** Puts a gift line into the channel chat. */
    public void addChannelMessage(GiftChannelMessage message) {
        ChannelCore channel = CoreManager.getChannelCore();
        if (channel != null && message != null) {
            channel.appendChannelMessage(message);
        }
    }
}
