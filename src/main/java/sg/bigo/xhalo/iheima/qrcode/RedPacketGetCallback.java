/*
 * Receives the answer to a red packet request and shows it in a dialog. Both the result and the
 * error callback move to the UI thread, and go on only if the activity's acceptAnswer allows it.
 * They then hide the progress indicator and turn the code into a message. Only result code 0
 * counts as success and notifies the activity.
 */
package sg.bigo.xhalo.iheima.qrcode;

import android.content.Context;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.chat.call.CallPopups;
import sg.bigo.drarimex.sdk.dialback.CallbackRedPacketResListener;

class RedPacketGetCallback implements CallbackRedPacketResListener {
    final QRCodeRedPacketActivity activity;
    final Context context;

    RedPacketGetCallback(QRCodeRedPacketActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    @Override
    public IBinder asBinder() {
        return null;
    }

    @Override
    public void onRedPacketResult(final int amount, final int errorCode, final String msg, final int errorAlert) throws RemoteException {
        // The answer comes on a binder thread; the dialog is shown on the UI thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // When acceptAnswer refuses, nothing is shown and the progress indicator is left
                // as it was.
                if (activity.acceptAnswer()) {
                    showResult(amount, errorCode, msg);
                }
            }
        });
    }

    /**
     * Replaces the received text with a local message for each known code. Code 4 keeps the text
     * as received, and unknown codes keep it unless it is empty. On success the amount is divided
     * by 60 with integer division, e.g. 125 becomes 2.
     */
    final void showResult(int amount, int errorCode, String msg) {
        activity.hideProgress();
        boolean result = false;
        switch (errorCode) {
        case 0:
            msg = context.getString(R.string.xhalo_qr_red_packet_get_success, amount / 60);
            // onRedPacketSuccess runs before the dialog appears; result = true marks that dialog
            // as a success.
            activity.onRedPacketSuccess();
            result = true;
            break;
        case 1:
            msg = context.getString(R.string.xhalo_qr_red_packet_send_out);
            break;
        case 2:
            msg = context.getString(R.string.xhalo_qr_red_packet_obsolate);
            break;
        case 3:
            msg = context.getString(R.string.xhalo_qr_red_packet_not_exist);
            break;
        case 4:
            // keep the message as received
            break;
        case -1:
            msg = context.getString(R.string.xhalo_qr_red_packet_server_error);
            break;
        case 5:
            msg = context.getString(R.string.xhalo_qr_red_packet_already_get);
            break;
        case 6:
            msg = context.getString(R.string.xhalo_qr_red_packet_phone_no_bind);
            break;
        default:
            if(TextUtils.isEmpty(msg)) {
                msg = context.getString(R.string.xhalo_qr_red_packet_unknow_error);
            }
        }
        // Every code ends in exactly one dialog, built on the activity's dialogContext.
        CallPopups.showRedPacketDialog(activity.dialogContext, msg, result);

    }

    @Override
    public void onRedPacketError(final int errorCode) throws RemoteException {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (activity.acceptAnswer()) {
                    showError(errorCode);
                }
            }
        });
    }

    /**
     * Codes 30 and 13 have their own messages, and any other code gets the generic failure text;
     * this dialog is always marked as failed.
     */
    final void showError(int errorCode) {
        activity.hideProgress();
        String msg;
        switch (errorCode) {
        case 30:
            msg = context.getString(R.string.xhalo_qr_red_packet_phone_no_bind);
            break;
        case 13:
            msg = context.getString(R.string.xhalo_qr_red_packet_getting_time_out);
            break;
        default:
            msg = context.getString(R.string.xhalo_error_failed);
        }
        CallPopups.showRedPacketDialog(activity.dialogContext, msg, false);
    }
}
