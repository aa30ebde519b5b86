package com.yy.iheima.qrcode;

import com.yy.iheima.widget.dialog.ActionSheetDialog;

/** The menu of the group's code: send it in a chat, or save it to the gallery. */
class GroupMoreMenuListener implements ActionSheetDialog.ActionSheetListener {
    final GroupQRCodeActivity activity;

    GroupMoreMenuListener(GroupQRCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelect(int index) {
        // Indexes follow the menu's order: 0 sends in a chat, 1 saves, and any other index does
        // nothing.
        if (index == 0) {
            activity.shareQrcodeImage();
        } else if (index == 1) {
            activity.saveQrcode();
        }
    }
}
