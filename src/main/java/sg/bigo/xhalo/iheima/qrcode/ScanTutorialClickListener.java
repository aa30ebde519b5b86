/*
 * Handles clicks on the scan screen's dialog buttons, and every click hides the dialog and
 * finishes the scan activity. Only the positive button, and only when tutorials are enabled, first
 * opens a web page with the authorization tutorial and its title.
 */
package sg.bigo.xhalo.iheima.qrcode;

import android.content.Intent;
import android.view.View;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.AppContext;
import sg.bigo.xhalo.iheima.settings.WebPageActivity;
import sg.bigo.xhalo.iheima.widget.dialog.DialogButtonIds;

class ScanTutorialClickListener implements View.OnClickListener {
    final ScanQRCodeActivity activity;
    ScanTutorialClickListener(ScanQRCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == DialogButtonIds.POSITIVE_BUTTON_ID) {
            if (AppContext.isTutorialEnabled()) {
                Intent intent = new Intent(activity, WebPageActivity.class);
                intent.putExtra(
                        "tutorial_url",
                        "http://scan.example/tutorial/authorization.html");
                intent.putExtra("tutorial_title",
                        activity.getString(R.string.xhalo_block_contacts_tutorial_title));
                // The tutorial page is started before finish, so it still opens although the scan
                // screen closes right after.
                activity.startActivity(intent);
            }
        }
        activity.hideDialog();
        activity.finish();
    }
}
