/*
 * Handles the photo source choice for one grid slot. Choice 0 opens the gallery; choice 1 opens
 * the camera, which writes to the fragment's temporary photo file, and both receive the stored
 * photo index. The camera needs mounted external storage, and without it a short toast is shown
 * instead. Other choices and cancel do nothing.
 */
package sg.bigo.xhalo.iheima.contact.view;

import android.widget.Toast;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.util.ExternalStorageUtil;
import sg.bigo.xhalo.iheima.widget.dialog.OptionDialog;
import sg.bigo.drarimex.iheima.util.LogUtil;

class PhotoSourceChooser implements OptionDialog.ChoiceDialogListener {
    final ContactEditFragment fragment;
    final int photoIndex;

    PhotoSourceChooser(ContactEditFragment fragment, int photoIndex) {
        this.fragment = fragment;
        // The grid slot index, passed unchanged to both the gallery and the camera launch.
        this.photoIndex = photoIndex;
    }

    @Override
    public void onChoice(int choice) {
        if (choice == 0) {
            this.fragment.launchGallery(this.photoIndex);
        } else if (choice == 1) {
            // Without mounted storage the camera is never started, and the method falls through to
            // the toast.
            if (ExternalStorageUtil.isExternalStorageMounted()) {
                LogUtil.d(ContactEditFragment.TAG, "takephoto mTempPhotoFile" + this.fragment.tempPhotoFile);
                this.fragment.launchCamera(this.fragment.getActivity(), this.fragment.tempPhotoFile, this.photoIndex);
                return;
            }
            Toast.makeText(this.fragment.getActivity(), this.fragment.getActivity().getString(R.string.xhalo_no_sdcard_to_take_photo), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onCancel() {
    }
}
