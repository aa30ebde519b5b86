/*
 * Click handler for the upload-failure alert: the positive button retries the head icon upload for
 * the stored tag, and any button closes the alert.
 */
package sg.bigo.xhalo.iheima.contact.view;

import android.view.View;

import sg.bigo.xhalo.iheima.widget.dialog.DialogButtonIds;

class DialogClickListener implements View.OnClickListener {

    final ContactFragment fragment;
    final String tag;

    DialogClickListener(final ContactFragment fragment, final String tag) {
        this.fragment = fragment;
        this.tag = tag;
    }

    @Override
    public void onClick(final View v) {
        // Other buttons only dismiss the alert.
        if (v.getId() == DialogButtonIds.POSITIVE_BUTTON_ID) {
            this.fragment.uploadHeadIconRetry(this.tag);
        }

        if (this.fragment.getBaseActivity() != null) {
            this.fragment.getBaseActivity().hideCommonAlert();
        }
    }

}
