package sg.bigo.xhalo.iheima.contact.view;

import java.util.List;

import sg.bigo.xhalo.iheima.widget.gridview.DragPhotoGridView;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;

/**
 * A photo dragged to a new place on the profile page: the order is only shown here, nothing is
 * saved (saving the order belongs to the edit page).
 */
class PhotoSequenceChangeListener implements DragPhotoGridView.OnOrderChangeListener {
    final ContactFragment fragment;

    PhotoSequenceChangeListener(ContactFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * This only logs each photo with its new place, counted from 1. oldPhotos is not read.
     */
    @Override
    public void onOrderChanged(List<DragPhotoGridView.PhotoGridItem> photos,
            List<DragPhotoGridView.PhotoGridItem> oldPhotos) {
        int i = 1;
        for (DragPhotoGridView.PhotoGridItem item : photos) {
            LevelLogUtil.debug(ContactFragment.TAG, "new seq " + i + " " + item.getUrl());
            i++;
        }
    }
}
