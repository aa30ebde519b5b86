/*
 * Handles the buttons of the common alert shown for a picture path: the positive button starts the
 * avatar upload of the stored path, and any button closes the alert.
 */
package sg.bigo.xhalo.iheima.group;

import android.view.View;

import sg.bigo.xhalo.iheima.widget.dialog.DialogButtonIds;

class DialogClickListener implements View.OnClickListener {
    final GroupEditingFragment fragment;
    final String path;

    DialogClickListener(GroupEditingFragment fragment, String path) {
        this.fragment = fragment;
        this.path = path;
    }

    @Override
    public void onClick(View v) {
        // Other button ids skip the upload but still reach hideCommonAlert below.
        if (v.getId() == DialogButtonIds.POSITIVE) {
            fragment.uploadAvatar(path);
        }
        fragment.hideCommonAlert();
    }
}
