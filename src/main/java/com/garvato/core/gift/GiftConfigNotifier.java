package com.garvato.core.gift;

import com.garvato.core.CoreManager;

/**
 * Tells the gift screens that the gift config (and so the free gift list) changed.
 */
public class GiftConfigNotifier {
    /**
     * Holds no state: the call goes through CoreManager, so any instance reaches the same clients.
     */
    public void notifyConfigChanged() {
        CoreManager.notifyClients(IGiftClient.class, "onFreeGiftGet");
    }
}
