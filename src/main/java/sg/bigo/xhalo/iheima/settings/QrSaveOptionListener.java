package sg.bigo.xhalo.iheima.settings;

import android.view.View;

import sg.bigo.xhalo.iheima.widget.dialog.DialogButtonIds;

/** The about screen's menu: "save" stores the QR code picture in the gallery folder. */
final class QrSaveOptionListener implements View.OnClickListener {
    final AboutActivity activity;

    QrSaveOptionListener(AboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == DialogButtonIds.positiveId) {
            activity.saveQrCode();
        }
    }
}
