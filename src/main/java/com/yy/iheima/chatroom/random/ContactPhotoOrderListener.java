/*
 * Logs the new order of photos after a drag in the contact fragment's grid. Nothing is saved or
 * changed, and the old order is not read.
 */
package com.yy.iheima.chatroom.random;

import com.yy.sdk.util.BaseLogger;
import com.yy.iheima.widget.gridview.DragPhotoGridView;

import java.util.List;

class ContactPhotoOrderListener implements DragPhotoGridView.OrderListener {

    private final RandomRoomContactFragment fragment;

    ContactPhotoOrderListener(RandomRoomContactFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPhotoOrderChanged(List<DragPhotoGridView.PhotoItem> newPhotos,
            List<DragPhotoGridView.PhotoItem> oldPhotos) {
        // Positions are logged from 1, so with three photos the first logs as "new seq 1" and the
        // last as "new seq 3".
        int seq = 1;
        for (DragPhotoGridView.PhotoItem p : newPhotos) {
            BaseLogger.debug(RandomRoomContactFragment.TAG, "new seq " + seq + " "
                    + p.getPath());
            seq++;
        }
    }

}
