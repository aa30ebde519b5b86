package com.yy.mobile.ui.gift;

import com.yy.mobile.ui.widget.dialog.DialogManager;
import com.yy.mobile.util.prefs.PreferenceHelper;

/**
 * The one-time "this sends right away" notice: once seen, it stays off for this account and the
 * gift goes.
 */
class NoMoreNoticeCallback implements DialogManager.OkDialogListener {
    private final GiftListFragment fragment;

    NoMoreNoticeCallback(GiftListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onOk() {
        // The key comes from the fragment and is per account. It is cleared before the gift goes.
        PreferenceHelper.getInstance().putBoolean(fragment.noticePrefKey(), false);
        fragment.sendGiftChecked(false);
    }
}
