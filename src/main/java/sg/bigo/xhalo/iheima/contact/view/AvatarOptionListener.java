package sg.bigo.xhalo.iheima.contact.view;

import sg.bigo.xhalo.iheima.widget.dialog.OptionDialog;

/**
 * The options of a photo on the edit page. For the avatar (position 0): view it, or replace it;
 * for an album photo: replace it, or delete it.
 */
class AvatarOptionListener implements OptionDialog.ChoiceDialogListener {
    final ContactEditFragment fragment;
    final int position;

    AvatarOptionListener(ContactEditFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public void onChoice(int which) {
        // Position 0 is the avatar. A value of which other than 0 or 1 does nothing.
        if (position == 0) {
            if (which == 0) {
                fragment.previewPhoto(0);
            } else if (which == 1) {
                fragment.showAddPhotoOptions(1000);
            }
        } else {
            // clickPos is set only for album photos, before either choice is handled.
            fragment.clickPos = position;
            if (which == 0) {
                fragment.showAddPhotoOptions(1002);
            } else if (which == 1) {
                fragment.deletePhoto(position);
            }
        }
    }

    @Override
    public void onCancel() {
    }
}
