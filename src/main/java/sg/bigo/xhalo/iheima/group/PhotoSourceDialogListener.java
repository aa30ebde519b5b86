/*
 * Starts getting a new avatar from the option the user picked: index 0 opens the gallery, index 1
 * the camera, and any other index does nothing.
 */
package sg.bigo.xhalo.iheima.group;

import android.widget.Toast;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.util.ExternalStorageUtil;
import sg.bigo.xhalo.iheima.widget.dialog.OptionDialog;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;

class PhotoSourceDialogListener implements OptionDialog.ChoiceDialogListener {
    final GroupEditingFragment fragment;

    PhotoSourceDialogListener(GroupEditingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChoice(int which) {
        if (which == 0) {
            fragment.pickFromGallery();
        } else if (which == 1) {
            // The camera path needs external storage; without it a toast says no SD card is
            // available and the camera is not launched.
            if (!ExternalStorageUtil.isAvailable()) {
                Toast.makeText(fragment.getActivity(), fragment.getActivity().getString(R.string.xhalo_no_sdcard_to_take_photo), Toast.LENGTH_SHORT).show();
            } else {
                LevelLogUtil.debug(GroupEditingFragment.TAG, "takephoto mTempPhotoFile" + fragment.tempPhotoFile);
                // The fragment's tempPhotoFile, logged just before, is handed to the camera.
                fragment.launchCamera(fragment.tempPhotoFile);
            }
        }
    }

    @Override
    public void onCancel() {
    }
}
