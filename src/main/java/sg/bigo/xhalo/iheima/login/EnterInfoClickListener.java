/*
 * Click handler for a dialog on the user-info screen. The photo-source button flags a pending
 * upload and opens the photo picker with the temp file. Any other button calls proceed. The dialog
 * is dismissed in both cases.
 */
package sg.bigo.xhalo.iheima.login;

import android.view.View;

import sg.bigo.xhalo.iheima.util.PhotoPickerUtil;
import sg.bigo.xhalo.iheima.widget.dialog.DialogButtonIds;

class EnterInfoClickListener implements View.OnClickListener {
    final EnterUserInfoActivity activity;

    EnterInfoClickListener(EnterUserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == DialogButtonIds.PHOTO_SOURCE) {
            activity.pendingUpload = true;
            PhotoPickerUtil.showPhotoSourceDialog(activity, activity.tempPhotoFile);
        } else {
            activity.proceed();
        }
        activity.dismissDialog();
    }
}
