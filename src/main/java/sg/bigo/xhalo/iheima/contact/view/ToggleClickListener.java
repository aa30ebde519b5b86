/*
 * Opens the add-photo options from the edit fragment, passing 1000 while the photo grid is editing
 * and 1001 otherwise.
 */
package sg.bigo.xhalo.iheima.contact.view;

import android.view.View;

class ToggleClickListener implements View.OnClickListener {

    final ContactEditFragment fragment;

    ToggleClickListener(final ContactEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(final View view) {
        if (this.fragment.photoGrid.isEditing()) {
            this.fragment.showAddPhotoOptions(1000);
        } else {
            this.fragment.showAddPhotoOptions(1001);
        }
    }
}
