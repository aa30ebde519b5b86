/*
 * Maps a tap in the QR-code activity's option dialog to an action on that activity: sharing the QR
 * image, saving it, or opening the scanner. Which items exist depends on whether the activity's
 * contactUid equals the targetMode given at construction.
 */
package sg.bigo.xhalo.iheima.qrcode;

import android.content.Intent;

import sg.bigo.xhalo.iheima.widget.dialog.OptionDialog;

class MenuItemListener implements OptionDialog.ChoiceDialogListener {
    final ContactQRCodeActivity activity;
    final int targetMode;

    MenuItemListener(ContactQRCodeActivity activity, int targetMode) {
        this.activity = activity;
        this.targetMode = targetMode;
    }

    @Override
    public void onItemClick(int position) {
        // When they are equal the dialog has four rows, with third-party sharing at index 1.
        // Otherwise it has three rows, so the later indices shift down by one: save becomes 1 and
        // scan becomes 2.
        if (activity.contactUid == targetMode) {
            if (position == 0) { // 分享二维码
                activity.shareQrCodeImage();
            } else if (position == 1) {
                // 使用第三方分享二维码
                activity.showShareDialog();
            } else if (position == 2) { // 保存二维码到本地
                activity.saveQrCode();
            } else if (position == 3) { // 启动二维码扫描界面
                Intent launch = new Intent(activity, ScanQRCodeActivity.class);
                launch.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                activity.startActivity(launch);
                // The QR screen closes once it has handed over to the scanner, in both branches.
                activity.finish();
            }
        } else {
            if (position == 0) { // 分享二维码
                activity.shareQrCodeImage();
            } else if (position == 1) { // 保存二维码到本地
                activity.saveQrCode();
            } else if (position == 2) { // 启动二维码扫描界面
                Intent launch = new Intent(activity, ScanQRCodeActivity.class);
                launch.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                activity.startActivity(launch);
                activity.finish();
            }
        }
    }

    @Override
    public void onDismiss() {
    }
}
