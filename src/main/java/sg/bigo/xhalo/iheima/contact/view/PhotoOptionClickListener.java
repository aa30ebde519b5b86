package sg.bigo.xhalo.iheima.contact.view;

import android.widget.Toast;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.widget.dialog.OptionDialog;

/**
 * The photo source menu of the profile page: item 0 picks from the gallery, item 1 takes a photo;
 * the picker type (1000 avatar, 1001 album photo) goes on to the request codes.
 */
class PhotoOptionClickListener implements OptionDialog.ChoiceDialogListener {
    final ContactFragment fragment;
    final int type;

    PhotoOptionClickListener(ContactFragment fragment, int type) {
        this.fragment = fragment;
        this.type = type;
    }

    @Override
    public void onChoice(int which) {
        // The dialog can answer after the fragment was detached. Without an activity there is
        // nothing to open the gallery or camera from, so the choice is dropped.
        if (fragment.getActivity() == null) {
            return;
        }
        if (which == 0) {
            fragment.openGallery(type);
        } else if (which == 1) {
            // The camera writes its shot to the temporary file, which needs mounted external
            // storage. Otherwise the user only gets a toast.
            if (android.os.Environment.MEDIA_MOUNTED.equals(android.os.Environment.getExternalStorageState())) {
                fragment.startCamera(fragment.getActivity(), fragment.tempPhotoFile, type);
            } else {
                Toast.makeText(fragment.getActivity(), R.string.xhalo_no_sdcard_to_take_photo, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onCancel() {
    }
}
