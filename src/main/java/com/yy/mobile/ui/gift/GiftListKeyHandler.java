package com.yy.mobile.ui.gift;

import com.yy.mobile.ui.channel.ChannelActivity;

/**
 * The back key while the gift panel shows: it closes the panel (and its amount list) first.
 */
class GiftListKeyHandler implements ChannelActivity.KeyEventHandler {
    private final GiftListFragment fragment;

    GiftListKeyHandler(GiftListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean handleBackKey() {
        // True only while the panel shows, so the back key is consumed then. Otherwise false
        // leaves the key to others.
        if (fragment.isAdded() && !fragment.isHidden()) {
            fragment.hideAmountList();
            fragment.hide();
            fragment.hideGiftList();
            return true;
        }
        return false;
    }
}
