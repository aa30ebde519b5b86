/*
 * Dialog handler that, on the positive button, dials the callee's phone with the country code
 * stripped. In every case it then finishes the activity.
 */
package sg.bigo.xhalo.iheima.chat.call;

import android.view.View;

import sg.bigo.xhalo.iheima.widget.dialog.DialogButtonIds;
import sg.bigo.xhalo.iheima.util.PhoneCallUtil;

class ExitClickListener implements View.OnClickListener {
    final P2pCallActivity activity;

    ExitClickListener(P2pCallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == DialogButtonIds.positiveButtonId) {
            PhoneCallUtil.dialPhone(this.activity, this.activity.stripCountryCode(this.activity.callParams.calleePhone), false);
        }
        this.activity.finish();
    }
}
