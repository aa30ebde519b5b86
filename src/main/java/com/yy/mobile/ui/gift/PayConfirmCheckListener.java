package com.yy.mobile.ui.gift;

import android.view.View;
import android.widget.CheckedTextView;

/**
 * The "don't ask again" box of the payment confirmation.
 */
class PayConfirmCheckListener implements View.OnClickListener {
    private final GiftListFragment.ConfirmDialogHolder holder;
    private final CheckedTextView check;

    PayConfirmCheckListener(GiftListFragment.ConfirmDialogHolder holder, CheckedTextView check) {
        this.holder = holder;
        this.check = check;
    }

    @Override
    public void onClick(View v) {
        // Toggles first, then reads the box back, so neverShow matches the box as it now shows.
        check.toggle();
        holder.neverShow = check.isChecked();
    }
}
