/*
 * Handles the photo confirmation dialog: the positive button passes the stored URL to the
 * fragment's uploadAvatar, and every button then closes the dialog if the host activity is still
 * attached.
 */
package sg.bigo.xhalo.iheima.contact.view;

import android.view.View;

import sg.bigo.xhalo.iheima.widget.dialog.DialogButtonIds;

class PhotoDeleteClickListener implements View.OnClickListener {
    final ContactEditFragment fragment;
    final String url;

    PhotoDeleteClickListener(ContactEditFragment contactEditFragment, String url) {
        this.fragment = contactEditFragment;
        this.url = url;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == DialogButtonIds.POSITIVE) {
            this.fragment.uploadAvatar(this.url);
        }
        if (this.fragment.getHostActivity() != null) {
            this.fragment.getHostActivity().dismissDialog();
        }
    }
}
