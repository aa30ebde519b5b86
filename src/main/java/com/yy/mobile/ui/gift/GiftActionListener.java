package com.yy.mobile.ui.gift;

import com.garvato.core.gift.GiftConfigItemBase;
import com.yy.mobile.util.prefs.PreferenceHelper;

/**
 * A gift dragged out of the panel is sent, as the send button would send it; having done it once,
 * the user needs the drag guide no more.
 */
class GiftActionListener implements GiftPagerAdapter.GiftActionListener {
    private final GiftListFragment fragment;

    GiftActionListener(GiftListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onGiftAction(GiftConfigItemBase giftItem) {
        // Cleared before any check, so even a null gift or a guest's drag retires the guide.
        PreferenceHelper.getInstance().putBoolean("pref_drag_guid_need_show", false);
        if (giftItem == null) {
            return;
        }
        if (!fragment.isLogined()) {
            fragment.showLoginDialog();
            return;
        }
        // comboMode 1 sends the way the combo send does. Any other value takes the checked send.
        if (fragment.comboMode == 1) {
            fragment.sendGift();
        } else {
            fragment.sendGiftChecked(true);
        }
    }
}
