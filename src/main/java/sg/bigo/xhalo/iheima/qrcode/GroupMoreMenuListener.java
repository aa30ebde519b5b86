package sg.bigo.xhalo.iheima.qrcode;

import sg.bigo.xhalo.iheima.widget.dialog.ItemChoiceListener;

/** The menu of the group's code: send it in a chat, or save it to the gallery. */
class GroupMoreMenuListener implements ItemChoiceListener {
    final GroupQRCodeActivity activity;

    GroupMoreMenuListener(GroupQRCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChoice(int index) {
        // Indexes follow the order of the menu items: 0 shares, 1 saves. Any other index does
        // nothing.
        if (index == 0) {
            activity.shareQrCodeImage();
        } else if (index == 1) {
            activity.saveQrCode();
        }
    }
}
