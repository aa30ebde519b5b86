/*
 * Forwards a tap on a grid photo to the presenter's onPhotoClicked. It passes the grid, the temp
 * photo file, the tapped position and a true flag.
 */
package com.yy.iheima.chatroom.random;

import android.view.View;
import android.widget.AdapterView;

class ContactGridItemClickListener implements AdapterView.OnItemClickListener {

    private final RandomRoomContactFragment fragment;

    ContactGridItemClickListener(RandomRoomContactFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        fragment.presenter.onPhotoClicked(fragment, fragment.photoGrid, fragment.tempPhotoFile, position, true);
    }
}
