package com.yy.mobile.ui.gift;

import android.view.View;

import com.yy.mobile.util.prefs.PreferenceHelper;

/**
 * "Send" of the payment confirmation: the gift goes; with "don't ask again" ticked, later free
 * confirmations are accepted without the dialog.
 */
class PayConfirmSendClickListener implements View.OnClickListener {
    private final GiftListFragment.ConfirmDialogHolder holder;

    PayConfirmSendClickListener(GiftListFragment.ConfirmDialogHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // The flag is stored when "don't ask again" is ticked, even when no confirmation is
        // waiting.
        if (holder.neverShow) {
            PreferenceHelper.getInstance().putBoolean("gift_dialog_show", true);
        }
        // The pending confirmation is answered yes, together with the "don't ask again" choice.
        if (holder.pendingConfirm != null) {
            holder.pendingConfirm.onConfirm(true, holder.neverShow);
            // Cleared so this request is answered only once, whatever the dialog does while
            // closing.
            holder.pendingConfirm = null;
        }
        holder.dismiss();
    }
}
