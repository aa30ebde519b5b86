package com.yy.mobile.ui.channel;

import com.yy.mobile.ui.widget.dialog.DialogManager;

/**
 * The "honour capped" notice was read: the honour guide goes on.
 */
class HonourNoticeListener implements DialogManager.OkCancelDialogListener {
    private final ChatFragment fragment;

    HonourNoticeListener(ChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onOk() {
        fragment.checkNobleHonourTip();
    }

    @Override
    public void onCancel() {
        fragment.checkNobleHonourTip();
    }
}
