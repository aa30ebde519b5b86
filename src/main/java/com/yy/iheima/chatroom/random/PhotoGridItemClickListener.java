/*
 * Shows the edit fragment's photo menu for a tapped grid position. The same position is used as
 * the index into the grid's photo list.
 */
package com.yy.iheima.chatroom.random;

import android.view.View;
import android.widget.AdapterView;

import com.yy.iheima.widget.gridview.DragPhotoGridView;

class PhotoGridItemClickListener implements AdapterView.OnItemClickListener {
    private final RandomRoomContactEditFragment fragment;

    PhotoGridItemClickListener(RandomRoomContactEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object obj = fragment.photoGrid.getPhotos().get(position);
        DragPhotoGridView.PhotoItem item = (DragPhotoGridView.PhotoItem) obj;
        fragment.showPhotoMenu(position);
    }
}
