/*
 * On a click, opens the QR activity's more-options menu; if the service is unbound, it prints the
 * stack trace instead of crashing.
 */
package sg.bigo.xhalo.iheima.qrcode;

import android.view.View;

import sg.bigo.drarimex.iheima.outlets.YYServiceUnboundException;

class RefreshClickListener implements View.OnClickListener {
    final ContactQRCodeActivity activity;

    RefreshClickListener(ContactQRCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        try {
            activity.showMoreMenu();
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
    }
}
