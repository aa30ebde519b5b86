/*
 * Handles the scan result option dialog. Whichever option is picked, which is never checked, the
 * activity's resultText is copied to the clipboard and a short copied toast appears; cancelling
 * does nothing.
 */
package sg.bigo.xhalo.iheima.qrcode;

import android.widget.Toast;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.util.DisplayUtils;
import sg.bigo.xhalo.iheima.widget.dialog.OptionDialog;

class ScanResultCopyCallback implements OptionDialog.ChoiceDialogListener {
    final QRCodeScanResultActivity activity;

    ScanResultCopyCallback(QRCodeScanResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChoice(int which) {
        DisplayUtils.copyToClipboard(activity, activity.resultText);
        Toast.makeText(activity, R.string.xhalo_already_copyed, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCancel() {
    }
}
