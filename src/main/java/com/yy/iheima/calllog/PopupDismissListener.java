package com.yy.iheima.calllog;

import android.widget.PopupWindow;

import com.yy.yymeet.R;

/**
 * The top-bar menu closed: the menu button shows its closed image again.
 */
class PopupDismissListener implements PopupWindow.OnDismissListener {
    final CallLogFragment fragment;

    PopupDismissListener(CallLogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDismiss() {
        // This runs on every dismissal of the menu, whatever closed it, so each close restores the
        // image.
        fragment.multiCallButton.setImageResource(R.drawable.btn_can_expand);
    }
}
