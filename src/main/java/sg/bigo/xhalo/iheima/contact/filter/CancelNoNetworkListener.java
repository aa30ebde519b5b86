package sg.bigo.xhalo.iheima.contact.filter;

import android.view.View;

/** "Cancel" on the no-network dialog. */
final class CancelNoNetworkListener implements View.OnClickListener {
    final FilterContactHelper helper;

    CancelNoNetworkListener(FilterContactHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onClick(View v) {
        // The dialog may already be gone; this only dismisses it, and no call is made.
        if (helper.menuDialog != null) {
            helper.menuDialog.dismiss();
        }
    }
}
