/*
 * Opens the photo picker for the edit fragment on any click. It passes the fragment's temp photo
 * file and request code 1001, so the picked result can be told apart from other requests.
 */
package com.yy.iheima.chatroom.random;

import android.view.View;

class AvatarPickClickListener implements View.OnClickListener {

    private final RandomRoomContactEditFragment fragment;

    AvatarPickClickListener(RandomRoomContactEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.roomManager.showPhotoPickerDialog(fragment, fragment.tempPhotoFile, 1001);
    }
}
