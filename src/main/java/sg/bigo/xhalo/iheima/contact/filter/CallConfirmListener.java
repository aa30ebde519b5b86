package sg.bigo.xhalo.iheima.contact.filter;

import android.app.Activity;
import android.content.DialogInterface;

import sg.bigo.drarimex.iheima.contacts.sync.ContactPool;
import sg.bigo.drarimex.iheima.util.PhoneNumUtil;
import sg.bigo.xhalo.iheima.toast.ToastCallback;
import sg.bigo.xhalo.iheima.util.PhoneCallUtil;
import sg.bigo.xhalo.iheima.widget.dialog.TipDialog;

/**
 * The "how to call" dialog of the call key closed: the button pressed decides between a free
 * call and a normal phone call; a cancel does nothing.
 */
final class CallConfirmListener implements DialogInterface.OnDismissListener {
    final FilterContactHelper helper;
    final boolean supportedPhone;
    final Activity activity;
    final String rawNumber;
    final ToastCallback callback;

    CallConfirmListener(FilterContactHelper helper, boolean supportedPhone, Activity activity,
            String rawNumber, ToastCallback callback) {
        this.helper = helper;
        this.supportedPhone = supportedPhone;
        this.activity = activity;
        this.rawNumber = rawNumber;
        this.callback = callback;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The dialog can close after the activity was left, and a finishing activity starts no
        // call. Other dialog types carry no clicked button, so they are ignored.
        if (!(dialog instanceof TipDialog) || activity == null || activity.isFinishing()) {
            return;
        }
        int button = ((TipDialog) dialog).getClickedButton();
        // Any other button starts nothing. That includes cancel, and a free call on a phone that
        // is not supported.
        if (button == TipDialog.BUTTON_PHONE_CALL) {
            PhoneCallUtil.dialPhoneWithListener(activity, rawNumber, true, callback);
        } else if (button == TipDialog.BUTTON_FREE_CALL && supportedPhone) {
            String formatted = PhoneNumUtil.formatPhone(activity, rawNumber);
            // The lookup uses the formatted number, and falls back to the raw digits when
            // formatting gives null.
            int uid = ContactPool.getInstance().getRankByFormatPhone(formatted == null ? rawNumber : formatted);
            // Set before the call starts, so the call state listener clears the typed number when
            // this call ends.
            helper.isCallPending = true;
            // Only a uid other than 0 and -1 gets a direct call to the account; otherwise the
            // number gets a free call.
            if (uid != 0 && uid != -1) {
                PhoneCallUtil.startP2pCall(activity, uid, rawNumber, rawNumber, callback);
            } else {
                PhoneCallUtil.startFreeCall(activity, 0, rawNumber, rawNumber, callback, true, true);
            }
        }
    }
}
