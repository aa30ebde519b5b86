package com.yy.mobile.ui.gift;

import com.garvato.core.CoreManager;
import com.garvato.core.gift.GiftConfigItemBase;
import com.yy.mobile.ui.widget.dialog.DialogManager;

/**
 * The combo confirmation: "send" sends the chosen gift as the chosen combo to the mic holder.
 */
class ComboConfirmCallback implements DialogManager.OkCancelDialogListener {
    private final GiftListFragment fragment;

    ComboConfirmCallback(GiftListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onOk() {
        GiftConfigItemBase gift = fragment.pagerAdapter.getSelectedGift();
        // A mic uid of 0 counts as no holder. Then, or with no gift chosen, "send" sends nothing.
        long topMic = CoreManager.getChannelCore().getTopMicUid();
        if (gift == null || topMic == 0) {
            return;
        }
        // The combo count is a float, and the cast drops any fraction.
        fragment.sendGiftTo(topMic, gift, (int) fragment.comboWidget.getComboCount());
    }

    @Override
    public void onCancel() {
    }
}
