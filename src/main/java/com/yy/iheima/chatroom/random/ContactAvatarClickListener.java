/*
 * Opens the photo picker through the contact fragment's presenter on any click. It passes the temp
 * photo file and request code 1000.
 */
package com.yy.iheima.chatroom.random;

import android.view.View;

class ContactAvatarClickListener implements View.OnClickListener {

    private final RandomRoomContactFragment fragment;

    ContactAvatarClickListener(RandomRoomContactFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.presenter.showPhotoPickerDialog(fragment, fragment.tempPhotoFile, 1000);
    }
}
