/*
 * One listener serves the call, text and copy buttons of the phone action dialog and tells them
 * apart by view id. Calling goes through PhoneCallUtil.dialPhone with false, and texting opens an
 * SMS with an empty body. Copying puts the number on the clipboard and shows a long confirmation
 * toast. The dialog is dismissed after every click, including clicks on views with any other id.
 */
package sg.bigo.xhalo.iheima.util;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

import sg.bigo.xhalo.R;

final class PhoneActionClickListener implements View.OnClickListener {
    final Context context;
    final String phoneNumber;
    final AlertDialog dialog;
    PhoneActionClickListener (Context context, String phoneNumber, AlertDialog dialog) {
        this.context = context;
        this.phoneNumber = phoneNumber;
        this.dialog = dialog;
    }
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_call_system) {
            PhoneCallUtil.dialPhone(context, phoneNumber, false);
        } else if (v.getId() == R.id.tv_send_msg) {
            PhoneCallUtil.sendSms(context, phoneNumber, "");
        } else if (v.getId() == R.id.tv_copy_msg) {
            DisplayUtils.copyToClipboard(context, phoneNumber);
            Toast.makeText(context, context.getString(R.string.xhalo_copy_success), Toast.LENGTH_LONG).show();
        }
        dialog.dismiss();
    }
}
