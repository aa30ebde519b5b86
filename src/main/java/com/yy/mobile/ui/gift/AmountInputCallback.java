package com.yy.mobile.ui.gift;

import android.text.TextUtils;

import com.duowan.mobile.R;
import com.yy.mobile.ui.widget.dialog.DialogManager;

/**
 * The amount typed in the "other amount" dialog: a number from 1 up to the gift's maximum becomes
 * the amount; either way the gift panel comes back.
 */
class AmountInputCallback implements DialogManager.InputDialogListener {
    private final GiftListFragment fragment;

    AmountInputCallback(GiftListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onConfirm(String input) {
        int amount = 0;
        // Trimmed digits only, so signs and inner spaces are refused. Blank input or an int
        // overflow throws, and the catch turns it into 0.
        if (!TextUtils.isEmpty(input) && TextUtils.isDigitsOnly(input.trim())) {
            try {
                amount = Integer.parseInt(input.trim());
            } catch (NumberFormatException e) {
                amount = 0;
            }
        }
        // 0 stands for no usable number. It and anything above the maximum get the hint naming the
        // maximum, and the amount stays as it was.
        if (amount <= 0 || amount > fragment.getMaxAmount()) {
            fragment.toast(fragment.getString(R.string.str_input_gift_amount_hint, fragment.getMaxAmount()));
        } else {
            fragment.updateSelectedGiftAmount(String.valueOf(amount));
        }
        // Runs on both paths, so the panel comes back after a refused entry too.
        fragment.showGiftPanel();
    }

    @Override
    public void onCancel() {
        fragment.showGiftPanel();
    }
}
