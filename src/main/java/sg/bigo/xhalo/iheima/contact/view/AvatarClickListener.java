/*
 * Opens the fragment's avatar picker when clicked, and picks the request code from whether the
 * photo grid is in editable mode.
 */
package sg.bigo.xhalo.iheima.contact.view;

import android.view.View;

class AvatarClickListener implements View.OnClickListener {
    final ContactFragment fragment;

    AvatarClickListener(ContactFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // An editable grid passes 1000 and a read-only grid passes 1001, so the picker tells the
        // two cases apart only by this code.
        if (this.fragment.photoGrid.isEditable()) {
            this.fragment.showAvatarPicker(1000);
        } else {
            this.fragment.showAvatarPicker(1001);
        }
    }
}
