package com.yy.iheima.qrcode;

import com.yy.iheima.widget.dialog.ActionSheetDialog;

/**
 * The menu of the QR code screen: send the code in a chat, share it (only for the user's own
 * code), save it to the gallery.
 */
class MoreMenuListener implements ActionSheetDialog.ActionSheetListener {
    final ContactQRCodeActivity activity;
    final int myUid;

    MoreMenuListener(ContactQRCodeActivity activity, int myUid) {
        this.activity = activity;
        this.myUid = myUid;
    }

    @Override
    public void onSelect(int index) {
        // The share item is only listed for the user's own code, so for another user's code save
        // moves from index 2 to 1.
        boolean own = activity.contactUid == myUid;
        if (index == 0) {
            activity.shareQrcodeImage();
        } else if (own && index == 1) {
            activity.showShareDialog();
        } else if (index == (own ? 2 : 1)) {
            activity.saveQrcode();
        }
    }
}
