/*
 * Handles the retry alert raised when saving a head icon fails, taking the fragment and uid from
 * its ContactHeadIconSaveCallback.
 */
package sg.bigo.xhalo.iheima.contact.view;

import android.view.View;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.widget.dialog.DialogButtonIds;

class RetryUploadClickListener implements View.OnClickListener {

    final ContactHeadIconSaveCallback parent;

    RetryUploadClickListener(final ContactHeadIconSaveCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(final View v) {
        // The positive button shows upload progress and calls updateHeadIcon again with the saved
        // uid; any button then closes the alert.
        if (v.getId() == DialogButtonIds.POSITIVE_BUTTON_ID) {
            if (this.parent.fragment.getBaseActivity() != null) {
                this.parent.fragment.getBaseActivity().showProgress(R.string.xhalo_uploading_avatar);
            }
            this.parent.fragment.updateHeadIcon(this.parent.uid);
        }

        if (this.parent.fragment.getBaseActivity() != null) {
            this.parent.fragment.getBaseActivity().hideCommonAlert();
        }
    }
}
